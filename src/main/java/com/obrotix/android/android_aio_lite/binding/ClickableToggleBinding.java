/*
 * Abstract data-binding base for a layout bound to a click listener and an ObservableBoolean
 * enabled flag; subclasses keep each value in these protected fields and rebind their views when
 * it is set.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

public abstract class ClickableToggleBinding extends ViewDataBinding {
  @Bindable
  protected View.OnClickListener clickListener;

  @Bindable
  protected ObservableBoolean enabled;

  protected ClickableToggleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener clickListener);
}
