package com.obrotix.android.android_aio_lite.codec;

import android.content.Context;
import android.media.MediaFormat;

/**
 * The H.264 encoder VideoEncoder uses: the first encoder CodecHelper lists for "video/avc" that
 * keeps a color format, that format, and the writer that brings camera frames into it.
 */
public class EncoderFactory {
    private final String codecName;
    private final int colorFormat;
    private final int width;
    private final int height;

    private EncoderFactory(String codecName, int colorFormat, int width, int height) {
        this.codecName = codecName;
        this.colorFormat = colorFormat;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns null when the platform has no such encoder. The context is not needed: the codec
     * list is global.
     */
    public static EncoderFactory create(Context context, int height, int width) {
        for (CodecHelper.CodecInfo info : CodecHelper.getEncoderInfos(MediaFormat.MIMETYPE_VIDEO_AVC)) {
            // CodecHelper's placeholder for "none found" has a null name.
            if (info.name != null && info.colorFormats.length > 0) {
                return new EncoderFactory(info.name, info.colorFormats[0], width, height);
            }
        }
        return null;
    }

    /**
     * Takes frames of width x height.
     */
    public YuvFrameWriter createWriter() {
        return new YuvFrameWriter(width, height, colorFormat);
    }

    public String getCodecName() {
        return codecName;
    }

    public int getColorFormat() {
        return colorFormat;
    }
}
