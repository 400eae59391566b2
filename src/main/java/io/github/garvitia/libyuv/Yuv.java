/*
 * Singleton holding the native methods for buffer allocation, freeing, copying and NV21 rotation;
 * the static block loads the "yuv" library when the class initializes, before any native call can
 * run.
 */
package io.github.garvitia.libyuv;

import java.nio.ByteBuffer;

public final class Yuv {
    public static final Yuv INSTANCE = new Yuv();

    private Yuv() {
    }

    public final native ByteBuffer allocNativeBuffer(int capacity);

    public final native void freeNativeBuffer(ByteBuffer buffer);

    public final native void memcopy(Object dst, int dstOffset, Object src, int srcOffset, int length);

    public final native void rotateNV21Rotate(ByteBuffer srcY, int srcStrideY, ByteBuffer srcUV, int srcStrideUV, ByteBuffer dstY, int dstStrideY, ByteBuffer dstUV, int dstStrideUV, int width, int height, int degrees);

    static {
        System.loadLibrary("yuv");
    }
}
