/*
 * Encodes raw camera frames to H.264 and sends each encoded packet both over the native network
 * wrapper and to the local render manager. All state is static. start picks an encoder and a
 * color-format writer and configures the codec. encodeFrame rotates one I420 frame, queues it and
 * drains the output that is ready. release tears everything down so start can run again. A small
 * output seen before SPS/PPS is known is parsed for them. They are then put before every key frame
 * sent, and key frames are dropped until they exist.
 */
package com.obrotix.android.android_aio_lite.codec2;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;

import com.obrotix.android.android_aio_lite.app.LiteApplication;
import com.obrotix.android.android_aio_lite.codec.EncoderFactory;
import com.obrotix.android.android_aio_lite.codec.YuvFrameWriter;
import com.obrotix.android.android_aio_lite.model.H2645Packet;
import com.obrotix.android.android_sta_jni_avsz.NdkHelper;
import com.obrotix.android.android_sta_jni_avsz.ndk_wrapper_netty;

import io.github.garvitia.libyuv.I420Frame;
import io.github.garvitia.libyuv.Rotation;

import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoEncoder {
    private static final String tag = "VideoEncoder";

    /**
     * Channel id passed to the native send; setChannel ignores negative ids.
     */
    private static int channel = 0;

    private static MediaCodec codec = null;

    private static long timestamp = 0;

    private static YuvFrameWriter converter = null;

    /**
     * SPS then PPS, each after a 4-byte start code. Null until the codec config is parsed, and
     * null again after release.
     */
    private static byte[] spsPps = null;

    /**
     * Returns at once unless start has created both codec and converter.
     */
    public static void encodeFrame(byte[] frame) {
        if (codec == null) return;
        if (converter == null) return;

        try {
            // Copies the frame into a direct buffer for the libyuv wrapper. It is then rotated by
            // 270 degrees into a newly allocated frame.
            final ByteBuffer inputBuffer = ByteBuffer.allocateDirect(frame.length).put(frame);

            final I420Frame i420Frame = I420Frame.FACTORY.wrap(inputBuffer,
                    ActivityHelper.frameHeight, ActivityHelper.frameWidth);
            final I420Frame rotatedFrame =
                    I420Frame.FACTORY.allocate(i420Frame.getHeight(), i420Frame.getWidth());
            i420Frame.rotateInto(rotatedFrame, Rotation.ROTATE_270);
            byte[] rotatedFrameByte = rotatedFrame.toByteArray();
            // Frees the native buffer allocate() took, w*h*1.5 bytes a frame.
            rotatedFrame.close();

            ByteBuffer[] inputBuffers = codec.getInputBuffers();
            ByteBuffer[] outputBuffers = codec.getOutputBuffers();

            // Timeout 0: if no input buffer is free right now, the codec is flushed and this frame
            // is dropped.
            int inputBufferIndex = codec.dequeueInputBuffer(0);
            if (inputBufferIndex >= 0) {
                inputBuffers[inputBufferIndex].clear();

                // The converter writes the rotated bytes in the codec's color format; the buffer's
                // position afterwards gives the queued length.
                converter.writeInto(rotatedFrameByte, inputBuffers[inputBufferIndex]);

                codec.queueInputBuffer(inputBufferIndex, 0,
                        inputBuffers[inputBufferIndex].position(), System.nanoTime() / 1000, 0);

                // drain the encoded output
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                // Drains until dequeueOutputBuffer returns a status code or nothing within 40 ms.
                // Each encoded buffer is copied out, sent and released.
                while (true) {
                    if (codec == null) break;

                    int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 40000);
                    if (outputBufferIndex >= 0) {
                        // An output under 128 bytes seen while spsPps is null is treated as codec
                        // config. It is released and a key frame is requested, and this call
                        // returns without draining more.
                        if (bufferInfo.size < 128 && spsPps == null) {
                            byte [] configData = new byte[128];
                            ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                            outputBuffer.get(configData , 0, bufferInfo.size);
                            if (bufferInfo.size > 0 && configData[0] == 0
                                    && configData[1] == 0 && configData[2] == 0 && configData[3] == 1) {
                                // split the codec config at its start codes into SPS (NAL type 7) and PPS
                                byte [] mSPS = null;
                                byte [] mPPS = null;
                                int nalStart = 4;
                                // E.g. a 22-byte config of start code, 10-byte SPS, start code,
                                // 4-byte PPS. The first pass stops nalEnd at 14 and copies 10
                                // bytes as SPS. The second finds no further start code, sets
                                // nalEnd to 22 and copies 4 bytes as PPS. nalStart becomes 26 and
                                // ends the loop.
                                for (int nalEnd = 4; nalEnd < bufferInfo.size; nalEnd = nalStart) {
                                    while ((configData[nalEnd + 0] != 0 || configData[nalEnd + 1] != 0
                                            || configData[nalEnd + 2] != 0 || configData[nalEnd + 3] != 1)
                                            && nalEnd + 3 < bufferInfo.size) {
                                        nalEnd++;
                                    }

                                    if (nalEnd + 3 >= bufferInfo.size) {
                                        nalEnd = bufferInfo.size;
                                    }

                                    final int nalLength = nalEnd - nalStart;
                                    // Any NAL other than SPS is stored as PPS, so with several
                                    // such NALs the last one wins.
                                    if ((configData[nalStart] & 0x1F) == 0x07) {
                                        mSPS = new byte[nalLength + 4];
                                        mSPS[0] = 0;
                                        mSPS[1] = 0;
                                        mSPS[2] = 0;
                                        mSPS[3] = 1;
                                        System.arraycopy(configData, nalStart, mSPS, 4, nalLength);
                                    } else {
                                        mPPS = new byte[nalLength + 4];
                                        mPPS[0] = 0;
                                        mPPS[1] = 0;
                                        mPPS[2] = 0;
                                        mPPS[3] = 1;
                                        System.arraycopy(configData, nalStart, mPPS, 4, nalLength);
                                    }

                                    nalStart = nalEnd + 4;
                                }

                                // Both parts are needed; otherwise spsPps stays null and the next
                                // small output is tried again.
                                if (mSPS != null && mPPS != null) {
                                    spsPps = new byte[mPPS.length + mSPS.length];
                                    System.arraycopy(mSPS, 0, spsPps, 0, mSPS.length);
                                    System.arraycopy(mPPS, 0, spsPps, mSPS.length, mPPS.length);
                                    Logger.logDebug(tag, "[>=0]get sps pps data. " + spsPps.length + ", " + Base64.encodeToString(spsPps, 0, spsPps.length, Base64.NO_WRAP));
                                }
                            }

                            // Gives the buffer back to the codec, which otherwise runs short of
                            // output buffers.
                            codec.releaseOutputBuffer(outputBufferIndex, false);
                            requestKeyFrame();

                            return;
                        }

                        ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                        // Keyed by thread CPU time in milliseconds, so two puts in the same
                        // millisecond share a key and the later one replaces the earlier.
                        Long ts = SystemClock.currentThreadTimeMillis();
                        FrameCache.put(ts, new byte[bufferInfo.size]);
                        outputBuffer.get(FrameCache.get(ts), 0, bufferInfo.size);

                        sendPacket(FrameCache.get(ts));

                        codec.releaseOutputBuffer(outputBufferIndex, false);
                        bufferInfo = new MediaCodec.BufferInfo();
                    } else {
                        break;
                    }
                }

            } else {
                codec.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void configureCodec(EncoderFactory codecInfo) {
        if (codecInfo == null) return;

        try {
            final int w = ActivityHelper.frameWidth;
            final int h = ActivityHelper.frameHeight;
            // Two bits per pixel scaled by 25/20, e.g. 640x480 gives 480*2*640*25/20 = 768000 bits
            // per second.
            final int bitrate = h * 2 * w * 25 / 20;

            codec = MediaCodec.createByCodecName(codecInfo.getCodecName());
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, w, h);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, ActivityHelper.frameHeight * 3 * ActivityHelper.frameWidth / 2);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, codecInfo.getColorFormat());
            // The interval is in seconds, so scheduled key frames come 25 s apart, about 625
            // frames at 25 fps, besides those forced by requestKeyFrame.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 25);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void sendPacket(byte [] frame) {
        if (frame == null) return;

        // packet type: 1 for key frames (sent with SPS/PPS in front), 2 for others
        int type = 2;
        // Looks for an IDR slice (type 5) after either a 3-byte or a 4-byte start code.
        if ((frame[3] & 0x1f) == 5 || (frame[4] & 0x1f) == 5) {
            if (null == spsPps) {
                return;
            }

            // The key frame is rebuilt in a cached array as spsPps followed by the frame, and that
            // array then replaces frame for both sends.
            Long ts = SystemClock.currentThreadTimeMillis();
            type = 1;
            FrameCache.put(ts, new byte[frame.length + spsPps.length]);
            System.arraycopy(spsPps, 0, FrameCache.get(ts), 0, spsPps.length);
            System.arraycopy(frame, 0, FrameCache.get(ts), spsPps.length, frame.length);
            frame = FrameCache.get(ts);
        }

        // Width goes before height, the frameWidth x frameHeight the codec encodes; the rate is
        // fixed at 25. The same bytes also go to the local renderer below.
        ndk_wrapper_netty.instance().avsz_send_vid(0, channel, frame, type, ActivityHelper.frameWidth, ActivityHelper.frameHeight, 25);

        VideoRenderManager.dispatchPacket(new H2645Packet(NdkHelper.getUsrGuid(), frame, type,
                ActivityHelper.frameWidth, ActivityHelper.frameHeight, 25, MediaFormat.MIMETYPE_VIDEO_AVC));
    }

    /**
     * Asks the running encoder for a sync frame soon; does nothing before start or after release.
     */
    public static void requestKeyFrame() {
        if (codec == null) return;

        Bundle bundle = new Bundle();
        bundle.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
        codec.setParameters(bundle);

        Logger.logError(tag, "reqInterval");
    }

    public static void setChannel(int id) {
        if (id < 0) return;

        channel = id;
    }

    public static void start() {
        // A non-null converter means the encoder is already started, so repeat calls do nothing
        // until release.
        if (converter != null) return;

        EncoderFactory codecInfo = EncoderFactory.create(LiteApplication.getAppContext(), ActivityHelper.frameHeight, ActivityHelper.frameWidth);
        // Without an H.264 encoder the encoder stays off instead of throwing at its caller.
        if (codecInfo == null) return;
        converter = codecInfo.createWriter();

        configureCodec(codecInfo);
    }

    public static void release() {
        if (converter != null) {
            converter.close();
            converter = null;
        }

        if (codec != null) {
            codec.release();
            codec = null;
        }

        spsPps = null;
        timestamp = 0;

        FrameCache.clear();
    }
}
