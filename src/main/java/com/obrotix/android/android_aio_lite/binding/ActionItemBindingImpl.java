/*
 * Binds a five-view row to a BindableAction: two text views show the item's getTitle() and
 * getItem(), and three views send clicks back to it. setItem registers the item in observed slot 0
 * and sets dirty bit 0x1, and invalidateAll sets bit 0x2. Each change calls requestRebind, which
 * later runs executeBindings. That method takes the bits, refreshes the texts for either bit, and
 * runs the fixed layout and listener setup only for 0x2.
 */
package com.obrotix.android.android_aio_lite.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActionItemBindingImpl extends ActionItemBinding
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
    private final talvovio.view.custom.CustomImageView actionIcon;
    @NonNull
    private final android.widget.TextView actionText;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener3;
    @Nullable
    private final android.view.View.OnClickListener clickListener1;
    @Nullable
    private final android.view.View.OnClickListener clickListener2;
    /**
     * Starts with every bit set, so hasPendingBindings reports work before the first pass. Bit 0x1
     * means the item changed and bit 0x2 means a full reset.
     */
    private long dirtyFlags = -1;

    public ActionItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Five is the number of view slots the layout maps; the casts below read bindings[0] to
        // bindings[4] by those indexes.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings
        ) {
        super(bindingComponent, root, 1
        );

        // initialize views
        this.container = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that was used to find this view during mapping.
        this.container.setTag(null);
        this.imageView = (talvovio.view.custom.CustomImageView) bindings[1];
        this.imageView.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        this.actionIcon = (talvovio.view.custom.CustomImageView) bindings[3];
        this.actionIcon.setTag(null);
        this.actionText = (android.widget.TextView) bindings[4];
        this.actionText.setTag(null);

        // initialize listeners
        this.clickListener3 = new com.obrotix.android.android_aio_lite.generated.callback.OnClickListener(this, 3);
        // Each listener carries its own source id, 1 to 3, which _internalCallbackOnClick switches
        // on to pick the action.
        this.clickListener1 = new com.obrotix.android.android_aio_lite.generated.callback.OnClickListener(this, 1);
        this.clickListener2 = new com.obrotix.android.android_aio_lite.generated.callback.OnClickListener(this, 2);
        // setRootTag links the root view to this binding. The invalidateAll after it sets bit 0x2,
        // so the first pass also runs the one-time padding, margin, text-size and listener setup.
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
                // Assigns rather than ORs, so a pending 0x1 is dropped; the texts are still
                // reloaded because the text mask 0x3 includes 0x2.
                dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId
            ) {
        switch (localFieldId) {
            case 0 :
                return onItemChanged((app.viewstate.BindableAction) object, fieldId);
        }
        return false;
    }
    private boolean onItemChanged(app.viewstate.BindableAction item
, int fieldId) {
        switch (fieldId) {
            // Field id 0 is a change notice for the whole object. Other field ids return false and
            // request no rebind.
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
            // 4 is the id of the item variable; any other id is refused with false.
            if (4 == variableId) {
                setItem((app.viewstate.BindableAction) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable app.viewstate.BindableAction item) {
        // Moves observed slot 0 from the old item to the new one, so only the current item's
        // notices reach onFieldChange. A null item just removes the registration.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }



    @Override
    protected void executeBindings() {
        // Copying the bits and zeroing the field inside the lock means a change that arrives while
        // views are updated sets a fresh bit and gets its own later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        app.viewstate.BindableAction item = this.item;
        java.lang.CharSequence itemGetTitle = null;
        java.lang.CharSequence itemGetItem = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item both texts stay null, so both text views are cleared.
                if (item != null) {
                    // read item.getTitle()
                    itemGetTitle = item.getTitle();
                    itemGetItem = item.getItem();
                }


        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemGetTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionText, itemGetItem);
        }
        // Example: after construction and a setItem call the bits are 0x3, so both blocks run. A
        // later item notice gives 0x1, which updates only the texts.
        if ((dirtyFlags & 0x2L) != 0) {

            // The status bar height in pixels is turned into dp and passed as one of the
            // container's padding values.
            talvovio.view.ViewBindingAdapters.bindPadding(this.container, null, null, null, null, null, app.drawable.AppUtils.pxToDp(app.drawable.AppUtils.getStatusBarHeight()), null, null);
            this.imageView.setOnClickListener(clickListener1);
            talvovio.view.ViewBindingAdapters.bindMargin(this.imageView, null, null, null, null, 10, null, null, null);
            talvovio.view.ViewBindingAdapters.bindPadding(this.imageView, 10, null, null, null, null, null, null, null);
            talvovio.view.ViewBindingAdapters.bindTextSize(this.titleText, 18.0f);
            this.actionIcon.setOnClickListener(clickListener2);
            this.actionText.setOnClickListener(clickListener3);
            talvovio.view.ViewBindingAdapters.bindTextSize(this.actionText, 18.0f);
            talvovio.view.ViewBindingAdapters.bindPadding(this.actionText, null, null, null, talvovio.view.ViewBindingAdapters.toNumberArray(7, 0, 17), null, null, null, null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // localize variables for thread safety
        // item
        app.viewstate.BindableAction item = this.item;
        // this.item is read once so the null check and the call use the same object even if
        // setItem runs meanwhile. With no item, a click does nothing.
        switch(sourceId) {
            // Source 1 is the image view, 2 the action icon and 3 the action text, as wired in
            // executeBindings.
            case 1: {
                if (item != null) {
                    item.setSelected(true);
                }
                break;
            }
            case 2: {
                if (item != null) {
                    item.refresh();
                }
                break;
            }
            case 3: {
                if (item != null) {
                    item.setSelected(false);
                }
                break;
            }
        }
    }
}
