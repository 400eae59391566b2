/*
 * Decodes H2645Packet video onto a SurfaceView on its own thread. A producer calls enqueue, which
 * builds the VideoDecoder from the first packet once a surface exists. It then posts a
 * surface-init event and keeps packets in a bounded queue that drops the oldest. run polls that
 * queue, can skip packets until the first key frame, and feeds each packet to decodeFrame with a
 * short retry. The surface callback tracks the holder and stops the decoder when the surface goes
 * away. quit ends the loop, after which run stops the decoder, drops its state and signals
 * stopSignal once.
 */
package com.obrotix.android.android_aio_lite.media;

import android.util.Log;
import android.util.Pair;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.obrotix.android.android_aio_lite.codec2.Logger;
import com.obrotix.android.android_aio_lite.codec2.VideoDecoder;
import com.obrotix.android.android_aio_lite.model.AppEvent;
import com.obrotix.android.android_aio_lite.model.H2645Packet;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class VideoDecodeThread extends Thread {

    /**
     * Holds at most 25 packets between enqueue and the decode loop; null when the view was null
     * and after run ends.
     */
    private BlockingQueue<H2645Packet> packetQueue;

    private boolean startWithKeyFrame;

    private volatile boolean running;

    // Both are cleared by the surface callback on the UI thread while enqueue and the decode
    // loop use them.
    private volatile SurfaceHolder surfaceHolder;

    private volatile VideoDecoder decoder;

    /**
     * Static and single-use: run posts to it once at the end and then clears it, so it must be set
     * before quit for each thread whose end should be observed.
     */
    public static MutableLiveData<Void> stopSignal;

    public VideoDecodeThread(@Nullable SurfaceView surfaceView, boolean startWithKeyFrame) {
        // With a null view the thread is never marked running and has no queue, so enqueue does
        // nothing and run goes straight to cleanup.
        if (null == surfaceView) {
            return;
        }
        this.startWithKeyFrame = startWithKeyFrame;
        this.running = true;
        this.packetQueue = new ArrayBlockingQueue<>(25);

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Only an empty holder is replaced; surfaceDestroyed clears it so that a recreated
                // surface is picked up.
                if (null == surfaceHolder) {
                    surfaceHolder = holder;
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                // Clearing the decoder makes the next enqueue build a new one for the recreated
                // surface; it is stopped first, so no codec is left running.
                if (null != decoder) {
                    decoder.stop();
                }
                decoder = null;
            }
        });
    }

    public void enqueue(H2645Packet packet) {
        if (running && null != surfaceHolder) {
            // The decoder is sized from the first packet that arrives while a surface exists, and
            // the event reports that width and height with the packet's sender.
            if (null == decoder) {
                decoder = new VideoDecoder(
                        surfaceHolder,
                        packet.getType(),
                        packet.getWidth(),
                        packet.getHeight(),
                        packet.getFps());

                org.greenrobot.eventbus.EventBus.getDefault().post(new AppEvent("type_video_surface_init",
                        Pair.create(packet.getWidth(), packet.getHeight()), packet.getSender()));
            }
            if (null != decoder && null != packetQueue) {
                // When full, the oldest packet is dropped before the new one is added, so the
                // queue keeps the latest 25.
                if (packetQueue.size() >= 25) {
                    packetQueue.poll();
                    Logger.logError("H2645Thread", "buffer overflow, throw away!!!");
                }
                packetQueue.offer(packet);
            }
        }
    }

    public void quit() {
        running = false;
    }

    @Override
    public void run() {
        super.run();
        boolean keyFrameReady = false;
        while (running) {
            try {
                H2645Packet packet = packetQueue.poll();
                if (null != packet) {
                    // keyFrameReady is local and never reset, so only packets before the first key
                    // frame are skipped.
                    if (startWithKeyFrame && !keyFrameReady) {
                        if (packet.getKeyFrm() != 1) {
                            continue;
                        }
                        keyFrameReady = true;
                    }

                    // 生产一帧需要一次retry循环
                    int retry = 0;
                    // A frame the decoder keeps refusing is tried 10 times about 1 ms apart and
                    // then dropped; the loop also stops if the surface callback clears the decoder
                    // or quit is called.
                    while (null != decoder && running &&
                            !decoder.decodeFrame(packet.getData(), 0, packet.getData().length)) {
                        ++retry;
                        Thread.sleep(1);
                        if (retry >= 10 || !running) {
                            break;
                        }
                    }
                } else {
                    // Polling instead of blocking lets quit take effect within about 5 ms when no
                    // packets arrive.
                    Thread.sleep(5);
                    if (!running) {
                        break;
                    }
                }

            } catch (Exception e) {
                // An interrupt during sleep lands here and is only logged; the loop ends only when
                // running is false.
                Logger.logDebug("H2645Thread", Log.getStackTraceString(e));
            }
        }

        // Cleanup runs on this thread after the loop, so the decoder is stopped here unless the
        // surface callback already did so.
        if (null != decoder) {
            decoder.stop();
            decoder = null;
        }
        if (null != packetQueue) { // none with a null view
            packetQueue.clear();
        }
        packetQueue = null;
        surfaceHolder = null;

        if (null != stopSignal) {
            // 通知解码全部动作结束
            stopSignal.postValue(null);
            stopSignal = null;
        }

        Logger.logInfo("H2645Thread", "h2645 thread stop!");
    }

}
