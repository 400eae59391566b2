/*
 * Base frame that owns a backing buffer, its planes and a one-shot close action. Planes are read
 * in order into byte arrays, and closing drops the buffer, runs the action and empties the plane
 * list.
 */
package io.github.garvitia.libyuv;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public abstract class YuvFrameBase implements YuvSize {
    private ByteBuffer buffer;
    private YuvPlane[] planes;
    private final AtomicReference<Runnable> onClose;

    public YuvFrameBase(ByteBuffer byteBuffer, YuvPlane[] yuvPlanes, Runnable runnable) {
        Intrinsics.checkParameterIsNotNull(yuvPlanes, "planes");
        this.buffer = byteBuffer;
        this.planes = yuvPlanes;
        this.onClose = new AtomicReference<>(runnable);
    }

    public int readInto(byte[] dst) {
        Intrinsics.checkParameterIsNotNull(dst, "dst");
        int writePosition = 0;
        for (YuvPlane yuvPlane : getPlanes()) {
            ByteBuffer planeBuffer = yuvPlane.getBuffer();
            // Each plane copies up to its limit, cut to the room left, so a short dst gets a
            // prefix and the return value is the number of bytes written.
            int size = dst.length - writePosition;
            int length = Math.min(planeBuffer.limit(), size);
            NativeBufferKt.copy(planeBuffer, dst, writePosition, 0, length);
            writePosition += length;
        }
        return writePosition;
    }

    public byte[] toByteArray() {
        int length = 0;
        for (YuvPlane yuvPlane : getPlanes()) {
            length += yuvPlane.getBuffer().limit();
        }
        byte[] bytes = new byte[length];
        readInto(bytes);
        return bytes;
    }

    public YuvPlane[] getPlanes() {
        return this.planes;
    }

    @Override
    public void close() {
        this.buffer = null;
        // getAndSet makes the close action run at most once, even if close is called again or from
        // two threads.
        Runnable runnable = this.onClose.getAndSet(null);
        if (runnable != null) {
            runnable.run();
        }
        // After close there are no planes, so readInto returns 0 and toByteArray returns an empty
        // array.
        setPlanes(new YuvPlane[0]);
    }

    public void setPlanes(YuvPlane[] yuvPlanes) {
        Intrinsics.checkParameterIsNotNull(yuvPlanes, "<set-?>");
        this.planes = yuvPlanes;
    }
}
