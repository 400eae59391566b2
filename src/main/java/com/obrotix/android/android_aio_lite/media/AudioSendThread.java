package com.obrotix.android.android_aio_lite.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.obrotix.android.android_aio_lite.codec2.Logger;
import com.obrotix.android.android_aio_lite.model.AudioPacket;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import talvovio.view.VisualizerView;

/**
 * Despite its name, plays received audio: queues the decoded packets of a stream and writes their
 * PCM to an AudioTrack set up from each packet's channel count, bits per sample and sample rate,
 * and shows each played frame on the visualizer as unsigned 8-bit samples (128 = silence). It
 * runs until release().
 * <p>
 * Of the stream settings, playback uses audioType (the AudioManager stream to play on) and AEC
 * (play on the voice-call stream, where the platform cancels the echo into the microphone);
 * channel, channelType and encodeType describe the stream on the wire, which packets arrive
 * already decoded from.
 */
public class AudioSendThread extends Thread {

    private final static String TAG = "AudioSendThread";

    /**
     * Packets waiting beyond this many are dropped from the head, so a stall adds no lasting delay.
     */
    private final static int MAX_QUEUED = 50;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final LinkedBlockingQueue<AudioPacket> queue = new LinkedBlockingQueue<>();

    private volatile boolean running = true;

    private volatile VisualizerView visualizer;

    private volatile int streamType;

    private AudioTrack track;

    private int trackChannels, trackBits, trackRate, trackStream;

    public AudioSendThread(int channel, int channelType, int encodeType, boolean AEC, int audioType) {
        super(TAG);
        updateStream(channel, channelType, encodeType, AEC, audioType);
    }

    public void pushPacket(AudioPacket packet) {
        if (!running || packet == null || packet.getBuf() == null) return;

        while (queue.size() >= MAX_QUEUED) {
            queue.poll();
        }
        queue.offer(packet);
    }

    public void setVisualizer(VisualizerView visualizerView) {
        visualizer = visualizerView;
    }

    /**
     * Takes effect from the next packet played.
     */
    public void updateStream(int channel, int channelType, int encodeType, boolean AEC, int audioType) {
        streamType = AEC ? AudioManager.STREAM_VOICE_CALL : audioType;
    }

    /**
     * Ends playback within 100 ms, wherever run() is executed.
     */
    public void release() {
        running = false;
        queue.clear();
    }

    @Override
    public void run() {
        try {
            while (running) {
                AudioPacket packet = queue.poll(100, TimeUnit.MILLISECONDS);
                if (packet != null && running) {
                    play(packet);
                }
            }
        } catch (InterruptedException e) {
            running = false;
        } finally {
            closeTrack();
        }
    }

    private void play(AudioPacket packet) {
        final int channels = packet.getChannel() == 2 ? 2 : 1;
        final int bits = packet.getBitrate() == 8 ? 8 : 16;
        final int rate = packet.getSample() > 0 ? packet.getSample() : 8000;
        final int stream = streamType;
        if (track == null || channels != trackChannels || bits != trackBits || rate != trackRate
                || stream != trackStream) {
            closeTrack();
            openTrack(channels, bits, rate, stream);
            if (track == null) return;
        }

        final byte[] pcm = packet.getBuf();
        final int frameBytes = channels * bits / 8;
        track.write(pcm, 0, pcm.length - pcm.length % frameBytes);

        final VisualizerView view = visualizer;
        if (view != null) {
            // one unsigned sample per frame from the first channel; 16-bit PCM is little-endian,
            // so its high byte is the odd one
            final byte[] waveform = new byte[pcm.length / frameBytes];
            for (int i = 0; i < waveform.length; i++) {
                waveform[i] = bits == 8 ? pcm[i * frameBytes] : (byte) (pcm[i * frameBytes + 1] + 128);
            }
            mainHandler.post(() -> view.updateWaveform(waveform));
        }
    }

    private void openTrack(int channels, int bits, int rate, int stream) {
        final int channelMask = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        final int encoding = bits == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        final int minBuffer = AudioTrack.getMinBufferSize(rate, channelMask, encoding);
        try {
            AudioTrack t = new AudioTrack(stream, rate, channelMask, encoding,
                    Math.max(minBuffer * 2, rate * channels * bits / 8 / 5), AudioTrack.MODE_STREAM);
            if (t.getState() != AudioTrack.STATE_INITIALIZED) {
                t.release();
                return;
            }
            t.play();
            track = t;
            trackChannels = channels;
            trackBits = bits;
            trackRate = rate;
            trackStream = stream;
        } catch (RuntimeException e) {
            Logger.logError(TAG, "no audio track: " + e);
        }
    }

    private void closeTrack() {
        if (track != null) {
            try {
                track.stop();
            } catch (IllegalStateException ignored) {
            }
            track.release();
            track = null;
        }
    }
}
