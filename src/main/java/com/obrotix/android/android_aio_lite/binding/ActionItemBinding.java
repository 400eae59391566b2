/*
 * Declares the bindable item a row binding holds and the setter that subclasses must supply. The
 * constructor only forwards the component, root view and observed-slot count to ViewDataBinding.
 */
package com.obrotix.android.android_aio_lite.binding;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class ActionItemBinding extends androidx.databinding.ViewDataBinding {
  // variables
  @Bindable
  protected app.viewstate.BindableAction item;

  protected ActionItemBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
      ) {
      super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable app.viewstate.BindableAction item);

}
