/*
 * Binds a layout that holds a visualizer view, with no variables and no observed fields. Its only
 * work is sizing the visualizer, once per full invalidation. invalidateAll sets bit 1 and requests
 * a rebind, and executeBindings takes and clears the flag under the lock and then applies the
 * size.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import talvovio.view.ViewBindingAdapters;
import talvovio.view.VisualizerView;

public class VisualizerBinding extends VisualizerBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;

    public VisualizerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private VisualizerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots. The visualizer at index 1 is stored in the base class, and index
        // 0 is the root.
        super(bindingComponent, root, 0, (VisualizerView) bindings[1]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.visualizer.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so nothing here ever triggers a rebind.
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Runs only when bit 1 is set, so later executeBindings calls without an invalidation
        // leave the size alone.
        if ((0x1L & dirtyFlags) != 0x0L) {
            ViewBindingAdapters.bindViewSize(this.visualizer, null, 360);
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending state with the single full-invalidation bit.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }
}
