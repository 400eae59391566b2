/*
 * Checks that a freshly started program, with its permissions granted first, moves on to the login
 * screen; AppDriver carries out the launch and reports which activity is started next.
 */
package com.activity.welcome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.activity.AppDriver;
import com.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void theStartReachesTheLoginScreen() {
        // Permissions are granted before launch, so the start runs with them already in place.
        AppDriver.grantPermissions();
        AppDriver.launch();
        // The 10_000 passed here bounds how long AppDriver waits for the next started activity.
        Intent next = AppDriver.awaitStarted(10_000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
