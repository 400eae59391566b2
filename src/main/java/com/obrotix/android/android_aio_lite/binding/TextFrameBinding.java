/*
 * Abstract data-binding base holding a title TextView and a FrameLayout, with a bindable
 * BindableState model that the subclass's setModel writes and getModel reads back.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.viewstate.BindableState;

public abstract class TextFrameBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleView;

  @NonNull
  public final FrameLayout frameLayout;

  @Bindable
  protected BindableState model;

  protected TextFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, FrameLayout frameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.frameLayout = frameLayout;
  }

  public abstract void setModel(@Nullable BindableState model);

  /**
   * Returns the model field as it stands; it stays null until a subclass assigns it.
   */
  @Nullable
  public BindableState getModel() {
    return model;
  }
}
