/*
 * Keeps one VideoDecodeThread per string id in a static map, and starts each one on the shared
 * ThreadPools executor when its surface is added. dispatchPacket looks up the decoder by the
 * packet's sender, so surface ids must equal sender names for frames to reach a surface.
 * removeSurface and stopAll take decoders out of the map and call quit on each.
 */
package com.obrotix.android.android_aio_lite.codec2;

import android.view.SurfaceView;

import com.obrotix.android.android_aio_lite.executor.ThreadPools;
import com.obrotix.android.android_aio_lite.media.VideoDecodeThread;
import com.obrotix.android.android_aio_lite.model.H2645Packet;

import org.apache.mina.util.CopyOnWriteMap;

import java.util.Set;

public class VideoRenderManager {

    private final static String logTag = "VideoRenderManager";

    /**
     * Shared by every static method; a packet whose sender has no entry here is dropped.
     */
    private static CopyOnWriteMap<String,VideoDecodeThread> surfaceTasks = new CopyOnWriteMap<>();

    public static void addSurface(String id, SurfaceView surfaceView){
        Logger.logError(logTag,"add id: " + id);
        // A second add with an existing id keeps the first decoder and ignores the new
        // SurfaceView.
        if(!surfaceTasks.containsKey(id)){
            VideoDecodeThread task = new VideoDecodeThread(surfaceView,true);
            ThreadPools.getExecutor().execute(task);
            surfaceTasks.put(id,task);
        }
    }

    public static void dispatchPacket(H2645Packet packet){
        VideoDecodeThread videoDecodeThread = surfaceTasks.get(packet.getSender());
        if(videoDecodeThread!=null){
            videoDecodeThread.enqueue(packet);
        }
    }

    public static void stopAll(){
        if(!surfaceTasks.isEmpty()) {
            Set<String> usrNames = surfaceTasks.keySet();
            for (String usrName : usrNames) {
                VideoDecodeThread videoDecodeThread = surfaceTasks.get(usrName);
                videoDecodeThread.quit();
            }
            surfaceTasks.clear();
        }
    }

    public static void removeSurface(String id){
        Logger.logError(logTag,"remove id: " + id);
        // The entry is removed before quit, so later dispatchPacket calls for this id find nothing
        // and skip it.
        VideoDecodeThread videoDecodeThread = surfaceTasks.remove(id);
        if(videoDecodeThread!=null) {
            videoDecodeThread.quit();
        }
    }


}
