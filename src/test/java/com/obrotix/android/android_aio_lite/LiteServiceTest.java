/*
 * Logs in against a StandInServer, starts LiteService through AppDriver and checks its foreground
 * notification: id 1, the app name as title, and a content intent that opens MainActivity.
 * Destroying the service must then stop foreground mode and leave no notification posted.
 */
package com.obrotix.android.android_aio_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.activity.AppDriver;
import com.activity.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LiteServiceTest {

    private StandInServer server;

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
        server.close();
    }

    @Test
    public void theMainScreenStartsTheServiceInTheForegroundAndItsNotificationOpensIt() throws Exception {
        // Taken from AppDriver and closed in tearDown after AppDriver.reset.
        server = AppDriver.server();
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.logIn(server, "admin", "admin");
        LiteService service = AppDriver.startService();
        assertNull(shadowOf(app).getNextStartedService()); // nor the welcome or login screen asked
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The service must have gone to the foreground with notification id 1.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        // Sending the PendingIntent records the started activity on the application's shadow,
        // which the next line reads.
        notification.contentIntent.send();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // onDestroy is called directly, so the two checks after it see exactly what the service's
        // own teardown did.
        service.onDestroy();
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }
}
