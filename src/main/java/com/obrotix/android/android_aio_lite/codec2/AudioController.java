/*
 * Coordinates microphone capture and one shared audio send thread through static state.
 * startCapture builds an AudioRecorder whose captured frames go straight to the native
 * avsz_send_aud call, tagged with the current streamId. startStream and release keep a reference
 * count keyed on guid. The first start creates an AudioSendThread and runs it on the ThreadPools
 * executor, and later starts update it. The release that brings the count to zero clears the
 * broadcast flag and stops the sender. pushPacket and setVisualizer forward to that sender when it
 * exists, and the volume helpers act on the music stream through AudioManager.
 */
package com.obrotix.android.android_aio_lite.codec2;

import android.content.Context;
import android.media.AudioManager;

import androidx.annotation.Nullable;

import com.obrotix.android.android_aio_lite.app.LiteApplication;
import com.obrotix.android.android_aio_lite.executor.ThreadPools;
import com.obrotix.android.android_aio_lite.media.AudioSendThread;
import com.obrotix.android.android_aio_lite.model.AudioPacket;
import com.obrotix.android.android_sta_jni_avsz.NdkHelper;
import com.obrotix.android.android_sta_jni_avsz.ndk_wrapper_netty;

import java.util.concurrent.atomic.AtomicInteger;

import me.xiaopan.java.lang.StringUtils;
import talvovio.view.VisualizerView;

public class AudioController {

    private final static String TAG = "AudioController";

    private volatile static AudioSendThread sender;

    private volatile static AudioRecorder recorder;

    private volatile static VisualizerView visualizer;

    private volatile static int streamId;

    /**
     * Counts distinct guids passed to startStream since the last full release; passing the current
     * guid again does not add to it.
     */
    private volatile static AtomicInteger refCount = new AtomicInteger(0);

    private volatile static String guid = "";

    /**
     * A recorder is created and prepared when there is none running (one that failed to start or
     * stopped by itself is replaced); later calls just report whether it is running.
     */
    public static boolean startCapture(int sampleSize) {
        if (null == recorder || !recorder.isRunning()) {
            unmuteMicrophone();
            recorder = new AudioRecorder();
            // streamId is read on each frame, so a later setStreamId changes the id of the frames
            // that follow without restarting capture.
            recorder.setOnAudioFrameCapturedListener((audioData, size) -> {
                ndk_wrapper_netty.instance().avsz_send_aud(
                        0,
                        streamId,
                        audioData,
                        1,
                        16,
                        size);
            });
            recorder.prepare(sampleSize);
        }
        return recorder.isRunning();
    }

    public static void stopCapture() {
        // A recorder that is not running is kept; a later startCapture replaces it.
        if (null != recorder && recorder.isRunning()) {
            recorder.stop();
            recorder = null;
        }
    }

    public static int getVolume() {
        AudioManager audioMgr = (AudioManager)
                LiteApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // Falls back to 0 when the audio service is unavailable; getMaxVolume does the same.
        return audioMgr != null ? audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    public static int getMaxVolume() {
        AudioManager audioMgr = (AudioManager)
                LiteApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        return audioMgr != null ? audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    public static void pushPacket(AudioPacket audioPacket) {
        // Packets pushed before startStream or after the final release are dropped.
        if (null != sender) {
            sender.pushPacket(audioPacket);
        }
    }

    public static void forceStop() {
        // Setting the count to 1 lets the single release call below reach zero and tear everything
        // down, however many guids were counted; with a count of 0 nothing happens.
        if (refCount.get() > 0) {
            refCount.set(1);
            release();
        }
    }

    public static void setStreamId(int streamId) {
        // Negative ids are ignored and the previous id stays in use.
        if (streamId >= 0) {
            AudioController.streamId = streamId;
        }
    }

    public static void setVolume(int newVolume) {
        AudioManager audioMgr = (AudioManager)
                LiteApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioMgr != null) {
            // The first attempt asks for no sound or vibration; the retry below runs only when the
            // stream ended up lower than requested.
            audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC,
                    newVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            // 音量未生效时, 带界面标志重新设置
            if (audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC) < newVolume) {
                audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC,
                        newVolume, AudioManager.FLAG_SHOW_UI);
            }
        }
    }

    private static void unmuteMicrophone() {
        AudioManager audioManager = (AudioManager)
                LiteApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // Runs before each new recorder, so capture does not begin with the system microphone
        // muted.
        if (null != audioManager && audioManager.isMicrophoneMute()) {
            audioManager.setMicrophoneMute(false);
        }
    }

    public static void setVisualizer(@Nullable VisualizerView visualizerView) {
        // Kept for a sender started later, which would otherwise never show the waveform.
        visualizer = visualizerView;
        if (null != sender) {
            sender.setVisualizer(visualizerView);
        }
    }

    public static void startStream(int channel,
                                   int channelType,
                                   int encodeType,
                                   String guid,
                                   boolean AEC,
                                   int audioType) {
        if (StringUtils.isEmpty(guid)) {
            return;
        }
        // Example: starting with A gives count 1, A again keeps 1, then B gives 2 and guid B; two
        // releases are then needed to stop the sender.
        if (!AudioController.guid.equalsIgnoreCase(guid)) {
            refCount.incrementAndGet();
            AudioController.guid = guid;
        }
        Logger.logError(TAG, "start count: " + refCount + ", guid: " + AudioController.guid);

        // The stored visualizer is handed to a new sender, so a view set before the stream started
        // still gets the waveform.
        if (null == sender) {
            sender = new AudioSendThread(channel, channelType, encodeType, AEC, audioType);
            sender.setVisualizer(visualizer);
            ThreadPools.getExecutor().execute(sender);
        } else {
            // 更新音频流
            sender.updateStream(channel, channelType, encodeType, AEC, audioType);
        }
    }

    public static void release() {
        // The logged value is the count after this release, computed before the decrement happens.
        Logger.logError(TAG, "stop count: " + (refCount.get() - 1) + ", guid: " + guid);
        if (refCount.decrementAndGet() <= 0) {
            if (NdkHelper.isBroadStatus()) {
                NdkHelper.setBroadStatus(false);
            }
            // Resets a count that went negative when release ran with nothing started, so the next
            // startStream counts from 1.
            refCount.set(0);
            guid = "";
            if (null != sender) {
                // The field is cleared after release and interrupt so the next startStream builds
                // a fresh thread.
                sender.release();
                sender.interrupt();
                sender = null;
            }
        }
    }
}
