/*
 * Binds a Usr and a separate selected flag onto a row with an icon, a photo, a call icon and a
 * name, plus a divider view that is exposed but never bound. Setters and Usr field changes set
 * bits in dirtyFlags (0x1 usr, 0x2 selected, 0x4 full refresh) and request a rebind.
 * executeBindings takes and clears the bits under the lock and updates only the affected views.
 * The binding's own selected flag sets the container padding, while usr.selected picks the photo
 * icon and name color.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.model.usr.Usr;

import talvovio.view.ViewBindingAdapters;
import talvovio.view.custom.CustomImageView;

public class UsrPickItemBinding extends UsrBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Maps the divider id to slot 5, so mapBindings stores it in bindings[5] for the base
        // class while slots 0 to 4 hold the bound views.
        viewsWithIds.put(com.obrotix.android.android_aio_lite.R.id.divider, 5);
    }
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final ImageView iconView;
    @NonNull
    private final CustomImageView photo;
    @NonNull
    private final ImageView callIconView;
    @NonNull
    private final TextView nameView;
    private long dirtyFlags = -1;

    public UsrPickItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private UsrPickItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, is kept for the Usr.
        super(bindingComponent, root, 1, (View) bindings[5]);
        container = (LinearLayout) bindings[0];
        container.setTag(null);
        iconView = (ImageView) bindings[1];
        iconView.setTag(null);
        photo = (CustomImageView) bindings[2];
        photo.setTag(null);
        callIconView = (ImageView) bindings[3];
        callIconView.setTag(null);
        nameView = (TextView) bindings[4];
        nameView.setTag(null);
        setRootTag(root);
        // Leaves only the 0x4 full-refresh bit pending for the first bind.
        invalidateAll();
    }

    private boolean onUsrChanged(Usr object, int fieldId) {
        // Only field id 0 marks the Usr dirty; other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setUsr(@Nullable Usr usr) {
        // Moves the change listener to the new Usr before storing it, so its later field changes
        // reach onUsrChanged.
        updateRegistration(0, usr);
        this.usr = usr;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and reset together under the lock so bits set during the bind wait for the next
            // pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String nameUsr = null;
        boolean usrSelected = false;
        boolean selected = this.selected;
        Usr usr = this.usr;
        int callIcon = 0;
        int containerPadding = 0;
        Drawable photoDrawable = null;

        if ((dirtyFlags & 0x6L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                if (selected) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }
            // Example: setSelected(true) leaves bit 0x2, so containerPadding is 16 and, of the
            // data blocks, only the padding block runs; false gives 0.
            containerPadding = ((selected) ? (16) : (0));
        }
        if ((dirtyFlags & 0x5L) != 0) {



            // A null Usr leaves callIcon 0, no name and usrSelected false, so the unselected photo
            // icon and text color are used.
            if (usr != null) {
                // read Usr.callIcon
                callIcon = (usr.getCallIcon());
                // read usr.selected
                usrSelected = usr.selected;
                // read Usr.name
                nameUsr = usr.getName();
            }

            photoDrawable = AppCompatResources.getDrawable(photo.getContext(), usrSelected ? R.drawable.icon_selected : R.drawable.icon_unselected);
            if((dirtyFlags & 0x5L) != 0) {
                if(usrSelected) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            ViewBindingAdapters.bindPadding(this.container, null, containerPadding, null, null, null, null, null, null);
        }
        // Fixed sizes, paddings, margins and text size, applied only on a full refresh.
        if ((dirtyFlags & 0x4L) != 0) {

            ViewBindingAdapters.bindViewSize(this.container, null, 48);
            ViewBindingAdapters.bindPadding(this.iconView, null, null, null, ViewBindingAdapters.toNumberArray(16, 16, 0, 16), null, null, null, null);
            ViewBindingAdapters.bindViewSize(this.iconView, 32, null);
            ViewBindingAdapters.bindPadding(this.photo, 16, null, null, null, null, null, null, null);
            ViewBindingAdapters.bindMargin(this.callIconView, null, null, null, null, 11, null, null, null);
            ViewBindingAdapters.bindViewSize(this.callIconView, 16, null);
            ViewBindingAdapters.bindTextSize(this.nameView, 15.0F);
            ViewBindingAdapters.bindMargin(this.nameView, null, null, null, null, 12, null, null, null);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            ViewBindingAdapters.bindImageSource(this.photo, null, photoDrawable, null);
            // The call icon is passed as an int resource in the first image argument, unlike the
            // photo's drawable.
            ViewBindingAdapters.bindImageSource(this.callIconView, callIcon, null, null);
            TextViewBindingAdapter.setText(this.nameView, nameUsr);
            this.nameView.setTextColor(((usrSelected) ? (-12221991) :  (-14606047)));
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
            // Assignment replaces any pending 0x1 or 0x2 bits with the full-refresh bit.
            dirtyFlags = 0x4L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onUsrChanged((Usr) object, fieldId);
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            // Unboxing a null value for id 10 throws NullPointerException.
            setSelected((boolean) variable);
        }
        else if (16 == variableId) {
            setUsr((Usr) variable);
        }
        else {
            // Ids other than 10 and 16 are not variables of this layout.
            variableSet = false;
        }
        return variableSet;
    }
}
