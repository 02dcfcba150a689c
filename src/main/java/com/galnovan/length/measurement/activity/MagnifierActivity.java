/*
 * Magnifier screen that shows a live camera preview in a MagnifierView and lets the user zoom,
 * freeze the picture, switch the torch and rotate the view. After ads are shown, init asks for
 * camera permission, and openCamera then opens the camera, attaches the preview, and caches its
 * Parameters and maximum zoom. Zoom, torch and orientation changes edit those cached Parameters
 * and push them back with setParameters. The frozen flag blocks torch, zoom and rotation changes
 * while the preview is stopped. The camera is released in onStop and reopened with reset state in
 * onRestart, and the listeners reach private state through static accessors.
 */
package com.galnovan.length.measurement.activity;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.galnovan.length.measurement.R;
import com.galnovan.length.measurement.ViewIds;
import com.galnovan.length.measurement.ad.AdActivity;
import com.galnovan.length.measurement.util.PermissionHelper;
import com.galnovan.length.measurement.view.MagnifierView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.HashMap;

public final class MagnifierActivity extends AdActivity implements View.OnTouchListener {
    private Camera.Parameters cameraParameters;
    private Camera camera;
    /**
     * Largest zoom index reported by the camera; zoom stays between 0 and this value.
     */
    private int maxZoom;
    private boolean frozen;
    private int zoom;
    /**
     * Display orientation in degrees, stepped by 90 through 0, 90, 180 and 270.
     */
    private int orientation = 90;
    private MagnifierView magnifierView;

    /**
     * Rotation of the preview view in degrees, stepped by 5 within 0 to 360.
     */
    private float rotation;
    /**
     * Time of the last ACTION_DOWN, used by onTouch to tell a tap from a long press.
     */
    private long lastTouchTime;
    private HashMap<Integer, View> viewCache;

    
    /**
     * Static forwarders let the anonymous listeners and FlashToggleAction reach private members.
     */
    public static final void onFlashClicked(MagnifierActivity activity) {
      activity.toggleFlashlight();
    }

    public static final Camera getCamera(MagnifierActivity activity) {
        return activity.camera;
    }

    public static final MagnifierView getMagnifierView(MagnifierActivity activity) {
        return activity.magnifierView;
    }

    public static final Camera.Parameters getCameraParameters(MagnifierActivity activity) {
        return activity.cameraParameters;
    }

    public static final int getMaxZoom(MagnifierActivity activity) {
        return activity.maxZoom;
    }

    public static final int getZoom(MagnifierActivity activity) {
        return activity.zoom;
    }

    
    public static final void onPermissionGranted(MagnifierActivity activity) {
      activity.openCamera();
    }

    public static final boolean isFrozen(MagnifierActivity activity) {
        return activity.frozen;
    }

    public static final void setFrozen(MagnifierActivity activity, boolean frozen) {
        activity.frozen = frozen;
    }

    public static final void adjustZoom(MagnifierActivity activity, boolean zoomIn) {
        activity.zoomCamera(zoomIn);
    }

    private final void toggleFlashlight() {
      // Does nothing without a camera or while the preview is frozen.
      if (this.camera != null && !this.frozen) {
         // Switches the torch on a background thread
         ThreadsKt.thread(true, false, null, null, -1, new MagnifierActivity.FlashToggleAction());
      }

    }

