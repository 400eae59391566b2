package com.obrotix.android.android_aio_lite.codec2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of short texts kept in the preferences, such as the stored login: AES-GCM
 * with a random key made on first use and kept in the app's private preferences. The result is
 * Base64 of the 12-byte IV followed by the sealed text.
 */
public class CipherHelper {

    private static final String PREFS = "cipher_helper";
    private static final String KEY = "key";
    private static final int IV_SIZE = 12;

    private final SecretKeySpec key;

    private CipherHelper(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY, null);
        byte[] raw;
        if (stored == null) {
            raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            prefs.edit().putString(KEY, Base64.encodeToString(raw, Base64.NO_WRAP)).apply();
        } else {
            raw = Base64.decode(stored, Base64.NO_WRAP);
        }
        key = new SecretKeySpec(raw, "AES");
    }

    public static CipherHelper getInstance(Context context) {
        return new CipherHelper(context.getApplicationContext());
    }

    /**
     * Returns null when the platform cannot encrypt.
     */
    public String encrypt(String text) {
        try {
            byte[] iv = new byte[IV_SIZE];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_SIZE + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_SIZE);
            System.arraycopy(sealed, 0, out, IV_SIZE, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            Logger.logError("CipherHelper", "encrypt: " + e);
            return null;
        }
    }

    /**
     * Returns null for a text this helper did not make, or one made with another key.
     */
    public String decrypt(String text) {
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, in, 0, IV_SIZE));
            return new String(cipher.doFinal(in, IV_SIZE, in.length - IV_SIZE), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
