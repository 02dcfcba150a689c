/*
 * Angle screen with a camera preview that the qib_camera button turns on and off. Turning it on
 * asks for camera permission, then opens the camera into the SurfaceView's holder. This happens at
 * once if a surface exists, or from surfaceCreated once one does; surfaceReady decides which path
 * runs. Turning it off and pausing both stop the preview and close the camera through
 * RulerManager's shared instance, while onDestroy stops the preview. findCachedView memoizes view
 * lookups by id for all of this.
 */
package com.galnovan.length.measurement.activity;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.galnovan.length.measurement.R;
import com.galnovan.length.measurement.ViewIds;
import com.galnovan.length.measurement.ad.AdActivity;
import com.galnovan.length.measurement.util.PermissionHelper;
import com.galnovan.length.measurement.view.ruler.camera.RulerManager;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import java.util.HashMap;

public final class AngleActivity extends AdActivity implements SurfaceHolder.Callback {

    /**
     * True from surfaceCreated until surfaceDestroyed. It tells setupSurface whether the holder
     * can be used now.
     */
    private boolean surfaceReady;
    /**
     * Created on the first findCachedView call.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * When no surface exists yet, the activity registers as holder callback, and surfaceCreated
     * starts the preview later instead.
     */
    private final void setupSurface() {
        SurfaceView surfaceView = (SurfaceView) this.findCachedView(ViewIds.surface);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (this.surfaceReady) {
            this.startPreview(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }

    }

    /**
     * Any exception from opening the camera is caught and dropped, so callers get no signal that
     * the preview did not start.
     */
    private final void startPreview(SurfaceHolder holder) {
        try {
            RulerManager.getInstance().openCamera(holder);
        } catch (Exception e) {
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_angle;
    }

    @Override
    protected void init() {
        // 初始化相机
        RulerManager.init(this);

        surfaceReady = false;

        // The button's selected state is the on/off flag for the camera: selected means the
        // preview was turned on.
        this.findCachedView(ViewIds.qib_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Turning off: the surface is hidden before the camera is closed.
                if (AngleActivity.this.findCachedView(ViewIds.qib_camera).isSelected()) {
                    AngleActivity.this.findCachedView(ViewIds.qib_camera).setSelected(false);
                    ((QMUIAlphaImageButton) AngleActivity.this.findCachedView(ViewIds.qib_camera)).setImageResource(R.mipmap.ic_camera_close);
                    SurfaceView surfaceView = (SurfaceView) AngleActivity.this.findCachedView(ViewIds.surface);
                    if (surfaceView != null) {
                        surfaceView.setVisibility(View.INVISIBLE);
                    }

                    stopCamera(AngleActivity.this);
                } else {
                    // The on branch changes nothing until onGranted runs. Without a grant, the
                    // button stays unselected and the surface stays hidden.
                    PermissionHelper.requestPermissions(AngleActivity.this, new PermissionHelper.PermissionCallback() {
                        @Override
                        public final void onGranted() {
                            AngleActivity.this.findCachedView(ViewIds.qib_camera).setSelected(true);
                            ((QMUIAlphaImageButton) AngleActivity.this.findCachedView(ViewIds.qib_camera)).setImageResource(R.mipmap.ic_camera_open);
                            // Closes any camera left open before setupSurface reopens it.
                            stopCamera(AngleActivity.this);
                            SurfaceView surfaceView = (SurfaceView) AngleActivity.this.findCachedView(ViewIds.surface);
                            if (surfaceView != null) {
                                // Showing the SurfaceView lets it create its surface, which
                                // triggers surfaceCreated when setupSurface has only registered
                                // the callback.
                                surfaceView.setVisibility(View.VISIBLE);
                            }

                            resumeCamera(AngleActivity.this);
                        }
                    }, new String[]{"android.permission.CAMERA"});
                }


            }
        });
        this.showFullScreenAd();
        this.showBannerAd((FrameLayout) this.findCachedView(ViewIds.bannerView));
    }

    /**
     * The first lookup of an id calls findViewById and stores the result, and later calls return
     * the same instance. A null result is stored too, but it reads back as null, so that id is
     * looked up again next time.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }


    @Override
    protected void onDestroy() {
        // The preview is stopped before the superclass teardown runs.
        RulerManager.getInstance().stopCameraPreview();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stops and closes the camera. After this, a preview starts again only through
        // startPreview, called from surfaceCreated or from setupSurface via the camera button.
        super.onPause();
        stopPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a second surfaceCreated call, while the flag is still set, from opening
        // the camera again.
        if (!this.surfaceReady) {
            this.surfaceReady = true;
            startPreview(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next setupSurface waits for a new surface instead of using this holder.
        this.surfaceReady = false;
    }

    private final void stopPreview() {
        RulerManager.getInstance().stopCameraPreview();
        RulerManager.getInstance().closeCamera();
    }

    /**
     * Static forwarders used by the click and permission callbacks.
     */
    public static final void resumeCamera(AngleActivity activity) {
        activity.setupSurface();
    }

    public static final void stopCamera(AngleActivity activity) {
        activity.stopPreview();
    }
}
