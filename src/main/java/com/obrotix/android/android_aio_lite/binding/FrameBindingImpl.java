/*
 * Binds a layout that has no variables and no observed fields: the constructor receives the five
 * views found by mapBindings, clears the layout tags on leftPanel and the root, and requests a
 * full invalidation. The only binding step sets a fixed margin on leftPanel, and it runs only when
 * bit 1, the single dirty flag, is set.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrotix.android.android_aio_lite.R;

public class FrameBindingImpl extends FrameBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 4 are filled by view ID. The other slots come from layout tags. Slot 2 is
        // rightPanel, the container the fragments put their lists in (leftPanel is the tagged
        // slot 1, which is never looked up by id).
        sViewsWithIds.put(R.id.mainContainer, 2);
        sViewsWithIds.put(R.id.titleText, 3);
        sViewsWithIds.put(R.id.subtitleText, 4);
    }
    /**
     * Starts with every bit set; invalidateAll in the constructor replaces it with 1, the only bit
     * executeBindings checks.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public FrameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FrameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, matching the empty switch in onFieldChange; slots 1 to 4 become the
        // two panels and the two text views in that order.
        super(bindingComponent, root, 0 , (android.widget.FrameLayout) bindings[1], (android.widget.FrameLayout) bindings[2], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[4]);

        this.leftPanel.setTag(null);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Any set bit, which here can only mean a full rebind is still pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs on the first pass and after each later invalidateAll, since nothing else sets bit
        // 1.
        if ((dirtyFlags & 0x1L) != 0) {

            talvovio.view.ViewBindingAdapters.bindMargin(this.leftPanel, null, null, null, null, null, -6, null, null);
        }
    }

}
