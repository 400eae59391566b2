/*
 * Binds one Prog row: a container whose background changes, an icon, name and ftm labels, and an
 * image view held by the parent binding. Setters and change callbacks record what changed as bits
 * in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits, works
 * out colors, text, visibility and a margin from the current visible flag and prog, and updates
 * only the sections whose bits are set. Setters, callbacks and the binding pass share the flags
 * under the lock on this.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.obrotix.android.android_aio_lite.model.Prog;

import talvovio.view.ViewBindingAdapters;
import talvovio.view.custom.CustomImageView;

/**
 * Holds the row's views and tracks which of its parts need rebinding in a single bit set.
 */
public class ProgItemBinding extends ProgBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // bit 0: visible changed, bit 1: prog changed, bit 2: static bindings pending
    private long mDirtyFlags = -1L;
    private final LinearLayout container;
    private final CustomImageView icon;
    private final TextView nameText;
    private final TextView ftmText;

    public ProgItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects five views from root into an array, and the private constructor
        // takes them out by index 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ProgItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 2 reserves the two observed slots: 0 for visible and 1 for prog, as used by
        // updateRegistration and onFieldChange. bindings[4] becomes the parent's imageView.
        super(bindingComponent, root, 2
            , (CustomImageView) bindings[4]
        );
        this.container = (LinearLayout) bindings[0];
        // Clearing each tag removes the marker that was used to find the view during mapping.
        this.container.setTag(null);
        this.icon = (CustomImageView) bindings[1];
        this.icon.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.ftmText = (TextView) bindings[3];
        this.ftmText.setTag(null);
        this.imageView.setTag(null);
        setRootTag(root);
        // Sets only bit 2, yet the first executeBindings still runs every section because masks
        // 0x5 and 0x6 both include that bit.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending work, including the initial -1 before invalidateAll
            // runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the ObservableBoolean and slot 1 is the Prog, matching the indexes passed to
        // updateRegistration.
        switch (localFieldId) {
            case 0 :
                return onChangeVisible((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeProg((Prog) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVisible(ObservableBoolean visible, int fieldId) {
        // Only field id 0, meaning the whole object changed, marks the row dirty. Changes to
        // single properties return false and cause no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProg(Prog prog, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 12 maps to visible and id 2 maps to prog, the same ids the setters pass to
        // notifyPropertyChanged. Any other id returns false so the caller can tell it was not
        // handled.
        if (12 == variableId) {
            setVisible((ObservableBoolean) variable);
        }
        else if (2 == variableId) {
            setProg((Prog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVisible(@Nullable ObservableBoolean visible) {
        // updateRegistration points slot 0 at the new object so its change events reach
        // onChangeVisible.
        updateRegistration(0, visible);
        this.visible = visible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setProg(@Nullable Prog prog) {
        updateRegistration(1, prog);
        this.prog = prog;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setter or change event that
            // arrives during this pass sets fresh bits and causes another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean visible = this.visible;
        Prog prog = this.prog;

        int progColor = 0;
        boolean selected = false;
        boolean visibleValue = false;
        String nameProg = null;
        int colorText = 0;
        int imageVisible = 0;
        int marginEnd = 0;
        String ftmProg = null;

        // Runs when visible changed or on the first pass. A null visible reads as false. For
        // example, false gives marginEnd 10 and imageView GONE, while true gives 0 and VISIBLE.
        if ((dirtyFlags & 0x5L) != 0) {
                    if (visible != null) {
                        visibleValue = visible.get();
                    }
            if((dirtyFlags & 0x5L) != 0) {
                if(visibleValue) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                }
            }
                if (visibleValue) {
                    marginEnd = 0;
                } else {
                    marginEnd = 10;
                }
                if (visibleValue) {
                    imageVisible = View.VISIBLE;
                } else {
                    imageVisible = View.GONE;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // A null prog leaves name and ftm null and selected false, which gives background
                // color 0 and the unselected text color.
                if (prog != null) {
                    nameProg = prog.getName();
                    selected = prog.selected;
                    ftmProg = prog.getFtm();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(selected) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
            }
                // Selection switches the container background and the text color shared by both
                // labels between two fixed color values.
                if (selected) {
                    progColor = -3679489;
                } else {
                    progColor = 0;
                }
                if (selected) {
                    colorText = -12221991;
                } else {
                    colorText = -14606047;
                }
        }
        // Applies the prog-driven values on a prog change or on the first pass.
        if ((0x6L & dirtyFlags) != 0) {
                    ViewBindingAdapter.setBackground(this.container, Converters.convertColorToDrawable(progColor));
                    TextViewBindingAdapter.setText(this.nameText, nameProg);
            this.nameText.setTextColor(colorText);
                    TextViewBindingAdapter.setText(this.ftmText, ftmProg);
            this.ftmText.setTextColor(colorText);
        }
        // The fixed margins, sizes, text sizes and padding are applied only after invalidateAll,
        // since no other path sets bit 2.
        if ((0x4L & dirtyFlags) != 0) {
                    ViewBindingAdapters.bindMargin(this.icon, null, null, null, ViewBindingAdapters.toNumberArray(16, 15, 9), null, null, null, null);
                    ViewBindingAdapters.bindViewSize(this.icon, null, 16);
                    ViewBindingAdapters.bindTextSize(this.nameText, 15.0f);
                    ViewBindingAdapters.bindTextSize(this.ftmText, 15.0f);
                    ViewBindingAdapters.bindPadding(this.imageView, 14.5f, null, null, null, null, null, null, null);
        }
        // Applied on visible changes or the first pass, using the marginEnd and imageVisible
        // worked out above.
        if ((dirtyFlags & 0x5L) != 0) {
                    ViewBindingAdapters.bindMargin(this.ftmText, null, null, null, null, 10, null, marginEnd, null);
                this.imageView.setVisibility(imageVisible);
        }
    }
}
