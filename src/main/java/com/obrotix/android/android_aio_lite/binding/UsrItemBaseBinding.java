/*
 * Abstract base for a user row binding. It holds the bindable user that subclasses set and render,
 * and adds no views of its own.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obrotix.android.android_aio_lite.model.usr.Usr;

public abstract class UsrItemBaseBinding extends ViewDataBinding {

    @Bindable
    protected Usr usr;

    protected UsrItemBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
