/*
 * Binds a page made of a title view, a body frame and an included top bar, all fed by one bindable
 * action. Setting the item, or a whole-object change reported by it, sets bit 1 and requests a
 * rebind. executeBindings passes the item to the top bar and then always runs the top bar's own
 * pending bindings. Bit 2 comes from invalidateAll; it applies fixed title styling and also passes
 * the item down again. Invalidation, the pending check and the lifecycle owner all reach the
 * include as well.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.viewstate.BindableAction;

import com.obrotix.android.android_aio_lite.R;

import talvovio.view.ViewBindingAdapters;

public class TopBarPageBinding extends ItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private final ActionItemBinding topBar;
    /**
     * Bits: 1 item changed, 2 full invalidation. The -1 start value is replaced by invalidateAll
     * in the constructor.
     */
    private long dirtyFlags = -1L;

    static {
        // The top_bar_btsa include is placed at index 2, and bodyView is found by id at index 3.
        // Index 0 is the root and index 1 is the title view.
        sIncludes.setIncludes(0, new String[]{"top_bar_btsa"}, new int[]{2}, new int[]{R.layout.top_bar_btsa});
        (sViewsWithIds = new SparseIntArray()).put(R.id.bodyView, 3);
    }

    public TopBarPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TopBarPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, holds the item. The title view and body frame are handed to
        // the base class.
        super(bindingComponent, root, 1, (TextView) bindings[1], (FrameLayout) bindings[3]);
        this.titleView.setTag(null);
        this.topBar = (ActionItemBinding) bindings[2];
        this.setContainedBinding(this.topBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    private boolean onViewModelChanged(BindableAction viewModel, int fieldId) {
        // Only a whole-object change, field id 0, marks the item dirty; other field ids are
        // ignored here.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable BindableAction item) {
        this.updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BindableAction item = this.item;
        // Fixed title size, margins and height, applied only on a full invalidation.
        if ((0x2L & dirtyFlags) != 0x0L) {
            ViewBindingAdapters.bindTextSize(this.titleView, 15.0f);
            ViewBindingAdapters.bindMargin(this.titleView, null, null, null, ViewBindingAdapters.toNumberArray(17, 16, 17, 16), null, null, null, null);
            ViewBindingAdapters.bindViewSize(this.titleView, null, 33);
        }
        // Mask 3 passes for either an item change or a full invalidation, so a fresh invalidateAll
        // sends the current item, possibly null, to the top bar again.
        if ((dirtyFlags & 0x3L) != 0x0L) {
            this.topBar.setItem(item);
        }
        // Always flushes the include, even when this binding had no bits set.
        ViewDataBinding.executeBindingsOn(this.topBar);
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0x0L) {
                return true;
            }
        }
        // The page counts as pending if either it or its top bar has unapplied changes.
        if (this.topBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        // Invalidates the include too, so a full pass redraws the top bar.
        this.topBar.invalidateAll();
        this.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onViewModelChanged((BindableAction) object, fieldId);
            }
            default:
                break;
        }
        return false;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the include uses the same lifecycle owner as the page.
        this.topBar.setLifecycleOwner(lifecycleOwner);
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 4 routes to setItem, the same id setItem passes to notifyPropertyChanged. Other ids
        // are not handled.
        if (4 == variableId) {
            this.setItem((BindableAction) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
