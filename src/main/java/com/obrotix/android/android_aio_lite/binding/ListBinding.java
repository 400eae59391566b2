/*
 * Binds a list layout so that a container's visibility follows an ObservableBoolean, and gives the
 * container and its ListView fixed spacing. The setter, the field-change callback and
 * invalidateAll only record bits in dirtyFlags and ask for a rebind: 0x1 marks the flag and 0x2 a
 * full refresh. executeBindings then takes those bits under the object lock and updates only the
 * parts they cover. The constructor ends with invalidateAll, so the fixed styling is applied on
 * the first pass.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import talvovio.view.ViewBindingAdapters;
import talvovio.view.listview.LinearView;

public class ListBinding extends ListViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private long dirtyFlags = -1L;

    public ListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings locates 3 views under root, and their array positions are fixed by the casts
        // in the private constructor: 0 is the root LinearLayout, 1 the container and 2 the
        // ListView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ListBinding(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] args) {
        super(bindingComponent, root, 1, (LinearView) args[1], (ListView) args[2]);
        listContainer.setTag(null);
        rootLayout = (LinearLayout) args[0];
        rootLayout.setTag(null);
        listView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, because executeBindings also recomputes visibility for
            // bit 0x2 (mask 0x3), so a pending 0x1 is not lost.
            dirtyFlags = 0x2;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVisibleFlag((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVisibleFlag(ObservableBoolean visibleFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        if (15 == variableId) {
            setEnabled((ObservableBoolean) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEnabled(@Nullable ObservableBoolean enabled) {
        // Slot 0 is moved to the new observable, so its later changes arrive through
        // onFieldChange; passing null leaves nothing observed.
        updateRegistration(0, enabled);
        this.enabled = enabled;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The bits are copied and zeroed while locked, so a change made during this pass sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableBoolean enabled = this.enabled;
        // Visibility is recomputed on a flag change or a full refresh. For example, a null or
        // false flag gives GONE, while true leaves 0, which is View.VISIBLE.
        long enabledFlags = dirtyFlags & 0x3L;
        int visibility = 0;
        if (enabledFlags != 0L) {
            boolean flag;
            if (enabled != null) {
                flag = enabled.get();
            } else {
                flag = false;
            }
            if (enabledFlags != 0L) {
                dirtyFlags |= flag ? 8L : 4L;
            }
            // Hidden (GONE) while not enabled.
            if (!flag) {
                visibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            listContainer.setVisibility(visibility);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The fixed styling runs only for bit 0x2, so it runs once after construction and
            // again after each invalidateAll.
            ViewBindingAdapters.bindShape(listContainer, 1, null, 12, null, null, 0, null, null, null, 0.0F, null, 0.0F, 0.0F, null, null, 0.0F,
                    0.0F, 0.0F);
            ViewBindingAdapters.bindPadding(listContainer, null, 12, null, null, null, null, null, null);
            listView.setDividerHeight(ViewBindingAdapters.designToPx(16.0F));
            ViewBindingAdapters.bindPadding(listView, null, null, null, null, null, null, 16, null);
        }
    }
}
