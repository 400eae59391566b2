package com.obrotix.android.android_aio_lite.binding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.obrotix.android.android_aio_lite.model.usr.Usr;

import talvovio.view.listview.LinearView;

/**
 * Base binding for the call screen: the top and bottom panels, the menu grid, the status and
 * duration texts, the video views, the user in the call and the portrait flag.
 */
public abstract class ActivityMediaBinding extends ViewDataBinding {
  /**
   * Shown instead of the remote video while it has no picture.
   */
  @NonNull
  public final ImageView videoLayout;

  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final LinearView menuGrid;

  @NonNull
  public final ImageView orientationButton;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final TextView durationText;

  /**
   * The local camera preview.
   */
  @NonNull
  public final SurfaceView callVideoView;

  /**
   * The remote video, shown while the call is connected.
   */
  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final RelativeLayout topPanel;

  @Bindable
  protected Usr usr;

  /**
   * True while the screen is in portrait.
   */
  @Bindable
  protected ObservableBoolean portrait;

  protected ActivityMediaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView videoLayout, LinearLayout bottomPanel, LinearView menuGrid,
      ImageView orientationButton, TextView statusText, ImageView typeIcon, TextView durationText,
      SurfaceView callVideoView, SurfaceView surfaceView, RelativeLayout topPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoLayout = videoLayout;
    this.bottomPanel = bottomPanel;
    this.menuGrid = menuGrid;
    this.orientationButton = orientationButton;
    this.statusText = statusText;
    this.typeIcon = typeIcon;
    this.durationText = durationText;
    this.callVideoView = callVideoView;
    this.surfaceView = surfaceView;
    this.topPanel = topPanel;
  }

  public abstract void setUsr(@Nullable Usr usr);

  @Nullable
  public Usr getUsr() {
    return usr;
  }

  public abstract void setPortrait(@Nullable ObservableBoolean portrait);
}
