/*
 * Abstract data binding for a layout with two FrameLayout panels and a title and a subtitle
 * TextView; it declares no bindable variables, and a subclass finds the views and passes them,
 * with its count of observed fields, to the constructor.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout leftPanel;
    @NonNull
    public final android.widget.FrameLayout rightPanel;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;


    protected FrameBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout leftPanel, FrameLayout rightPanel, TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
