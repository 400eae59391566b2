/*
 * Abstract data binding with no view fields and a single bindable item of type BindableState; a
 * subclass implements setItem and passes its observed field count through the constructor.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class PlainItemBinding extends ViewDataBinding {



    @Bindable
    protected app.viewstate.BindableState item;

    protected PlainItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setItem(@Nullable app.viewstate.BindableState item);
}
