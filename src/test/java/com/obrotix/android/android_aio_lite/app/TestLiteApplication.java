package com.obrotix.android.android_aio_lite.app;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

/**
 * LiteApplication for tests: first clears the default EventBus that an earlier test in the same
 * sandbox left, which LiteApplication could not install again.
 */
public class TestLiteApplication extends LiteApplication {

    @Override
    public void onCreate() {
        clearDefaultBus();
        super.onCreate();
    }

    /** Removes the default EventBus, which installDefaultEventBus would not replace. */
    public static void clearDefaultBus() {
        try {
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
