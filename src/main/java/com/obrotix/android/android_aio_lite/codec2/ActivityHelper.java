package com.obrotix.android.android_aio_lite.codec2;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.List;

/**
 * The local camera that feeds VideoEncoder. frameWidth x frameHeight is the upright (portrait)
 * size that VideoEncoder encodes: the camera previews at frameHeight x frameWidth in NV21, and
 * VideoEncoder turns each frame by 270 degrees, which uprights the front camera's image. The
 * camera runs on a thread of its own, where its preview frames arrive.
 */
public class ActivityHelper {

    private final static String TAG = "ActivityHelper";

    /**
     * A 640 x 480 camera preview, upright; start() moves them to the nearest size the camera has.
     */
    public static int frameWidth = 480;
    public static int frameHeight = 640;

    private static HandlerThread cameraThread;

    private static Camera camera;

    private static SurfaceTexture previewTexture;

    /**
     * Opens the front camera (else the first), starts VideoEncoder and sends it every preview
     * frame until release(). Repeated calls do nothing.
     */
    public static synchronized void start() {
        if (cameraThread != null) return;

        cameraThread = new HandlerThread(TAG);
        cameraThread.start();
        // The camera delivers its callbacks on the looper of the thread that opens it.
        new Handler(cameraThread.getLooper()).post(ActivityHelper::openCamera);
    }

    /**
     * Stops the preview, closes the camera and releases VideoEncoder.
     */
    public static synchronized void release() {
        if (cameraThread == null) return;

        new Handler(cameraThread.getLooper()).post(ActivityHelper::closeCamera);
        cameraThread.quitSafely();
        cameraThread = null;
    }

    private static void openCamera() {
        try {
            camera = Camera.open(frontCamera());
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = nearest(parameters.getSupportedPreviewSizes(), frameHeight, frameWidth);
            if (size != null) {
                frameWidth = size.height;
                frameHeight = size.width;
            }
            parameters.setPreviewSize(frameHeight, frameWidth);
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
            // Some cameras deliver preview frames only while they have a target to draw to.
            previewTexture = new SurfaceTexture(0);
            camera.setPreviewTexture(previewTexture);
            VideoEncoder.start();
            camera.setPreviewCallback((data, c) -> VideoEncoder.encodeFrame(data));
            camera.startPreview();
        } catch (Exception e) {
            Logger.logError(TAG, "camera: " + e);
            closeCamera();
        }
    }

    private static void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
        VideoEncoder.release();
    }

    private static int frontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }

    private static Camera.Size nearest(List<Camera.Size> sizes, int width, int height) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (best == null || Math.abs(size.width * size.height - width * height)
                        < Math.abs(best.width * best.height - width * height)) {
                    best = size;
                }
            }
        }
        return best;
    }
}
