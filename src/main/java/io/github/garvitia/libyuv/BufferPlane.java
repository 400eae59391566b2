/*
 * One image plane as a byte buffer plus its row stride; the buffer must not be null and is kept as
 * given, so it shares memory with the caller.
 */
package io.github.garvitia.libyuv;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class BufferPlane implements YuvPlane {
    private final int stride;
    private final ByteBuffer buffer;

    public BufferPlane(int stride, ByteBuffer byteBuffer) {
        Intrinsics.checkParameterIsNotNull(byteBuffer, "buffer");
        this.stride = stride;
        this.buffer = byteBuffer;
    }

    @Override
    public ByteBuffer getBuffer() {
        return this.buffer;
    }

    @Override
    public int getRowStride() {
        return this.stride;
    }
}
