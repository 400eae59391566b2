/*
 * Binds a four-view row to a BindableState. The title and subtitle texts show getTitle() and
 * getItem(), and clicks on the image view and subtitle text call setSelected(true) and
 * setSelected(false). setItem and the state's own change notices set dirty bit 0x1, invalidateAll
 * sets 0x2, and executeBindings takes the bits in one locked swap. Bit 0x2 runs the one-time
 * padding, margin, size and listener setup, and either bit reloads the texts.
 */
package com.obrotix.android.android_aio_lite.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PlainItemBindingImpl extends PlainItemBinding
    implements com.obrotix.android.android_aio_lite.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout container;
    @NonNull
    private final talvovio.view.custom.CustomImageView imageView;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.TextView subtitleText;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener1;
    @Nullable
    private final android.view.View.OnClickListener clickListener2;
    /**
     * -1 has all bits set, so the first hasPendingBindings call reports work before invalidateAll
     * narrows the bits to 0x2.
     */
    private long dirtyFlags = -1;

    public PlainItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Four view slots; the casts below read bindings[0] to bindings[3] in that order.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PlainItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings
        ) {
        // There is 1 observed slot, slot 0, which holds the view model registered in setItem.
        super(bindingComponent, root, 1
        );

        // initialize views
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.imageView = (talvovio.view.custom.CustomImageView) bindings[1];
        this.imageView.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[3];
        this.subtitleText.setTag(null);

        // initialize listeners
        this.clickListener2 = new com.obrotix.android.android_aio_lite.generated.callback.OnClickListener(this, 2);
        // The numbers 1 and 2 come back as sourceId in _internalCallbackOnClick.
        this.clickListener1 = new com.obrotix.android.android_aio_lite.generated.callback.OnClickListener(this, 1);
        setRootTag(root);
        // reset all
        invalidateAll();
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
        synchronized(this) {
                // Replaces the bits with 0x2. The text block still runs because its mask 0x3
                // covers that bit.
                dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId
            ) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((app.viewstate.BindableState) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(app.viewstate.BindableState viewModel
, int fieldId) {
        switch (fieldId) {
            // Only field id 0, the whole-object change, marks the texts dirty. Any other id
            // returns false and leaves the views alone.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 3 (bta) is the id of the item variable. Any other id returns false, which tells the
            // caller the variable was not taken.
            if (3 == variableId) {
                setItem((app.viewstate.BindableState) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable app.viewstate.BindableState viewModel) {
        // Slot 0 now follows the new state object and stops following the old one, so an old
        // object's notices no longer mark this row dirty.
        updateRegistration(0, viewModel);
        this.item = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // 3 matches the id setVariable accepts, so observers of this binding see that the item
        // changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }



    @Override
    protected void executeBindings() {
        // Taking the bits and clearing them under the lock keeps any change made during this pass
        // for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        app.viewstate.BindableState viewModel = this.item;
        java.lang.CharSequence tvTitleGetTitle = null;
        java.lang.CharSequence tvSubtitleGetItem = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null state leaves both strings null, which clears the two text views below.
                if (viewModel != null) {
                    // read viewModel.getTitle()
                    tvTitleGetTitle = viewModel.getTitle();
                    tvSubtitleGetItem = viewModel.getItem();
                }


        }
        // Example: after construction and setItem the bits are 0x3, so this setup block and the
        // text block both run. A later notice gives 0x1, and only the texts change.
        if ((dirtyFlags & 0x2L) != 0) {

            talvovio.view.ViewBindingAdapters.bindPadding(this.container, null, null, null, null, null, app.drawable.AppUtils.pxToDp(app.drawable.AppUtils.getStatusBarHeight()), null, null);
            this.imageView.setOnClickListener(clickListener1);
            talvovio.view.ViewBindingAdapters.bindMargin(this.imageView, null, null, null, null, 10, null, null, null);
            talvovio.view.ViewBindingAdapters.bindPadding(this.imageView, 10, null, null, null, null, null, null, null);
            talvovio.view.ViewBindingAdapters.bindTextSize(this.titleText, 18.0f);
            this.subtitleText.setOnClickListener(clickListener2);
            talvovio.view.ViewBindingAdapters.bindTextSize(this.subtitleText, 18.0f);
            talvovio.view.ViewBindingAdapters.bindPadding(this.subtitleText, null, 17, null, null, null, null, null, null);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, tvTitleGetTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, tvSubtitleGetItem);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // localize variables for thread safety
        // viewModel
        app.viewstate.BindableState viewModel = this.item;
        // this.item was taken once into a local, so the null check and the setSelected call see
        // the same object.
        switch(sourceId) {
            case 1: {
                if(viewModel != null){
                    viewModel.setSelected(true);
                }
                break;
            }
            case 2: {
                if(viewModel != null){
                    viewModel.setSelected(false);
                }
                break;
            }
        }
    }
}
