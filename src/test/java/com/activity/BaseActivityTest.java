/*
 * Tests that the program logs in again by itself when it starts afresh after a login whose session
 * has ended. Each test gets a server from AppDriver in setUp, and tearDown resets AppDriver before
 * closing that server. restart drives the whole sequence: log in, log out, optionally close the
 * server, relaunch, then start the MainActivity the welcome screen asks for and check that its
 * dialog is up. One test expects the dialog to close once the login flag is set. The other first
 * checks the redirect to the login screen when no login is stored, then expects the connect-failed
 * toast when the server is gone.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.activity.login.LoginActivity;
import com.activity.main.MainActivity;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.MainBinding;
import com.obrotix.android.android_sta_jni_avsz.NdkHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import standin.server.StandInServer;

/**
 * Auto re-login: the program starts again after a login (the main screen straight from the
 * welcome screen) while its session is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // restart logs in to this server, so every test uses the same one.
        server = AppDriver.server();
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
        server.close();
    }

    /** Logs in from the start, ends the session, and starts the program again. */
    private MainActivity restart(boolean serverGone) throws Exception {
        AppDriver.logIn(server, "admin", "admin");
        AppDriver.logOut();
        // With the server closed, the re-login behind the dialog can only fail, which is the case
        // the second test checks.
        if (serverGone) server.close();
        AppDriver.launch();
        // Waits up to 10 s for the intent the relaunched welcome screen starts; the cast requires
        // that intent to be for MainActivity.
        MainActivity main = (MainActivity) AppDriver.start(AppDriver.awaitStarted(10_000));
        assertTrue(main.dialog.isShowing());
        return main;
    }

    @Test
    public void aScreenOpenedLoggedOutLogsInAgainBehindItsDialog() throws Exception {
        MainActivity main = restart(false);
        // Polls for up to 10 s until both hold: the native login flag is set and the dialog has
        // gone.
        assertTrue(AppDriver.await(() -> NdkHelper.getLogined() && !main.dialog.isShowing(), 10_000));
        assertEquals("Administrator", AppDriver.<MainBinding>field(main, "binding").counterText.getText().toString());
    }

    @Test
    public void withoutAStoredLoginTheLoginScreenOpensAndAFailedReLoginShowsWhy() throws Exception {
        // MainActivity is started directly here, before any login, so no login is stored yet.
        MainActivity first = (MainActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Without a stored login, MainActivity must hand over to LoginActivity and finish itself.
        assertEquals(LoginActivity.class.getName(), AppDriver.awaitStarted(5_000).getComponent().getClassName());
        assertTrue(first.isFinishing());
        MainActivity main = restart(true);
        String failed = main.getString(R.string.connect_svr_failed);
        // The failure toast and the closed dialog are awaited together, so a toast shown while the
        // dialog is still up does not count.
        assertTrue(AppDriver.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()) && !main.dialog.isShowing(), 10_000));
        assertFalse(NdkHelper.getLogined());
    }
}
