/*
 * Decodes compressed video frames with a MediaCodec that renders straight to a SurfaceHolder's
 * surface. The constructor configures and starts the codec. Each decodeFrame call queues one input
 * buffer and renders at most one ready output buffer. stop releases the codec, and decodeFrame
 * does nothing after that. decodeFrame returns false only when no input buffer frees up in time or
 * the end-of-stream flag is seen.
 */
package com.obrotix.android.android_aio_lite.codec2;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.SurfaceHolder;

import me.xiaopan.java.lang.StringUtils;

import java.nio.ByteBuffer;

public class VideoDecoder {
    private static final String tag = "VideoDecoder";

    private MediaCodec decoder = null;
    private MediaCodec.BufferInfo bufferInfo;
    private boolean running;
    /**
     * Counts queued frames; together with frameRate it gives each input's presentation time.
     */
    private long frameCount;
    private int frameRate;

    public VideoDecoder(SurfaceHolder holder, String mimeType, int width, int height, int frameRate) {
        // These early returns leave decoder null and running false, so decodeFrame later returns
        // true without decoding.
        if (holder == null) return;
        if (StringUtils.isEmpty(mimeType)) return;

        try {
            this.frameRate = frameRate;
            frameCount = 0L;
            running = true;

            decoder = MediaCodec.createDecoderByType(mimeType);

            MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);
            // Room for one 4:2:0 frame at 1.5 bytes per pixel, e.g. 640x480 gives 460800 bytes.
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, height * 3 * width / 2);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            decoder.configure(format, holder.getSurface(), null, 0);
            decoder.start();

            bufferInfo = new MediaCodec.BufferInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean drainOutput(int timeoutUs) {
        if (!running || decoder == null || bufferInfo == null) return false;

        // The three status codes are logged and give false. Any other value is taken as a buffer
        // index, rendered to the surface and released.
        final int outIndex = decoder.dequeueOutputBuffer(bufferInfo, timeoutUs);
        switch (outIndex) {
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                Logger.logError(tag, "outIndex: " +outIndex);
                break;
            default:
            {
                decoder.releaseOutputBuffer(outIndex, true);

                return true;
            }
        }

        return false;
    }

    public boolean decodeFrame(byte[] videoData, int offset, int dataLen) {
        try {
            if ((!running) || (decoder == null)) {
                return true;
            }

            ByteBuffer[] inputBuffers = decoder.getInputBuffers();
            // Waits up to 0.5 s for an input buffer. If none frees up, flush discards everything
            // queued and in flight, and this frame is dropped.
            final int inIndex = decoder.dequeueInputBuffer(500000);
            if (inIndex < 0) {
                decoder.flush();
                return false;
            }

            final ByteBuffer buffer = inputBuffers[inIndex];
            buffer.clear();
            buffer.put(videoData, offset, dataLen);
            // Timestamp in microseconds from the frame count. E.g. the fourth frame (count 3) at
            // 25 fps gets 3*1000000/25 = 120000. frameRate must not be zero.
            decoder.queueInputBuffer(inIndex, 0, dataLen,  frameCount++ * 1000000 / frameRate, 0);

            drainOutput(0);

            boolean retVal = running;

            if (retVal) {
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    retVal = false;
                    Logger.logError(tag, "BUFFER_FLAG_END_OF_STREAM");
                }
            }

            return retVal;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(tag, "decoder error: " + e.getMessage());
        }

        return true;
    }

    public void stop() {
        Logger.logError(tag, "stopDecode");

        running = false;
        try {
            if (decoder != null) {
                decoder.stop();
                decoder.release();
                decoder = null;
            }
            bufferInfo = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
