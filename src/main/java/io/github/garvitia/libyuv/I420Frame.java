/*
 * A frame made of a Y plane and one interleaved UV plane, sized width by height, that can be
 * rotated into another frame by the native NV21 rotate. The Factory either allocates one native
 * buffer and splits it into the two planes, freeing it when the frame is closed, or wraps a
 * caller's direct buffer with no close action. Both paths take strides and plane sizes from
 * compute.
 */
package io.github.garvitia.libyuv;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class I420Frame extends YuvFrameBase implements YuvSize {
    public static final Factory FACTORY = new Factory();
    private final YuvPlane yPlane;
    private final YuvPlane uvPlane;
    private final int width;
    private final int height;

    private I420Frame(ByteBuffer byteBuffer, YuvPlane yPlane, YuvPlane uvPlane, int width, int height, Runnable onClose) {
        super(byteBuffer, new YuvPlane[]{yPlane, uvPlane}, onClose);
        this.yPlane = yPlane;
        this.uvPlane = uvPlane;
        this.width = width;
        this.height = height;
    }

    public YuvPlane getYPlane() {
        return this.yPlane;
    }

    /**
     * Passes both frames' plane buffers and strides to native code; Rotation clamps the region to
     * the smaller of the two frames, so a dst without the rotated dimensions gets a cropped copy,
     * e.g. 640x480 at 90 degrees into 480x640 copies the whole frame.
     */
    public final void rotateInto(I420Frame dst, Rotation rotateMode) {
        Intrinsics.checkParameterIsNotNull(dst, "dst");
        Intrinsics.checkParameterIsNotNull(rotateMode, "rotateMode");
        Yuv.INSTANCE.rotateNV21Rotate(getYPlane().getBuffer(), getYPlane().getRowStride(), this.uvPlane.getBuffer(), this.uvPlane.getRowStride(), dst.getYPlane().getBuffer(), dst.getYPlane().getRowStride(), dst.uvPlane.getBuffer(), dst.uvPlane.getRowStride(), rotateMode.calculateWidth(this, dst), rotateMode.calculateHeight(this, dst), rotateMode.getDegrees());
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    public static final class Factory {
        private Factory() {
        }

        private static void releaseBuffer(ByteBuffer buffer) {
            Intrinsics.checkParameterIsNotNull(buffer, "$buffer");
            Yuv.INSTANCE.freeNativeBuffer(buffer);
        }

        public I420Frame allocate(int width, int height) {
            int[] layout = compute(width, height);
            int strideY = layout[0];
            int sizeY = layout[1];
            int strideUV = layout[2];
            int sizeUV = layout[3];
            // One allocation holds both planes, e.g. 4x3 needs 12 + 8 = 20 bytes; split is given
            // the two sizes and returns the Y buffer, then the UV buffer.
            ByteBuffer buffer = NativeBufferKt.allocateNativeBuffer(sizeY + sizeUV);
            ByteBuffer[] buffers = NativeBufferKt.split(buffer, sizeY, sizeUV);
            ByteBuffer bufferY = buffers[0];
            ByteBuffer bufferUV = buffers[1];
            // The close action frees the native buffer, so closing the frame is what releases this
            // memory.
            return new I420Frame(buffer, new BufferPlane(strideY, bufferY), new BufferPlane(strideUV, bufferUV), width, height, () -> releaseBuffer(buffer));
        }

        public I420Frame wrap(ByteBuffer buffer, int width, int height) {
            Intrinsics.checkParameterIsNotNull(buffer, "buffer");
            // Only direct buffers are accepted; a heap buffer throws IllegalStateException.
            if (!buffer.isDirect()) {
                throw new IllegalStateException("Unsupported non-direct ByteBuffer.");
            }
            int[] layout = compute(width, height);
            int strideY = layout[0];
            int sizeY = layout[1];
            int strideUV = layout[2];
            ByteBuffer[] buffers = NativeBufferKt.split(buffer, sizeY, layout[3]);
            ByteBuffer bufferY = buffers[0];
            ByteBuffer bufferUV = buffers[1];
            // No close action: the memory stays owned by the caller and has to outlive the frame.
            return new I420Frame(buffer, new BufferPlane(strideY, bufferY), new BufferPlane(strideUV, bufferUV), width, height, null);
        }

        // {Y步长, Y大小, UV步长, UV大小}
        private int[] compute(int width, int height) {
            // The UV stride equals width. The UV plane has one row per two Y rows, rounded up, as
            // the NV21 rotate reads and writes it: 4x3 gives 4*2 = 8.
            return new int[]{width, width * height, width, width * ((height + 1) >> 1)};
        }
    }
}
