/*
 * Abstract data-binding base for a user row, holding the divider view and the bindable usr and
 * selected variables that subclasses store and rebind through their setters.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obrotix.android.android_aio_lite.model.usr.Usr;

public abstract class UsrBindingBase extends ViewDataBinding {

    @NonNull
    public final View divider;
    @Bindable
    protected Usr usr;
    @Bindable
    protected boolean selected;

    /**
     * The divider arrives already found by the subclass's view mapping.
     */
    protected UsrBindingBase(Object _bindingComponent, View _root, int _localFieldCount, View _divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = _divider;
    }

    public abstract void setSelected(boolean selected);
    public abstract void setUsr(@Nullable Usr usr);
}
