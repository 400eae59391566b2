/*
 * Checks that a login record encrypted by CipherHelper no longer shows its user name or password
 * in plain text and decrypts back to the exact string. It also checks that decrypting text that
 * was never encrypted gives null.
 */
package com.obrotix.android.android_aio_lite.codec2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// LiteApplication joins the build with the screens; a plain Application hosts the test until then.
@Config(application = android.app.Application.class)
public class CipherHelperTest {

    @Test
    public void storedLoginComesBackOnlyThroughTheHelper() {
        Context context = RuntimeEnvironment.getApplication();
        String login = "{\"svrAddr\":\"127.0.0.1\",\"usrName\":\"admin\",\"usrPass\":\"admin\",\"svrPort\":1220}";

        String stored = CipherHelper.getInstance(context).encrypt(login);

        // "admin" is both the user name and the password, so this one check covers both.
        assertFalse(stored.contains("admin"));
        assertEquals(login, CipherHelper.getInstance(context).decrypt(stored));
        // Plain JSON handed to decrypt yields null, not the input back.
        assertNull(CipherHelper.getInstance(context).decrypt(login));
    }
}
