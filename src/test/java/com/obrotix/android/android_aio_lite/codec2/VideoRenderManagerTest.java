/*
 * Drives VideoRenderManager with Robolectric's MediaCodec and SurfaceView shadows. Packets are
 * dispatched by sender name, and only the decoder for a surface registered under that name should
 * receive them. A second test starts a task without a surface, which must post
 * VideoDecodeThread.stopSignal and clear it.
 */
package com.obrotix.android.android_aio_lite.codec2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.lifecycle.MutableLiveData;

import com.obrotix.android.android_aio_lite.media.VideoDecodeThread;
import com.obrotix.android.android_aio_lite.model.H2645Packet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoRenderManagerTest {

    @After
    public void stop() {
        // Ends whatever render tasks the test started, so none carries into the next test.
        VideoRenderManager.stopAll();
    }

    @Test
    public void packetOfASenderReachesTheDecoderOfItsSurface() throws Exception {
        BlockingQueue<byte[]> decoded = new ArrayBlockingQueue<>(4);
        // The fake AVC decoder, with 4096-byte buffers, copies each input buffer into the decoded
        // queue, so the queue shows exactly which packet bytes reached a decoder.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(4096, 4096,
                (in, out) -> {
                    byte[] frame = new byte[in.remaining()];
                    in.get(frame);
                    decoded.offer(frame);
                }));
        SurfaceView surfaceView = new SurfaceView(RuntimeEnvironment.getApplication());
        VideoRenderManager.addSurface("peer", surfaceView);
        // Robolectric's holder never announces its surface by itself
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            // Calling surfaceCreated by hand is what lets the manager open a decoder on this
            // surface.
            callback.surfaceCreated(surfaceView.getHolder());
        }

        byte[] keyFrame = {0, 0, 0, 1, 0x65, 1, 2, 3};
        // The packet from "other" goes first on purpose: had it reached the decoder, the first
        // poll would return its bytes and the assertion would fail.
        VideoRenderManager.dispatchPacket(new H2645Packet("other", new byte[] {0, 0, 0, 1, 0x65, 9}, 1, 64, 48, 25,
                MediaFormat.MIMETYPE_VIDEO_AVC));
        VideoRenderManager.dispatchPacket(new H2645Packet("peer", keyFrame, 1, 64, 48, 25,
                MediaFormat.MIMETYPE_VIDEO_AVC));

        // Waits up to 5 s for the decoder to be fed.
        assertArrayEquals(keyFrame, decoded.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void aTaskWithoutASurfaceEndsWithItsStopSignal() throws Exception {
        // A fresh MutableLiveData gives the test a non-null value to watch go back to null.
        VideoDecodeThread.stopSignal = new MutableLiveData<>();
        VideoRenderManager.addSurface("peer", null);
        // Checks every 50 ms, up to 100 times (about 5 s), for the field to be cleared.
        for (int i = 0; i < 100 && VideoDecodeThread.stopSignal != null; i++) {
            Thread.sleep(50);
        }
        assertNull(VideoDecodeThread.stopSignal); // posted and cleared once the task has ended
    }
}
