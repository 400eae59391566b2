/*
 * Abstract data binding for a main screen layout whose views include a SliderMenu, a
 * FragmentTabHost, a ListView, header images and texts, and two FrameLayout panels. A subclass
 * resolves every view and passes it to the constructor, which only stores each one in a public
 * final field. The single bindable variable is the MainActivity, set through the abstract
 * setActivity.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentTabHost;

import talvovio.view.SliderMenu;
import talvovio.view.custom.CustomImageView;

public abstract class MainBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView counterText;
    @NonNull
    public final android.widget.FrameLayout leftPanel2;

    @NonNull
    public final android.widget.ListView listView;

    @NonNull
    public final android.view.View rootView;

    @NonNull
    public final talvovio.view.SliderMenu sliderMenu;

    @NonNull
    public final FrameLayout rightPanel2;

    /**
     * Read by the subclass's executeBindings; the subclass's setActivity stores it and requests a
     * rebind.
     */
    @Bindable
    protected com.activity.main.MainActivity activity;

    @NonNull
    public final androidx.fragment.app.FragmentTabHost tabHost;
    @NonNull
    public final TextView titleText2;
    @NonNull
    public final TextView subtitleText2;
    @NonNull
    public final CustomImageView avatarImage;
    @NonNull
    public final CustomImageView closeImage;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final CustomImageView menuImage;


    /**
     * Each argument is assigned by position, so this parameter order must match the order of the
     * casts in the subclass's super call.
     */
    protected MainBinding(Object _bindingComponent, View _root, int _localFieldCount, View rootView, TextView titleText2, TextView subtitleText2, CustomImageView avatarImage, CustomImageView closeImage, TextView statusText, CustomImageView menuImage, ListView listView, TextView counterText, SliderMenu sliderMenu, FrameLayout leftPanel2, FrameLayout rightPanel2, FragmentTabHost tabHost) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootView = rootView;
        this.titleText2 = titleText2;
        this.subtitleText2 = subtitleText2;
        this.avatarImage = avatarImage;
        this.closeImage = closeImage;
        this.statusText = statusText;
        this.menuImage = menuImage;
        this.listView = listView;
        this.counterText = counterText;
        this.sliderMenu = sliderMenu;
        this.leftPanel2 = leftPanel2;
        this.rightPanel2 = rightPanel2;
        this.tabHost = tabHost;
    }

    public abstract void setActivity(@Nullable com.activity.main.MainActivity activity);
}
