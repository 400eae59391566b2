/*
 * Abstract binding base that keeps the bindable Usr. UsrListItemBinding's setUsr observes and
 * stores it, and getUsr returns the last value stored, or null.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obrotix.android.android_aio_lite.model.usr.Usr;

public abstract class UsrBaseBinding extends ViewDataBinding  {

    @Bindable
    protected Usr usr;

    protected UsrBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);

    }
    public abstract void setUsr(@Nullable Usr usr);
    @Nullable
    public Usr getUsr() {
        return usr;
    }
}
