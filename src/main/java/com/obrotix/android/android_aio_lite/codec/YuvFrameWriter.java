package com.obrotix.android.android_aio_lite.codec;

import android.media.MediaCodecInfo;

import java.nio.ByteBuffer;

/**
 * Writes an NV21 frame (Y plane, then interleaved V,U pairs at half width and height) into an
 * encoder input buffer in the encoder's color format: I420 (U plane, then V plane) for the planar
 * formats, NV12 (U,V pairs) for the semi-planar ones.
 */
public class YuvFrameWriter {
    private final int width;
    private final int height;
    private final boolean planar;
    private byte[] chroma;

    YuvFrameWriter(int width, int height, int colorFormat) {
        this.width = width;
        this.height = height;
        this.planar = colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
                || colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar;
    }

    /**
     * Puts the converted frame at dst's position, which ends just after it.
     */
    public void writeInto(byte[] frame, ByteBuffer dst) {
        final int sizeY = width * height;
        final int pairs = sizeY / 4;
        if (chroma == null) {
            chroma = new byte[pairs * 2];
        }
        for (int i = 0; i < pairs; i++) {
            final byte v = frame[sizeY + 2 * i];
            final byte u = frame[sizeY + 2 * i + 1];
            if (planar) {
                chroma[i] = u;
                chroma[pairs + i] = v;
            } else {
                chroma[2 * i] = u;
                chroma[2 * i + 1] = v;
            }
        }
        dst.put(frame, 0, sizeY);
        dst.put(chroma, 0, pairs * 2);
    }

    public void close() {
        chroma = null;
    }
}
