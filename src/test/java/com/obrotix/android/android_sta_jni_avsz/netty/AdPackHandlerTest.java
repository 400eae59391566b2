/*
 * Encodes a 160-sample tone into an audio frame with Wrapper.adWrapper. The frame is passed
 * through length framing, AioDecoder and AdPackHandler on an EmbeddedChannel, and the test checks
 * what AudioController plays. The stream is started before the frame arrives. The played PCM must
 * keep the original length, with each sample within G.711's error.
 */
package com.obrotix.android.android_sta_jni_avsz.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioManager;

import com.obrotix.android.android_aio_lite.codec2.AudioController;

import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdPackHandlerTest {

    @Test
    public void aSentAudioFrameIsPlayedAsPcmCloseToItsOwn() throws Exception {
        LinkedBlockingQueue<byte[]> played = new LinkedBlockingQueue<>();
        // Every buffer written to a shadowed AudioTrack lands in the queue.
        ShadowAudioTrack.addAudioDataListener((track, pcm, format) -> played.add(pcm));
        AudioController.startStream(1, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, "task", false,
                AudioManager.STREAM_MUSIC);
        Wrapper.START_AV_ENC = "g711"; // as start_av sets it
        short[] tone = new short[160];
        for (int i = 0; i < tone.length; i++) {
            // A sine of period 6π, about 18.8 samples, with peaks of 12000, well inside the 16-bit
            // range.
            tone[i] = (short) (12000 * Math.sin(i / 3.0));
        }
        // Little-endian 16-bit samples: 160 * 2 = 320 bytes.
        ByteBuffer pcm = ByteBuffer.allocate(tone.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        pcm.asShortBuffer().put(tone);
        byte[] frame = Wrapper.adWrapper("peer", pcm.array(), 1, 16, 8000, 0, 0, null);

        // The frame decoder reads a 4-byte length at offset 0 and strips nothing, so AioDecoder
        // receives the length prefix together with the frame bytes.
        EmbeddedChannel channel = new EmbeddedChannel(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4),
                new AioDecoder(), new AdPackHandler());
        // writeInt writes big-endian, the byte order LengthFieldBasedFrameDecoder reads by
        // default.
        channel.writeInbound(Unpooled.buffer().writeInt(frame.length).writeBytes(frame));

        byte[] out = played.poll(5, TimeUnit.SECONDS);
        // Release comes before the assertions, so a failed check does not leave the stream
        // running.
        AudioController.release();
        assertEquals(pcm.capacity(), out.length);
        ShortBuffer samples = ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        for (short sample : tone) {
            // G.711 keeps 4 bits of mantissa: the error stays within 1/16 of the sample, and 16 near 0
            assertTrue(Math.abs(samples.get() - sample) <= Math.max(16, Math.abs(sample) / 16));
        }
    }
}
