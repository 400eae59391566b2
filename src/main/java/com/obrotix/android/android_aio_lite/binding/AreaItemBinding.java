/*
 * Declares the data-binding base for one area row, exposing its views and holding an Area and an
 * AddTerminalActivity as bindable variables for AreaItemBindingImpl to read.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.activity.main.task.AddTerminalActivity;
import com.obrotix.android.android_aio_lite.model.area.Area;

import talvovio.view.custom.CustomImageView;

public abstract class AreaItemBinding extends ViewDataBinding {
  @NonNull
  public final View divider;
  @NonNull
  public final ImageView expandIcon;
  @NonNull
  public final CustomImageView iconView;
  @NonNull
  public final LinearLayout container;
  @Bindable
  protected AddTerminalActivity addTerminalActivity;
  @Bindable
  protected Area area;

  /**
   * The view arguments come in a different order from the field declarations, with divider last;
   * callers must follow this parameter order.
   */
  protected AreaItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView expandIcon, CustomImageView iconView, LinearLayout container, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expandIcon = expandIcon;
    this.iconView = iconView;
    this.container = container;
    this.divider = divider;
  }

  /**
   * Only the area has an abstract setter here; the activity's setter is declared in the subclass.
   */
  public abstract void setArea(@Nullable Area area);
}
