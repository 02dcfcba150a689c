/*
 * Screen that switches the device torch on and off, keeping the on/off state only in the image
 * level of the toggle button: level 2 shows off and level 1 shows on. A tap first asks for camera
 * permission, and only once it is granted does toggleFlash read the level, ask
 * FlashlightController to switch, and repaint the background and button. Views are looked up once
 * through getCachedView. Leaving the screen with the level at 1 switches the torch off before the
 * activity is torn down.
 */
package com.galnovan.length.measurement.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.galnovan.length.measurement.R;
import com.galnovan.length.measurement.ViewIds;
import com.galnovan.length.measurement.ad.AdActivity;
import com.galnovan.length.measurement.util.FlashlightController;
import com.galnovan.length.measurement.util.PermissionHelper;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class FlashlightActivity extends AdActivity {
    /**
     * Lazily created map from view id to the view found for it; filled only by getCachedView.
     */
    private HashMap<Integer, View> viewCache;

    
    /**
     * Static bridge used by the click listener; every tap goes through the permission request, so
     * the toggle runs only once the camera permission is granted.
     */
    public static final void onToggleClicked(FlashlightActivity activity) {
      activity.requestCameraPermission();
    }

    
    public static final void onPermissionGranted(FlashlightActivity activity) {
      activity.toggleFlash();
    }

    private final void requestCameraPermission() {
      PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
         @Override
         public final void onGranted() {FlashlightActivity.onPermissionGranted(FlashlightActivity.this);
         }
      }, "android.permission.CAMERA");
    }

    private final void toggleFlash() {
      // Level 2 means the torch is currently off, so turnOn is true; level 1 gives false and the
      // torch is switched off.
      final boolean turnOn = ((QMUIAlphaImageButton)this.getCachedView(ViewIds.ib_flashlight)).getDrawable().getLevel() == 2;
      FlashlightController.getInstance().switchFlashlight(turnOn, new FlashlightController.FlashlightCallback() {
         @Override
         public final void onSwitched(boolean result) {
            // The UI follows the requested state
            if (turnOn) {
               // On: lit background and level 1, so the next tap reads 1 and switches the torch
               // off.
               FlashlightActivity.this.getCachedView(ViewIds.fl_flashlight_bg).setBackgroundResource(R.mipmap.ic_flashlight_bg_on);
               ((QMUIAlphaImageButton)FlashlightActivity.this.getCachedView(ViewIds.ib_flashlight)).setImageLevel(1);
            } else {
               FlashlightActivity.this.getCachedView(ViewIds.fl_flashlight_bg).setBackgroundResource(R.mipmap.ic_flashlight_bg_off);
               ((QMUIAlphaImageButton)FlashlightActivity.this.getCachedView(ViewIds.ib_flashlight)).setImageLevel(2);
            }

         }
      });
    }

    @Override
    protected int getLayoutId() {
      return R.layout.activity_flashlight;
    }

    @Override
    protected void init() {
      ((QMUITopBarLayout)this.getCachedView(ViewIds.top_bar)).setTitle("手电筒").setTextColor(Color.WHITE);
      ImageButton backButton = ((QMUITopBarLayout)this.getCachedView(ViewIds.top_bar)).addLeftBackImageButton();
      backButton.setColorFilter(Color.WHITE);
      backButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {FlashlightActivity.this.finish();
         }
      });
      ((QMUIAlphaImageButton)this.getCachedView(ViewIds.ib_flashlight)).setImageLevel(2);
      this.getCachedView(ViewIds.ib_flashlight).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {FlashlightActivity.onToggleClicked(FlashlightActivity.this);
         }
      });

      this.showFullScreenAd();
      this.showBannerAd((FrameLayout) getCachedView(ViewIds.fl_banner));
    }

    @Override
    public boolean isImmersive() {
      return false;
    }

    @Override
    protected void onDestroy() {
      // Leaving the screen turns the torch off
      if (((QMUIAlphaImageButton)this.getCachedView(ViewIds.ib_flashlight)).getDrawable().getLevel() == 1) {
         this.toggleFlash();
      }
      super.onDestroy();
    }

    /**
     * Looks the view up once and reuses it; a null result is stored too, but because get then
     * returns null, the lookup is retried on the next call.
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
}
