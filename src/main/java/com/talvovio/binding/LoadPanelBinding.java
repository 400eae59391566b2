package com.talvovio.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.viewstate.ThrottledState;

/**
 * Base binding for the load panel of the talvovio library: an image and a label that show the
 * current value of a ThrottledState.
 */
public abstract class LoadPanelBinding extends ViewDataBinding {
  @NonNull
  public final ImageView stateImage;

  @NonNull
  public final TextView stateLabel;

  @Bindable
  protected ThrottledState state;

  protected LoadPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView stateImage, TextView stateLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stateImage = stateImage;
    this.stateLabel = stateLabel;
  }

  public abstract void setState(@Nullable ThrottledState state);

  @Nullable
  public ThrottledState getState() {
    return state;
  }
}
