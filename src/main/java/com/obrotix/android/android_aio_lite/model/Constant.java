package com.obrotix.android.android_aio_lite.model;

import android.Manifest;

public class Constant {

    /**
     * Runtime permissions requested at start and before logging in: the microphone for talk,
     * speak and capture, the camera for video calls.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };
}
