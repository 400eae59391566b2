package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import com.activity.login.LoginActivity;
import com.obrotix.android.android_aio_lite.app.LiteApplication;
import com.obrotix.android.android_aio_lite.binding.LoginBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;

/**
 * Starts the program from its launcher activity and follows it: Welcome, then Login, where it
 * logs in to the server given by the settings below, then whatever comes next. A picture of each
 * screen it reaches goes to target/screens/. Not a test: it checks nothing.
 *
 * Settings (system properties): run.address (the loopback address by default), run.port (1220),
 * run.user (admin), run.password (admin), run.screens (5, the number of screens to follow).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = LiteApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    private final File screens = new File("target/screens");
    private int pictures;

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void run() throws Exception {
        screens.mkdirs();
        AppDriver.grantPermissions();
        Activity activity = AppDriver.launch();
        for (int i = 0; i < Integer.getInteger("run.screens", 5) && activity != null; i++) {
            AppDriver.pause(300);
            picture(activity);
            if (activity instanceof LoginActivity) {
                logIn((LoginActivity) activity);
            }
            Intent next = AppDriver.awaitStarted(activity instanceof LoginActivity ? 30_000 : 5_000);
            activity = next == null ? null : AppDriver.start(next);
        }
    }

    private void logIn(LoginActivity activity) throws Exception {
        AppDriver.fillLogin(activity, System.getProperty("run.address", InetAddress.getLoopbackAddress().getHostAddress()),
                System.getProperty("run.port", "1220"), System.getProperty("run.user", "admin"), System.getProperty("run.password", "admin"));
        AppDriver.pause(100);
        picture(activity);
        AppDriver.<LoginBinding>field(activity, "binding").submitText.performClick();
    }

    private void picture(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++pictures, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
