/*
 * Declares the data-binding base for the add-task screen. It holds the screen's views as final
 * fields and two bindable variables, a BindableState model and the AddTaskActivity, whose setters
 * a subclass implements.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.viewstate.BindableState;
import com.activity.main.task.AddTaskActivity;

import talvovio.view.gridview.IrregularLayout;

public abstract class AddTaskBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleView;
  @NonNull
  public final TextView nameView;
  @NonNull
  public final TextView timeView;
  @NonNull
  public final TextView countView;
  @NonNull
  public final TextView priceView;
  @NonNull
  public final TextView statusView;
  @NonNull
  public final TextView remarkView;
  @NonNull
  public final IrregularLayout gridLayout;
  @NonNull
  public final EditText inputText;
  @NonNull
  public final TextView submitView;
  @Bindable
  protected BindableState model;
  @Bindable
  protected AddTaskActivity activity;

  /**
   * Receives the views already located by the subclass and stores them. The subclass must pass
   * them in exactly this order: eight of the parameters are TextViews, so a swap among them would
   * still compile but bind the wrong view.
   */
  protected AddTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, TextView nameView, TextView timeView, TextView countView,
      TextView priceView, TextView statusView, TextView remarkView, IrregularLayout gridLayout,
      EditText inputText, TextView submitView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.nameView = nameView;
    this.timeView = timeView;
    this.countView = countView;
    this.priceView = priceView;
    this.statusView = statusView;
    this.remarkView = remarkView;
    this.gridLayout = gridLayout;
    this.inputText = inputText;
    this.submitView = submitView;
  }

  /**
   * Either variable may be set to null.
   */
  public abstract void setActivity(@Nullable AddTaskActivity activity);

  public abstract void setModel(@Nullable BindableState model);
}
