/*
 * Robolectric tests of the magnifier screen. Each test drives the screen through its buttons and
 * touch events, then checks the state left on the shadow camera. setUp configures the camera
 * parameters before any activity opens, and the assertions rely on the activity's camera seeing
 * them. open() builds the activity and caches the camera it holds, so each test grants or
 * withholds the camera permission before calling it. The tests cover a granted permission with
 * lifecycle and zoom, then flash, freeze and rotation, then a denied permission.
 */
package com.galnovan.length.measurement.activity;

import static com.galnovan.length.measurement.TestHelpers.answerPermissions;
import static com.galnovan.length.measurement.TestHelpers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galnovan.length.measurement.R;
import com.galnovan.length.measurement.ad.AdConfig;
import com.galnovan.length.measurement.view.MagnifierView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MagnifierActivityTest {

    private ActivityController<MagnifierActivity> controller;
    private MagnifierActivity activity;
    /**
     * Cached by open(); it has to be fetched again after a restart, because the stopped activity
     * released the old camera.
     */
    private Camera camera;

    @Before
    public void setUp() {
        // Ads are switched off so these tests only see the camera's behaviour.
        AdConfig.adDisabled = true;
        Camera probe = Camera.open();
        // With a maximum of 25, the zoom assertions match a step of 2, which is 25 / 10 in integer
        // arithmetic.
        probe.getParameters().set("max-zoom", 25);
        // Fixed is offered as the only focus mode, so after the preview starts the focus mode is
        // expected to stay fixed.
        shadowOf(probe.getParameters()).setSupportedFocusModes("fixed");
        probe.getParameters().setFocusMode("fixed");
        // Released before open() lets the activity open the camera itself.
        probe.release();
    }

    private void open() {
        // setup() drives the activity through create, start and resume in one call.
        controller = Robolectric.buildActivity(MagnifierActivity.class).setup();
        activity = controller.get();
        // Static accessor on the activity; the denied test expects null here when no camera was
        // opened.
        camera = MagnifierActivity.getCamera(activity);
    }

    private void click(int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
    }

    private void touch(int id, int action) {
        // Every event has down and event time 0 and sits at (5, 5), so a hold has to be made by
        // sleeping in real time between events.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
    }

    @Test
    public void granted_showsThePreview_andZoomsByTenthsWithinRange() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open();
        FrameLayout preview = activity.findViewById(R.id.fl_camera_preview);
        MagnifierView view = (MagnifierView) preview.getChildAt(0);
        // Calls the view's texture listener directly, as the surface coming up would; the preview
        // is expected to start from this callback.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals("fixed", camera.getParameters().getFocusMode());

        // Stopping must release the camera, and the later restart must open a new one.
        controller.pause().stop();
        assertTrue(shadowOf(camera).isReleased());
        controller.restart().start().resume();
        camera = MagnifierActivity.getCamera(activity);
        assertTrue(preview.getChildAt(0) instanceof MagnifierView && !shadowOf(camera).isReleased());
        // Zoom trace from 0 with step 2: one click gives 2; twelve more would reach 26 but stop at
        // the maximum 25.
        click(R.id.iv_zoom_in, 1);
        assertEquals(2, camera.getParameters().getZoom());
        click(R.id.iv_zoom_in, 12);
        assertEquals(25, camera.getParameters().getZoom());
        // Twelve steps down from 25 give 1, and one more would give -1, which is held at 0.
        click(R.id.iv_zoom_out, 12);
        assertEquals(1, camera.getParameters().getZoom());
        click(R.id.iv_zoom_out, 1);
        assertEquals(0, camera.getParameters().getZoom());

        click(R.id.iv_back, 1);
        assertTrue(activity.isFinishing());
        // Destroying after back still leaves the refetched camera released.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void flashFreezeAndRotation() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open();
        ImageView flash = activity.findViewById(R.id.iv_magnifier2);
        // The first click expects drawable level 1 with torch flash mode, and the second expects
        // level 2 with flash off.
        click(R.id.iv_magnifier2, 1);
        await(() -> flash.getDrawable().getLevel() == 1, 0);
        assertEquals("torch", camera.getParameters().getFlashMode());
        click(R.id.iv_magnifier2, 1);
        await(() -> flash.getDrawable().getLevel() == 2, 0);
        assertEquals("off", camera.getParameters().getFlashMode());

        // a short tap turns the camera by 90°, wrapping both ways
        int[] clockwise = new int[3];
        for (int i = 0; i < 3; i++) {
            touch(R.id.iv_rotate_clockwise, MotionEvent.ACTION_DOWN);
            touch(R.id.iv_rotate_clockwise, MotionEvent.ACTION_UP);
            clockwise[i] = shadowOf(camera).getDisplayOrientation();
        }
        // Starting from 90, three clockwise taps give 180 and 270, and then 0 once 360 wraps.
        assertEquals("[180, 270, 0]", java.util.Arrays.toString(clockwise));
        touch(R.id.iv_rotate_counterclockwise, MotionEvent.ACTION_DOWN);
        touch(R.id.iv_rotate_counterclockwise, MotionEvent.ACTION_UP);
        // One counterclockwise tap from 0 wraps down to 270.
        assertEquals(270, shadowOf(camera).getDisplayOrientation());

        // holding turns the preview by 5° steps
        View preview = ((FrameLayout) activity.findViewById(R.id.fl_camera_preview)).getChildAt(0);
        touch(R.id.iv_rotate_clockwise, MotionEvent.ACTION_DOWN);
        // Sleeps 600 ms between down and the moves so the press counts as a hold rather than a
        // tap.
        Thread.sleep(600);
        touch(R.id.iv_rotate_clockwise, MotionEvent.ACTION_MOVE);
        touch(R.id.iv_rotate_clockwise, MotionEvent.ACTION_MOVE);
        touch(R.id.iv_rotate_clockwise, MotionEvent.ACTION_UP);
        // Two move events at 5° each turn the preview view by 10°, while the camera's display
        // orientation stays at 270.
        assertEquals(10, preview.getRotation(), 0);
        assertEquals(270, shadowOf(camera).getDisplayOrientation());

        // frozen: the preview stops and zoom, flash and rotation do nothing
        click(R.id.iv_freeze, 1);
        // Freezing stops the preview and swaps the button background to the frozen icon.
        assertFalse(shadowOf(camera).isPreviewing());
        assertEquals(R.mipmap.ic_magnifier3_1, shadowOf(activity.findViewById(R.id.iv_freeze).getBackground()).getCreatedFromResId());
        click(R.id.iv_zoom_in, 1);
        click(R.id.iv_magnifier2, 1);
        touch(R.id.iv_rotate_clockwise, MotionEvent.ACTION_DOWN);
        touch(R.id.iv_rotate_clockwise, MotionEvent.ACTION_UP);
        // Zoom stays 0 because this test never zoomed, and flash level 2 is what the second flash
        // click left.
        assertEquals(0, camera.getParameters().getZoom());
        assertEquals(2, flash.getDrawable().getLevel());
        assertEquals(270, shadowOf(camera).getDisplayOrientation());
        click(R.id.iv_freeze, 1);
        // Pressing freeze again restarts the preview and restores the original icon.
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(R.mipmap.ic_magnifier3, shadowOf(activity.findViewById(R.id.iv_freeze).getBackground()).getCreatedFromResId());
    }

    @Test
    public void denied_noCamera_andTheButtonsDoNothing() {
        open();
        // The screen opens first, and the pending permission request is then answered with a
        // denial.
        answerPermissions(activity, false);
        assertNull(MagnifierActivity.getCamera(activity));
        // With no camera, no preview view is ever added to the container.
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.fl_camera_preview)).getChildCount());
        click(R.id.iv_zoom_in, 1);
        click(R.id.iv_freeze, 1);
        // Zoom and freeze clicks must be ignored without a camera, so zoom stays 0.
        assertEquals(0, MagnifierActivity.getZoom(activity));
    }
}
