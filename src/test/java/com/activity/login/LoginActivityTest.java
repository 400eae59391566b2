/*
 * Tests of the login screen against a local server that knows the user admin. setUp starts
 * LoginActivity directly and fills its form with the loopback address, the server's port and
 * admin/admin. It keeps the LoginViewModel that fillLogin returns, so a test changes one field and
 * then taps submit. Rejected input is checked three ways: by its toast, by the missing native user
 * info and by the cleared login flag. A login is checked by the MainActivity it starts, and a
 * refusal by the view model's message matching the toast. tearDown removes the stored locale,
 * resets AppDriver and closes the server.
 */
package com.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;


import com.activity.AppDriver;
import com.activity.main.MainActivity;
import com.blankj.utilcode.util.SPUtils;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.LoginBinding;
import com.obrotix.android.android_aio_lite.binding.MainBinding;
import com.obrotix.android.android_sta_jni_avsz.NdkHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;

import app.drawable.AppUtils;
import standin.server.StandInServer;

/**
 * The login screen against the stand-in server on a free loopback port; its data file has the
 * user admin (password admin, nickname Administrator).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StandInServer server;
    private LoginActivity activity;
    private LoginViewModel form;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
        AppDriver.grantPermissions();
        activity = (LoginActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The returned view model is the form's backing state; tests set its fields instead of
        // typing into views.
        form = AppDriver.fillLogin(activity, InetAddress.getLoopbackAddress().getHostAddress(), String.valueOf(server.port()), "admin", "admin");
    }

    @After
    public void tearDown() throws Exception {
        // the language chosen stays in utilcode's preferences object, which outlives the test
        SPUtils.getInstance("Utils").remove("KEY_LOCALE");
        AppDriver.reset();
        server.close();
    }

    private LoginBinding binding(LoginActivity activity) {
        return AppDriver.field(activity, "binding");
    }

    @Test
    public void anEmptyUserNameGivesItsToastAndSendsNothing() throws Exception {
        form.username.set("");
        binding(activity).submitText.performClick();
        // A fixed pause rather than await: the checks below expect nothing to have happened, so
        // there is no condition to wait for.
        AppDriver.pause(500);
        // The expected text is built from two string resources through AppUtils.getStrings, so it
        // follows the current locale.
        assertEquals(AppUtils.getStrings(R.string.svr_le_username, R.string.svr_login), ShadowToast.getTextOfLatestToast());
        // A null local user and a false login flag show the check stopped the login before
        // anything reached the native side.
        assertNull(NdkHelper.getLocalUsrInfo());
        assertFalse(NdkHelper.getLogined());
    }

    @Test
    public void aPortTooLargeGivesItsToastAndSendsNothing() throws Exception {
        // An 11-digit number is beyond int (at most 2147483647) and far beyond the port range
        // ending at 65535.
        form.serverPort.set("99999999999");
        binding(activity).submitText.performClick();
        AppDriver.pause(500);
        assertEquals("端口不规范，请重新输入...", ShadowToast.getTextOfLatestToast());
        assertNull(NdkHelper.getLocalUsrInfo());
        assertFalse(NdkHelper.getLogined());
    }

    @Test
    public void aLoginReachesTheMainScreenWithTheNickname() throws Exception {
        binding(activity).submitText.performClick();
        // Up to 20 s, since this login makes a real round trip to the server.
        Intent next = AppDriver.awaitStarted(20_000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = (MainActivity) AppDriver.start(next);
        AppDriver.pause(300);
        assertEquals("Administrator", AppDriver.<MainBinding>field(main, "binding").counterText.getText().toString());
    }

    @Test
    public void aRefusedLoginShowsTheReason() throws Exception {
        form.password.set("wrong");
        binding(activity).submitText.performClick();
        // Waits for any toast at all; which text it shows is checked against the view model below.
        assertTrue(AppDriver.await(() -> ShadowToast.getTextOfLatestToast() != null, 20_000));
        String reason = form.loginMessage.getValue();
        assertFalse(reason == null || reason.isEmpty());
        assertEquals(reason, ShadowToast.getTextOfLatestToast());
        // After a refusal the submit button is enabled again, so the user can retry.
        assertTrue(binding(activity).submitText.isEnabled());
        // No activity may be started within 1 s after a refused login.
        assertNull(AppDriver.awaitStarted(1_000));
    }

    @Test
    @Config(qualifiers = "en")
    public void theLanguageToggleRelaunchesTheProgramInChinese() throws Exception {
        AppDriver.clickText(binding(activity).getRoot(), activity.getString(R.string.label_language));
        AppDriver.next(); // the relaunched program's start
        LoginActivity relaunched = (LoginActivity) AppDriver.start(AppDriver.awaitStarted(10_000));
        // After the relaunch the submit button shows the Chinese label.
        assertEquals("登录", binding(relaunched).submitText.getText().toString());
    }
}
