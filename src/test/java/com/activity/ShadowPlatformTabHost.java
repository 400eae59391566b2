package com.activity;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own code: Robolectric's built-in shadows keep the tab
 * indicators on the host instead of its TabWidget, where MainActivity looks the tabs up as the
 * platform places them.
 */
@Implements(TabHost.class)
public class ShadowPlatformTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class ShadowPlatformTabSpec {
    }
}
