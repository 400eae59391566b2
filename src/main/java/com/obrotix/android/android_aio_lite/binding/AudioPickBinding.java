/*
 * Declares the two bindable variables a subclass binds, a loading flag and a Prog model, with the
 * abstract setters it must implement.
 */
package com.obrotix.android.android_aio_lite.binding;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class AudioPickBinding extends androidx.databinding.ViewDataBinding {
  // variables
  @Bindable
  protected boolean loading;
  @Bindable
  protected com.obrotix.android.android_aio_lite.model.Prog prog;

  protected AudioPickBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
      ) {
      super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * A plain boolean, so it reads false until set.
   */
  public abstract void setLoading(boolean loading);

  public abstract void setProg(@Nullable com.obrotix.android.android_aio_lite.model.Prog prog);

}
