package com.activity;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run the platform's own code: Robolectric's default shadows keep
 * the tabs in a list of their own and leave the TabWidget empty, where MainActivity looks up its
 * tab views. Listed in robolectric.properties.
 */
@Implements(TabHost.class)
public class PlatformTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class PlatformTabSpec {
    }
}
