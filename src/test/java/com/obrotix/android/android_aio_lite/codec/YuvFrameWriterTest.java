/*
 * Checks how YuvFrameWriter rearranges a 4 x 2 NV21 frame for two encoder color formats; the eight
 * Y bytes pass through unchanged and only the chroma bytes move.
 */
package com.obrotix.android.android_aio_lite.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.media.MediaCodecInfo.CodecCapabilities;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class YuvFrameWriterTest {

    // NV21, 4 x 2: eight Y bytes, then the VU pairs (20,30) (21,31)
    private static final byte[] NV21 = {0, 1, 2, 3, 4, 5, 6, 7, 20, 30, 21, 31};

    /**
     * The 32-byte buffer is larger than the 4 * 2 * 3 / 2 = 12-byte frame, so the position check
     * proves exactly one frame was written, and only those bytes are compared.
     */
    private static byte[] write(int colorFormat) {
        ByteBuffer input = ByteBuffer.allocate(32);
        new YuvFrameWriter(4, 2, colorFormat).writeInto(NV21, input);
        assertEquals(NV21.length, input.position());
        return Arrays.copyOf(input.array(), input.position());
    }

    @Test
    public void semiPlanarEncodersGetUvPairs() {
        // The V,U pairs (20,30) (21,31) become U,V pairs (30,20) (31,21).
        assertArrayEquals(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 30, 20, 31, 21},
                write(CodecCapabilities.COLOR_FormatYUV420SemiPlanar));
    }

    @Test
    public void planarEncodersGetTheUPlaneThenTheVPlane() {
        // All U bytes (30, 31) come first, then all V bytes (20, 21).
        assertArrayEquals(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 30, 31, 20, 21},
                write(CodecCapabilities.COLOR_FormatYUV420Planar));
    }
}
