/*
 * Abstract data-binding base for a login screen. It holds the located username, password, header,
 * footer, content and banner views and the submit text as final fields. It also declares a
 * bindable LoginViewModel and LoginActivity, which subclasses receive through setModel and
 * setActivity.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.activity.login.LoginActivity;
import com.activity.login.LoginViewModel;

import talvovio.view.custom.CustomFrameLayout;

public abstract class LoginBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout usernameLayout;

  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final TextView submitText;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CustomFrameLayout bannerView;

  @Bindable
  protected LoginViewModel model;

  @Bindable
  protected LoginActivity activity;

  /**
   * The seven views are stored in parameter order. A subclass must pass them in exactly that
   * order, because several share the LinearLayout type and a swapped pair would still compile.
   */
  protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout usernameLayout, LinearLayout passwordLayout, TextView submitText,
      LinearLayout headerLayout, LinearLayout footerLayout, LinearLayout contentLayout,
      CustomFrameLayout bannerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.usernameLayout = usernameLayout;
    this.passwordLayout = passwordLayout;
    this.submitText = submitText;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.contentLayout = contentLayout;
    this.bannerView = bannerView;
  }

  public abstract void setModel(@Nullable LoginViewModel model);

  public abstract void setActivity(@Nullable LoginActivity activity);
}
