/*
 * Binds the list panel layout and drives its included top bar. The view model set here is handed
 * to the top bar as its item during executeBindings. Invalidation, pending checks and the
 * lifecycle owner are also passed down to the top bar. mDirtyFlags uses 0x1 for a new or changed
 * view model, 0x2 for a change reported by the top bar, and 0x4 for invalidateAll.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import app.viewstate.BindableAction;
import talvovio.view.ViewBindingAdapters;

import com.obrotix.android.android_aio_lite.R;

public class ListPanelBindingImpl extends ListPanelBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six binding slots. The include named top_bar_btsa under slot 0, the root, is bound into
        // slot 4 with that layout, and audio_list goes to slot 5, the list view.
        sIncludes = new IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[] { "top_bar_btsa" }, new int[] { 4 }, new int[] { R.layout.top_bar_btsa });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.audio_list, 5);
    }

    private long mDirtyFlags = -1L;

    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public ListPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: slot 0 is the view model, slot 1 the top bar.
        super(bindingComponent, root, 2
            , (android.widget.ListView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (talvovio.view.listview.LinearView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.obrotix.android.android_aio_lite.binding.ActionItemBinding) bindings[4]
            );
        this.titleView.setTag(null);
        this.contentView.setTag(null);
        this.footerView.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registers the top bar as a binding contained in this one.
        setContainedBinding(this.topBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Invalidating this binding also invalidates the top bar, so both rebind in full.
        topBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the top bar counts as pending here, even when this binding's own flags
        // are clear.
        if (topBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is accepted; any other id returns false.
        if (4 == variableId) {
            setViewModel((BindableAction) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BindableAction viewModel) {
        // Observation in slot 0 moves to the new model, so its whole-object change notifications
        // set 0x1 through onChangeViewModel.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner, so both observe with one lifecycle.
        topBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((BindableAction) object, fieldId);
            case 1 :
                return onChangeTopBar((com.obrotix.android.android_aio_lite.binding.ActionItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(BindableAction viewModel, int fieldId) {
        // Only field id 0, a whole-object change, marks the binding dirty; other property changes
        // return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopBar(com.obrotix.android.android_aio_lite.binding.ActionItemBinding topBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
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
        BindableAction viewModel = this.viewModel;
        // Nonzero when the model was replaced (0x1) or everything was invalidated (0x4). In the
        // second case the current model, even a null one, is pushed to the top bar again.
        long viewModelChanged = dirtyFlags & 0x5L;

        // Fixed text sizes, padding and view sizes apply only after invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {
            ViewBindingAdapters.bindTextSize(this.titleView, 15.0F);
            ViewBindingAdapters.bindPadding(this.titleView, null, null, null, ViewBindingAdapters.toNumberArray(17, 16, 17, 16), null, null, null, null);
            ViewBindingAdapters.bindViewSize(this.titleView, null, 33);
            ViewBindingAdapters.bindViewSize(this.contentView, 25, null);
            ViewBindingAdapters.bindTextSize(this.footerView, 40.0F);
            ViewBindingAdapters.bindViewSize(this.footerView, 60, 60);
        }
        if (viewModelChanged != 0) {
            // hand the view model to the included top bar
            topBar.setItem(viewModel);
        }
        // This runs the top bar's bindings now instead of on its own schedule. It must follow
        // setItem so the bar sees the new model.
        executeBindingsOn(topBar);
    }
}
