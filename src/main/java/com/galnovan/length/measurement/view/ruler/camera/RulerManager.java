/*
 * Holds one shared controller for the legacy Camera API that shows the back camera's preview on a
 * SurfaceHolder. init must run first, or getInstance returns null. openCamera opens the camera if
 * none is held and starts the preview, stopCameraPreview stops it, and closeCamera releases the
 * camera so that the next openCamera opens it again.
 */
package com.galnovan.length.measurement.view.ruler.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 量角器背景的后置摄像头预览
 */
public class RulerManager {

    private static RulerManager instance;

    private Camera camera;
    private boolean previewing;

    public static void init(Context context) {
        if (instance == null) {
            instance = new RulerManager();
        }
    }

    public static RulerManager getInstance() {
        return instance;
    }

    /**
     * 打开后置摄像头并在 holder 上预览
     */
    public void openCamera(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open(backCameraId());
        }
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        previewing = true;
    }

    private static int backCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        // Falls back to camera 0 when no back-facing camera is listed.
        return 0;
    }

    public void stopCameraPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public void closeCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
