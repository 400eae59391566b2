/*
 * Exercises the application's reaction to screen broadcasts while logged in. A screen-off
 * broadcast takes a wake lock. A network lost after that logs out, shows the connect_svr_failed
 * toast and releases the lock. A screen-on broadcast releases the lock and stops the watching.
 * setUp logs in before each test, and both tests use the screen and loseNetwork helpers.
 */
package com.obrotix.android.android_aio_lite.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.PowerManager;

import com.activity.AppDriver;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_sta_jni_avsz.NdkHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * The screen-off watchdog, logged in to the stand-in server from the program's start.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteApplicationTest {

    /**
     * The same application sends the broadcasts and hands out the shadowed system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
        AppDriver.logIn(server, "admin", "admin");
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
        server.close();
    }

    /**
     * The 50 ms pause after each broadcast gives the receivers time to run before the next
     * assertion.
     */
    private void screen(String action) {
        app.sendBroadcast(new Intent(action));
        AppDriver.pause(50);
    }

    private void loseNetwork() {
        // A null active network is how the ConnectivityManager shadow reports no connection.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void withTheScreenOffALostNetworkLogsOutAndSaysSo() {
        screen(Intent.ACTION_SCREEN_OFF);
        // The latest wake lock is the one the screen-off handling just took.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        loseNetwork();
        // The 5_000 and 2_000 bounds give first the logout and then the toast time to happen.
        assertTrue(AppDriver.await(() -> !NdkHelper.getLogined(), 5_000));
        assertTrue(AppDriver.await(() -> app.getString(R.string.connect_svr_failed).equals(ShadowToast.getTextOfLatestToast()), 2_000));
        assertFalse(lock.isHeld());
    }

    @Test
    public void screenOnReleasesTheLockAndEndsThePollingAndLoggedOutNothingIsHeld() {
        screen(Intent.ACTION_SCREEN_OFF);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        screen(Intent.ACTION_SCREEN_ON);
        assertFalse(lock.isHeld());
        loseNetwork();
        // Two seconds without a logout after the network is gone shows that screen-on ended the
        // polling.
        AppDriver.pause(2_000);
        assertTrue(NdkHelper.getLogined());
        NdkHelper.logout();
        screen(Intent.ACTION_SCREEN_OFF);
        // After logging out, a screen-off must not create a new wake lock: the latest lock is
        // still the earlier one, and it stays released.
        assertEquals(lock, ShadowPowerManager.getLatestWakeLock());
        assertFalse(lock.isHeld());
    }
}