    /**
     * Background task that flips the torch; the current state is read from the flash button's
     * image level, where 1 means on.
     */
    private final class FlashToggleAction implements Function0<Unit> {
        @Override
        public Unit invoke() {
            final boolean flashOn = ((ImageButton) MagnifierActivity.this.getCachedView(ViewIds.iv_magnifier2)).getDrawable().getLevel() == 1;
            Camera.Parameters parameters = MagnifierActivity.getCameraParameters(MagnifierActivity.this);
            Camera camera;
            // If the torch was on, the flash mode is set to off, otherwise to torch, and the
            // cached Parameters are pushed to the camera.
            if (flashOn) {
                if (parameters != null) {
                    parameters.setFlashMode("off");
                }
                camera = MagnifierActivity.getCamera(MagnifierActivity.this);
                if (camera != null) {
                    camera.setParameters(MagnifierActivity.getCameraParameters(MagnifierActivity.this));
                }
            } else {
                if (parameters != null) {
                    parameters.setFlashMode("torch");
                }
                camera = MagnifierActivity.getCamera(MagnifierActivity.this);
                if (camera != null) {
                    camera.setParameters(MagnifierActivity.getCameraParameters(MagnifierActivity.this));
                }
            }
            Camera focusCamera = MagnifierActivity.getCamera(MagnifierActivity.this);
            if (focusCamera != null) {
                // Runs autofocus, with no callback, after the parameter change.
                focusCamera.autoFocus(null);
            }
            // The icon is updated on the UI thread, from on (1) to 2 or from off to 1, so the next
            // tap reads the new state.
            MagnifierActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ((QMUIAlphaImageButton) MagnifierActivity.this.getCachedView(ViewIds.iv_magnifier2))
                            .setImageLevel(flashOn ? 2 : 1);
                }
            });
            return Unit.INSTANCE;
        }
    }

    private final void requestCameraPermission() {
      PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
         @Override
         public final void onGranted() {MagnifierActivity.onPermissionGranted(MagnifierActivity.this);
         }
      }, "android.permission.CAMERA");
   }

    private final void openCamera() {
      // Null when opening fails; the screen then stays without a preview.
      this.camera = this.openCameraSafely();
      if (this.camera != null) {
         // A fresh preview view replaces whatever the container held, for example after onRestart.
         this.magnifierView = new MagnifierView(this, this.camera);
         ((FrameLayout)this.getCachedView(ViewIds.fl_camera_preview)).removeAllViews();
         ((FrameLayout)this.getCachedView(ViewIds.fl_camera_preview)).addView(this.magnifierView);
         Camera.Parameters parameters;
         if (this.camera != null) {
            parameters = this.camera.getParameters();
         } else {
            parameters = null;
         }

         this.cameraParameters = parameters;
         Integer maxZoomValue;
         if (this.cameraParameters != null) {
            maxZoomValue = this.cameraParameters.getMaxZoom();
         } else {
            maxZoomValue = null;
         }

         // Throws if the parameters could not be read, so maxZoom always comes from the camera.
         Intrinsics.checkNotNull(maxZoomValue);
         this.maxZoom = maxZoomValue;
      }

    }

    private final void rotateOrientation(final boolean clockWise) {
      if (this.camera != null && !this.frozen) {
         if (clockWise) {
            // Wraps past 270 to 0 and below 0 to 270; for example, 270 clockwise gives 0 and 0
            // counterclockwise gives 270.
            this.orientation += 90;
            if (this.orientation > 270) {
               this.orientation = 0;
            }
         } else {
            this.orientation -= 90;
            if (this.orientation < 0) {
               this.orientation = 270;
            }
         }

         if (this.camera != null) {
            // Both the on-screen orientation and the picture rotation parameter get the same
            // value.
            this.camera.setDisplayOrientation(this.orientation);
         }

         if (this.cameraParameters != null) {
            this.cameraParameters.setRotation(this.orientation);
         }

         if (this.camera != null) {
            this.camera.setParameters(this.cameraParameters);
         }
      }

    }

    private final void rotatePreview(final boolean clockWise) {
      if (this.camera != null && !this.frozen) {
         if (clockWise) {
            // Steps of 5 degrees: 355 becomes 360, which is kept, and the next step gives 365,
            // reset to 0. Counterclockwise, 0 gives -5, reset to 360.
            this.rotation += 5;
            if (this.rotation > 360) {
               this.rotation = 0;
            }
         } else {
            this.rotation -= 5;
            if (this.rotation < 0) {
               this.rotation = 360;
            }
         }

         if (this.magnifierView != null) {
            this.magnifierView.setRotation(this.rotation);
         }
      }

    }

    private final Camera openCameraSafely() {
      Camera camera;
      try {
         camera = Camera.open();
      } catch (Exception e) {
         e.printStackTrace();
         camera = null;
      }

      return camera;
    }

    private final void zoomCamera(final boolean zoomIn) {
      if (this.camera != null && !this.frozen) {
         if (zoomIn) {
            // Moves a tenth of maxZoom per press, clamped to 0 through maxZoom; for example, with
            // maxZoom 30 and zoom 28, zooming in gives 31, clamped to 30.
            this.zoom += this.maxZoom / 10;
            if (this.zoom > this.maxZoom) {
               this.zoom = this.maxZoom;
            }
         } else {
            this.zoom -= this.maxZoom / 10;
            if (this.zoom < 0) {
               this.zoom = 0;
            }
         }

         if (this.cameraParameters != null) {
            this.cameraParameters.setZoom(this.zoom);
         }

         if (this.camera != null) {
            // The new zoom is applied, then autofocus runs again for the changed view.
            this.camera.setParameters(this.cameraParameters);
         }

         if (this.camera != null) {
            this.camera.autoFocus(null);
         }
      }

    }

    @Override
    protected int getLayoutId() {
      return R.layout.activity_magnifier;
    }

    @Override
    protected void init() {
      this.showFullScreenAd();
      showBannerAd((FrameLayout) this.getCachedView(ViewIds.fl_banner));
      this.getCachedView(ViewIds.iv_back).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {MagnifierActivity.this.finish();
         }
      });

      this.getCachedView(ViewIds.iv_magnifier2).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {MagnifierActivity.onFlashClicked(MagnifierActivity.this);
         }
      });

      this.getCachedView(ViewIds.iv_zoom_out).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // The buttons call adjustZoom only while there is room to move, though zoomCamera
            // clamps as well.
            if (MagnifierActivity.getZoom(MagnifierActivity.this) > 0) {
               MagnifierActivity.adjustZoom(MagnifierActivity.this, false);
            }

         }
      });

      this.getCachedView(ViewIds.iv_zoom_in).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            if (MagnifierActivity.getZoom(MagnifierActivity.this) < MagnifierActivity.getMaxZoom(MagnifierActivity.this)) {
               MagnifierActivity.adjustZoom(MagnifierActivity.this, true);
            }

         }
      });

      this.getCachedView(ViewIds.iv_freeze).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            boolean frozen;
            // If frozen, the live preview is restarted and the normal icon shown; if live, the
            // preview is stopped and the frozen icon shown.
            if (MagnifierActivity.isFrozen(MagnifierActivity.this)) {
               Camera camera = MagnifierActivity.getCamera(MagnifierActivity.this);
               if (camera != null) {
                  camera.startPreview();
               }

               MagnifierActivity.this.getCachedView(ViewIds.iv_freeze).setBackgroundResource(R.mipmap.ic_magnifier3);
               frozen = false;
            } else {
               Camera camera = MagnifierActivity.getCamera(MagnifierActivity.this);
               if (camera != null) {
                  camera.stopPreview();
               }

               MagnifierActivity.this.getCachedView(ViewIds.iv_freeze).setBackgroundResource(R.mipmap.ic_magnifier3_1);
               frozen = true;
            }

            // The new state is stored here and also passed to the MagnifierView.
            MagnifierActivity.setFrozen(MagnifierActivity.this, frozen);
            MagnifierView view = MagnifierActivity.getMagnifierView(MagnifierActivity.this);
            if (view != null) {
               view.setFrozen(MagnifierActivity.isFrozen(MagnifierActivity.this));
            }

         }
      });

      // The rotation buttons use onTouch so that taps and long presses can be told apart.
      this.getCachedView(ViewIds.iv_rotate_clockwise).setOnTouchListener(this);
      this.getCachedView(ViewIds.iv_rotate_counterclockwise).setOnTouchListener(this);
      ((QMUIAlphaImageButton)this.getCachedView(ViewIds.iv_magnifier2)).setImageLevel(2);
      // The camera is opened only after the permission is granted.
      this.requestCameraPermission();
   }

   @Override
   public boolean isImmersive() {
      return false;
   }

   /**
    * Caches each looked-up view by id; a null lookup is retried on later calls.
    */
   public View getCachedView(int id) {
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
   protected void onStop() {
      super.onStop();
      // Frees the camera for other apps while the screen is hidden, then its preview
      if (this.camera != null) {
         this.camera.release();
      }

      this.camera = null;
      ((FrameLayout)this.getCachedView(ViewIds.fl_camera_preview)).removeAllViews();
   }

   @Override
   protected void onRestart() {
      super.onRestart();
      // Runs only if a preview view was built earlier, that is, if the camera had been opened
      // once.
      if (this.magnifierView != null) {
         // The reopened camera starts unzoomed, live and with the flash off
         this.zoom = 0;
         this.frozen = false;
         this.orientation = 90;
         this.rotation = 0;
         ((QMUIAlphaImageButton)this.getCachedView(ViewIds.iv_magnifier2)).setImageLevel(2);
         this.getCachedView(ViewIds.iv_freeze).setBackgroundResource(R.mipmap.ic_magnifier3);
         this.openCamera();
      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Releases the camera if onStop has not already done so.
      if (this.camera != null) {
         this.camera.release();
      }

      this.camera = null;
   }

   @Override
   @SuppressLint({"ClickableViewAccessibility"})
   public boolean onTouch(View v, MotionEvent event) {
      // Touches are consumed but ignored until a camera is open.
      if (this.camera == null) {
         return true;
      } else {
         // Any view other than the clockwise button counts as counterclockwise.
         final boolean clockWise = Intrinsics.areEqual(v, this.getCachedView(ViewIds.iv_rotate_clockwise));
         switch(event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            v.setPressed(true);
            this.lastTouchTime = Calendar.getInstance().getTimeInMillis();
            break;
         // A release at 500 ms or more after the press does not change the orientation, so ending
         // a long press leaves it alone.
         case MotionEvent.ACTION_UP:
            v.setPressed(false);
            // A short tap rotates the camera orientation
            if (Calendar.getInstance().getTimeInMillis() - this.lastTouchTime < 500) {
               this.rotateOrientation(clockWise);
            }
            break;
         case MotionEvent.ACTION_MOVE:
            // A long press rotates the preview step by step
            if (Calendar.getInstance().getTimeInMillis() - this.lastTouchTime > 500) {
               // Each move event after 500 ms turns the preview 5 degrees, so the turning speed
               // follows the rate of incoming events.
               this.rotatePreview(clockWise);
            }
            break;
         default:
         }

         return true;
      }
   }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      // On regaining focus, autofocus runs again; if it throws, the camera is released, reopened
      // and autofocused once more, and a second failure is only printed.
      if (hasFocus) {
         try {
            if (this.camera != null) {
               this.camera.autoFocus(null);
            }
         } catch (Exception e1) {
            e1.printStackTrace();

            try {
               if (this.camera != null) {
                  this.camera.release();
               }

               this.camera = null;
               this.openCamera();
               if (this.camera != null) {
                  this.camera.autoFocus(null);
               }
            } catch (Exception e2) {
               e2.printStackTrace();
            }
         }
      }

   }
}
