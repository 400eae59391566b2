/*
 * Abstract data binding for a layout with a FrameLayout container and a title TextView, exposing
 * one bindable BindableAction variable; subclasses implement setItem, and getItem returns whatever
 * is held in the protected item field.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.viewstate.BindableAction;

public abstract class ItemBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView titleView;

  @Bindable
  protected BindableAction item;

  /**
   * Both views are stored as final fields; the parameters come in titleView, container order, the
   * reverse of the field declarations.
   */
  protected ItemBinding(Object _bindingComponent, View _root, int _localFieldCount
                        , TextView titleView, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.container = container;
  }

    /**
     * Sets the variable item to the given {@link BindableAction}.
     *
     */
public abstract void setItem(@Nullable BindableAction item);

@Nullable
public BindableAction getItem(){
        return item;
        }
    }
