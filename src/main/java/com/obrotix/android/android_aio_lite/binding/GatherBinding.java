/*
 * Abstract data binding base for a gather screen layout that holds two bindable variables, the
 * GatherActivity and an Area, for concrete subclasses to read when binding views.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.activity.main.gather.GatherActivity;
import com.obrotix.android.android_aio_lite.model.area.Area;

public abstract class GatherBinding extends ViewDataBinding {

  @Bindable
  protected GatherActivity activity;
  @Bindable
  protected Area area;

  protected GatherBinding(Object _bindingComponent, View _root, int _localFieldCount
                          ) {
    super(_bindingComponent, _root, _localFieldCount);

  }
}
