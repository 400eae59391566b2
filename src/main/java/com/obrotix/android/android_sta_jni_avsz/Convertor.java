/*
 * Loads the "convertor" native library when the class first initialises. It hands out one lazily
 * created instance, whose native convert returns a new byte array from a source buffer, the frame
 * size, frame rate, shot type, format and first-frame and key-frame flags.
 */
package com.obrotix.android.android_sta_jni_avsz;

public class Convertor {
    static {
        System.loadLibrary("convertor");
    }

    private Convertor() {
    }

    private static Convertor sConvertor;

    public static Convertor getConvertor() {
        if (sConvertor == null) {
            sConvertor = new Convertor();
        }
        return sConvertor;
    }

    public native byte[] convert(byte[] src, int width, int height, int frame_rate, int shot_type,
                                 int format, boolean is_first_frame, boolean is_key_frame);

    public native String getVersion();
}
