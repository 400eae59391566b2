/*
 * Binds a Prog and a loading flag onto a row with an avatar, a badge, name and ftm text and a
 * background view. Setters and Prog field changes set bits in dirtyFlags (0x1 prog, 0x2 loading,
 * 0x4 full refresh) and request a rebind. executeBindings then takes and clears those bits under
 * the lock and updates only the view groups they select.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.model.Prog;

import talvovio.view.ViewBindingAdapters;
import talvovio.view.custom.CustomImageView;

public class AudioPickBindingImpl extends AudioPickBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final LinearLayout infoLayout;
    @NonNull
    private final CustomImageView avatar;
    @NonNull
    private final CustomImageView badge;
    @NonNull
    private final TextView nameView;
    @NonNull
    private final TextView ftmView;
    @NonNull
    private final View backgroundView;
    /**
     * Guarded by this object's lock because setters and observable callbacks set bits while
     * executeBindings reads and clears them; the constructor's invalidateAll replaces the -1 with
     * 0x4.
     */
    private long dirtyFlags = -1;

    public AudioPickBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the layout's seven bound views in binding order, indexes 0 to 6, for
        // the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private AudioPickBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves observable slot 0, which setProg uses to watch the Prog.
        super(bindingComponent, root, 1);
        container = (LinearLayout) bindings[0];
        container.setTag(null);
        infoLayout = (LinearLayout) bindings[1];
        infoLayout.setTag(null);
        avatar = (CustomImageView) bindings[2];
        avatar.setTag(null);
        badge = (CustomImageView) bindings[3];
        badge.setTag(null);
        nameView = (TextView) bindings[4];
        nameView.setTag(null);
        ftmView = (TextView) bindings[5];
        ftmView.setTag(null);
        backgroundView = (View) bindings[6];
        backgroundView.setTag(null);
        setRootTag(root);
        // After this only the 0x4 layout group is pending, so prog and loading are shown once
        // their setters run.
        invalidateAll();
    }

    private boolean onProgChanged(Prog object, int fieldId) {
        // Only field id 0 marks the Prog dirty; any other id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setProg(@Nullable Prog prog) {
        // Registering slot 0 first moves the change listener to the new Prog, so its later changes
        // reach onProgChanged through onFieldChange.
        updateRegistration(0, prog);
        this.prog = prog;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Ids 2 here and 5 in setLoading are the ids setVariable dispatches on.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and resetting in one locked step keeps bits set during the bind pending for
            // the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String ftmProg = null;
        boolean selected = false;
        Drawable avatarDrawable = null;
        String nameProg = null;
        boolean loading = this.loading;
        int backgroundColor = 0;
        Prog prog = this.prog;

        // The 0x6 mask takes loading changes and full refreshes; for example setLoading(true)
        // alone leaves 0x2, so this block and the background block run while the 0x5 and 0x4
        // blocks are skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                if (loading) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }
            backgroundColor = ((loading) ? (-5000269) : (16777215));
        }
        if ((dirtyFlags & 0x5L) != 0) {


            // With a null Prog the texts stay null and selected stays false, so the unselected
            // icon and text color are used.
            if (prog != null) {
                // read Prog.name
                nameProg = prog.getName();
                // read prog.selected
                selected = prog.selected;
                // read Prog.ftm
                ftmProg = prog.getFtm();
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(selected) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


            avatarDrawable = AppCompatResources.getDrawable(avatar.getContext(), selected ? R.drawable.icon_selected : R.drawable.icon_unselected);
        }
        // Fixed sizes, paddings, margins and text sizes are applied only on a full refresh, not on
        // data changes.
        if ((dirtyFlags & 0x4L) != 0) {

            ViewBindingAdapters.bindViewSize(this.infoLayout, null, 46);
            ViewBindingAdapters.bindPadding(this.avatar, 15, null, null, null, null, null, null, null);
            ViewBindingAdapters.bindViewSize(this.badge, null, 16);
            ViewBindingAdapters.bindTextSize(this.nameView, 15.0F);
            ViewBindingAdapters.bindMargin(this.nameView, null, null, null, null, 10, null, null, null);
            ViewBindingAdapters.bindTextSize(this.ftmView, 15.0F);
            ViewBindingAdapters.bindMargin(this.ftmView, null, 10, null, null, null, null, null, null);
            ViewBindingAdapters.bindMargin(this.backgroundView, null, null, null, null, 46, null, null, null);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            ViewBindingAdapters.bindImageSource(this.avatar, null, avatarDrawable, null);
            TextViewBindingAdapter.setText(this.nameView, nameProg);
            this.nameView.setTextColor(((selected) ? (-12221991) : (-14606047)));
            TextViewBindingAdapter.setText(this.ftmView, ftmProg);
            this.ftmView.setTextColor(((selected) ? (-12221991) : (-14606047)));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Turns the int chosen above into a color drawable for the background view.
            ViewBindingAdapter.setBackground(this.backgroundView, Converters.convertColorToDrawable(backgroundColor));
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing replaces any pending 0x1 or 0x2 bits with the
            // full-refresh bit.
            dirtyFlags = 0x4L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, registered by setProg, is the only observed object.
        switch (localFieldId) {
            case 0: {
                return onProgChanged((Prog) object, fieldId);
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            // The cast unboxes a Boolean, so a null value for id 5 throws NullPointerException.
            setLoading((boolean) variable);
        }
        else if (2 == variableId) {
            setProg((Prog) variable);
        }
        else {
            // Unknown ids return false so the caller knows the variable is not part of this
            // layout.
            variableSet = false;
        }
        return variableSet;
    }
}
