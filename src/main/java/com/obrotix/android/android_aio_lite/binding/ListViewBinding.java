/*
 * Abstract data-binding base exposing a LinearView container and a ListView, both fixed at
 * construction, plus a bindable ObservableBoolean enabled flag that subclasses receive through
 * setEnabled.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import talvovio.view.listview.LinearView;

public abstract class ListViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearView listContainer;

  @NonNull
  public final ListView listView;

  @Bindable
  protected ObservableBoolean enabled;

  /**
   * Subclasses pass in views they have already located; these are stored as given and never
   * reassigned.
   */
  protected ListViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearView listContainer, ListView listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listContainer = listContainer;
    this.listView = listView;
  }

  public abstract void setEnabled(@Nullable ObservableBoolean enabled);
}
