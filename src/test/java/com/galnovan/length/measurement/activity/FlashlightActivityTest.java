/*
 * Tests the torch screen against two camera2 cameras registered with the shadow CameraManager
 * before the activity is built: "1" without a flash and "0" with FLASH_INFO_AVAILABLE set. Torch
 * state is read from the shadow manager, the background from the resource its drawable was created
 * from, and the button state from its drawable level, 1 for on and 2 for off. Ads are switched off
 * in open.
 */
package com.galnovan.length.measurement.activity;

import static com.galnovan.length.measurement.TestHelpers.answerPermissions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.widget.ImageView;

import com.galnovan.length.measurement.R;
import com.galnovan.length.measurement.ad.AdConfig;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class FlashlightActivityTest {

    private CameraManager cameras;
    private ActivityController<FlashlightActivity> controller;
    private FlashlightActivity activity;
    private ImageView button;

    @Before
    public void open() {
        AdConfig.adDisabled = true;
        cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Only the back camera has a flash; the assertions expect the torch on "0" even though it
        // is registered after "1".
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("1", front);
        shadowOf(cameras).addCamera("0", back);
        controller = Robolectric.buildActivity(FlashlightActivity.class).setup();
        activity = controller.get();
        button = activity.findViewById(R.id.ib_flashlight);
    }

    private int background() {
        return shadowOf(activity.findViewById(R.id.fl_flashlight_bg).getBackground()).getCreatedFromResId();
    }

    @Test
    public void pressesTurnTheTorchOnThenOff() {
        // Granting first lets each press switch the torch directly, with no permission request in
        // between.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QMUITopBarLayout topBar = activity.findViewById(R.id.top_bar);
        assertEquals("手电筒", topBar.getTopBar().getTitle().toString());

        button.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.mipmap.ic_flashlight_bg_on, background());
        assertEquals(1, button.getDrawable().getLevel());

        button.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.mipmap.ic_flashlight_bg_off, background());
        assertEquals(2, button.getDrawable().getLevel());

        // Leaves the torch on, then leaves the screen, to check that destroying the activity
        // switches it off.
        button.performClick();
        activity.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void denied_changesNothing() {
        // The press raises a permission request; after a denial the background and level keep
        // their off values.
        button.performClick();
        answerPermissions(activity, false);
        assertEquals(R.mipmap.ic_flashlight_bg_off, background());
        assertEquals(2, button.getDrawable().getLevel());
    }
}
