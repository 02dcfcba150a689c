/*
 * Turns the torch on or off on the first camera that reports a flash unit, using camera2's
 * CameraManager with the app context. A callback reports whether such a camera was found and
 * switched. One lazily created instance is shared.
 */
package com.galnovan.length.measurement.util;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.galnovan.length.measurement.App;

/**
 * 手电筒：开关第一个带闪光灯的摄像头
 */
public class FlashlightController {

    public interface FlashlightCallback {
        void onSwitched(boolean result);
    }

    private static FlashlightController instance;

    public static FlashlightController getInstance() {
        if (instance == null) {
            instance = new FlashlightController();
        }
        return instance;
    }

    public void switchFlashlight(boolean on, FlashlightCallback callback) {
        boolean result = false;
        CameraManager manager = (CameraManager) App.getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                Boolean flash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // FLASH_INFO_AVAILABLE may be null, and Boolean.TRUE.equals treats that as no
                // flash.
                if (Boolean.TRUE.equals(flash)) {
                    manager.setTorchMode(id, on);
                    result = true;
                    break;
                }
            }
        } catch (CameraAccessException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Runs on the caller's thread after the loop, with false when no camera has a flash or an
        // exception ended the loop.
        callback.onSwitched(result);
    }
}
