/*
 * Shows a live camera preview and refocuses on tap. The caller supplies the Camera, which is
 * configured and its preview started only when the surface texture becomes available; this view
 * never opens, stops or releases it. While frozen, touches are ignored.
 */
package com.galnovan.length.measurement.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.TextureView;

/**
 * 描述 : 放大镜
 */
@SuppressLint("ViewConstructor,ClickableViewAccessibility")
public class MagnifierView extends TextureView implements TextureView.SurfaceTextureListener {
    private boolean frozen;
    private final Camera camera;

    public MagnifierView(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        setSurfaceTextureListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go elsewhere; otherwise the whole gesture is consumed,
        // and only ACTION_DOWN asks for autofocus, with no callback.
        if (camera == null || frozen) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                camera.autoFocus(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        // Auto focus is set only if the camera lists it, since an unsupported value can make
        // setParameters throw.
        if (parameters.getSupportedFocusModes().contains("auto")) {
            parameters.setFocusMode("auto");
        }
        int rotation;
        // Anything but landscape is treated as portrait, which turns both the preview and the
        // rotation stored for captured pictures by 90 degrees; landscape uses 0.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            parameters.set("orientation", "portrait");
            rotation = 90;
            camera.setDisplayOrientation(90);
        } else {
            parameters.set("orientation", "landscape");
            rotation = 0;
            camera.setDisplayOrientation(0);
        }
        parameters.setRotation(rotation);
        camera.setParameters(parameters);

        try {
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets TextureView release the texture; the preview is not stopped here.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }
}
