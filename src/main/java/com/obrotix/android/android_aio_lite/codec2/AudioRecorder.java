package com.obrotix.android.android_aio_lite.codec2;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Microphone capture: mono 16-bit PCM at SAMPLE_RATE from AudioRecord, handed frame by frame to
 * the listener on the recorder's own thread. Each frame is a new array.
 */
public class AudioRecorder {

    private final static String TAG = "AudioRecorder";

    /**
     * The capture rate, which the audio header of sent frames must state (G.711 is 8 kHz).
     */
    public final static int SAMPLE_RATE = 8000;

    public interface OnAudioFrameCapturedListener {
        void onAudioFrameCaptured(byte[] audioData, int size);
    }

    private volatile OnAudioFrameCapturedListener listener;

    private volatile boolean running;

    public void setOnAudioFrameCapturedListener(OnAudioFrameCapturedListener listener) {
        this.listener = listener;
    }

    /**
     * Starts capture in frames of sampleSize samples; isRunning() tells whether it started (it
     * does not without the microphone or its permission).
     */
    public synchronized void prepare(int sampleSize) {
        if (running) return;

        final int frameBytes = Math.max(1, sampleSize) * 2;
        final int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record;
        try {
            // The voice-communication source brings the platform's echo cancelling.
            record = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minBuffer, frameBytes * 4));
        } catch (RuntimeException e) {
            Logger.logError(TAG, "no recorder: " + e);
            return;
        }
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return;
        }
        try {
            record.startRecording();
        } catch (IllegalStateException e) {
            Logger.logError(TAG, "not recording: " + e);
        }
        if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            record.release();
            return;
        }
        running = true;
        new Thread(() -> capture(record, frameBytes), TAG).start();
    }

    /**
     * Runs until stop() or a read error, then releases the recorder.
     */
    private void capture(AudioRecord record, int frameBytes) {
        while (running) {
            byte[] frame = new byte[frameBytes];
            int read = record.read(frame, 0, frameBytes);
            if (read < 0) {
                Logger.logError(TAG, "read error: " + read);
                break;
            }
            OnAudioFrameCapturedListener l = listener;
            if (read > 0 && l != null) {
                l.onAudioFrameCaptured(frame, read);
            }
        }
        running = false;
        try {
            record.stop();
        } catch (IllegalStateException ignored) {
        }
        record.release();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Ends capture; the recorder is released once its last read returns (one frame at most).
     */
    public void stop() {
        running = false;
    }
}
