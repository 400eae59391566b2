/*
 * Declares the data-binding base for a list panel. It exposes the list, title, content and footer
 * views and the included top bar binding, and holds one BindableAction view model.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.viewstate.BindableAction;
import talvovio.view.listview.LinearView;

public abstract class ListPanelBinding extends ViewDataBinding {
  @NonNull
  public final ListView listView;
  @NonNull
  public final TextView titleView;
  @NonNull
  public final LinearView contentView;
  @NonNull
  public final TextView footerView;
  @NonNull
  public final ActionItemBinding topBar;
  @Bindable
  protected BindableAction viewModel;

  protected ListPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView listView, TextView titleView, LinearView contentView, TextView footerView,
      ActionItemBinding topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
    this.titleView = titleView;
    this.contentView = contentView;
    this.footerView = footerView;
    this.topBar = topBar;
  }

  /**
   * Returns the model last passed to setViewModel, or null before any call.
   */
  @Nullable
  public BindableAction getViewModel() {
    return viewModel;
  }

  /**
   * ListPanelBindingImpl implements this by storing the model, observing it, and handing it to the
   * top bar on the next binding pass.
   */
  public abstract void setViewModel(@Nullable BindableAction viewModel);
}
