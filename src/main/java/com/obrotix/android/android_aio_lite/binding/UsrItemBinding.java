/*
 * Binds one user row: the name text comes from the user's name, and the icon is chosen by the
 * user's selected flag. setUsr, and whole-object notifications from the user, set bit 1 and
 * request a rebind. invalidateAll sets bit 2, which also applies a fixed row height, text size,
 * margin and icon padding. executeBindings takes and clears the flags under the lock and only
 * updates the views whose bits apply.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.model.usr.Usr;

import talvovio.view.ViewBindingAdapters;
import talvovio.view.custom.CustomImageView;

public class UsrItemBinding extends UsrItemBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final CustomImageView iconView;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Bits: 1 user changed, 2 full invalidation. The -1 start value is replaced by invalidateAll
     * in the constructor.
     */
    private long dirtyFlags = -1L;

    public UsrItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private UsrItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, for the user.
        super(bindingComponent, root, 1);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.iconView = (CustomImageView) bindings[2];
        this.iconView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    private boolean onUsrChanged(Usr usr, int fieldId) {
        // A change reported under any field id other than 0 returns false and leaves the row
        // unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    public void setUsr(@Nullable Usr usr) {
        // Moves the observer to the new user, so its later notifications reach onUsrChanged.
        this.updateRegistration(0, usr);
        this.usr = usr;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(16);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String name = null;
        boolean selected = false;
        Usr usr = this.usr;
        int iconRes = 0;
        // Worked case: with usr null, the name stays null and selected stays false, so the text is
        // cleared and icon_unselected is shown. A user whose selected is true gets icon_selected.
        if ((3L & dirtyFlags) != 0L) {
            if (usr != null) {
                name = usr.getName();
                selected = usr.selected;
            }
            if ((3L & dirtyFlags) != 0L) {
                dirtyFlags |= (selected ? 8 : 4);
            }
            iconRes = (selected ? R.drawable.icon_selected : R.drawable.icon_unselected);
        }
        if ((2L & dirtyFlags) != 0L) {
            ViewBindingAdapters.bindViewSize(this.rootLayout, null, 47);
            ViewBindingAdapters.bindTextSize(this.nameText, 15.0f);
            ViewBindingAdapters.bindMargin(this.nameText, null, null, null, null, 47, null, null, null);
            ViewBindingAdapters.bindPadding(this.iconView, 16, null, null, null, null, null, null, null);
        }
        // Text and icon are set again together whenever either bit is set, because a full pass
        // also needs the current user values.
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.nameText, name);
            ViewBindingAdapters.bindImageSource(this.iconView, iconRes, null, null);
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Sets only bit 2, but mask 3 includes it, so the full pass also rebinds the name and icon.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onUsrChanged((Usr) object, fieldId);
            }
            default:
                return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 16 routes to setUsr, the same id setUsr passes to notifyPropertyChanged. Other ids
        // are not handled.
        if (16 == variableId) {
            this.setUsr((Usr) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
