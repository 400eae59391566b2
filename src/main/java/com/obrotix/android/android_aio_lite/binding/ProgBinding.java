/*
 * Declares the data-binding base for a layout with one CustomImageView. It holds a Prog and an
 * ObservableBoolean visibility flag as bindable variables, set through abstract setters.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.obrotix.android.android_aio_lite.model.Prog;

import talvovio.view.custom.CustomImageView;

public abstract class ProgBinding extends ViewDataBinding {
    @NonNull
    public final CustomImageView imageView;
    @Bindable
    protected Prog prog;
    @Bindable
    protected ObservableBoolean visible;

    protected ProgBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CustomImageView imageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }

    public abstract void setProg(@Nullable Prog prog);

    /**
     * Takes the ObservableBoolean object itself, not its current value.
     */
    public abstract void setVisible(@Nullable ObservableBoolean visible);
}
