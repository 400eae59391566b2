package io.github.garvitia.libyuv;

import java.nio.ByteBuffer;

/**
 * Native frame memory: allocation through Yuv, planes as slices of one buffer, and copies out.
 */
public final class NativeBufferKt {
    private NativeBufferKt() {
    }

    /**
     * A direct buffer over native memory, which Yuv.freeNativeBuffer frees.
     */
    public static ByteBuffer allocateNativeBuffer(int capacity) {
        return Yuv.INSTANCE.allocNativeBuffer(capacity);
    }

    /**
     * Consecutive slices of the buffer from its start, one per size, each with limit = its size.
     * The buffer's own position and limit are neither read nor changed.
     */
    public static ByteBuffer[] split(ByteBuffer buffer, int... sizes) {
        ByteBuffer[] slices = new ByteBuffer[sizes.length];
        int offset = 0;
        for (int i = 0; i < sizes.length; i++) {
            ByteBuffer view = buffer.duplicate();
            view.clear();
            view.position(offset);
            view.limit(offset + sizes[i]);
            slices[i] = view.slice();
            offset += sizes[i];
        }
        return slices;
    }

    /**
     * Copies length bytes from src, starting srcOffset bytes from its start, into dst at dstOffset.
     */
    public static void copy(ByteBuffer src, byte[] dst, int dstOffset, int srcOffset, int length) {
        Yuv.INSTANCE.memcopy(dst, dstOffset, src, srcOffset, length);
    }
}
