/*
 * Feeds one PCM packet to an AudioSendThread and checks both outputs. These are the bytes written
 * to the shadowed AudioTrack and the waveform handed to a VisualizerView, whose updateWaveform is
 * overridden to capture it. The thread is started before the packet is pushed and released at the
 * end.
 */
package com.obrotix.android.android_aio_lite.media;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.Looper;

import com.obrotix.android.android_aio_lite.model.AudioPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import talvovio.view.VisualizerView;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioSendThreadTest {

    @Test
    public void playsThePcmAndShowsItAsUnsignedBytes() throws Exception {
        BlockingQueue<byte[]> played = new ArrayBlockingQueue<>(4);
        // A clone is stored, so the copy does not change if the array passed in is reused.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.offer(data.clone()));
        BlockingQueue<byte[]> shown = new ArrayBlockingQueue<>(4);
        VisualizerView view = new VisualizerView(RuntimeEnvironment.getApplication()) {
            @Override
            public void updateWaveform(byte[] waveform) {
                shown.offer(waveform);
            }
        };
        AudioSendThread player = new AudioSendThread(0, 1, 4, false, AudioManager.STREAM_MUSIC);
        player.setVisualizer(view);
        player.start();

        // 16-bit little-endian samples 0, 0x4000, -0x4000
        byte[] pcm = {0, 0, 0, 0x40, 0, (byte) 0xC0};
        player.pushPacket(new AudioPacket("peer", pcm, 1, 16, 8000, 0));

        // Waits up to 5 s for the PCM to be played unchanged.
        assertArrayEquals(pcm, played.poll(5, TimeUnit.SECONDS));
        byte[] waveform = null;
        // The waveform reaches the view through the main looper, so each pass runs its pending
        // tasks and then polls for 10 ms, up to 500 times (about 5 s).
        for (int i = 0; i < 500 && waveform == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            waveform = shown.poll(10, TimeUnit.MILLISECONDS);
        }
        // 128 (silence), 192, 64 as unsigned bytes
        assertArrayEquals(new byte[] {(byte) 128, (byte) 192, 64}, waveform);
        player.release();
    }
}
