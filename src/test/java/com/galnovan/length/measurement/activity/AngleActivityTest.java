/*
 * Tests the angle screen: a dial whose reading follows a touch, and a camera button that previews
 * on a SurfaceView through the RulerManager singleton. open turns ads off and registers a
 * back-facing camera with ShadowCamera before building the activity, so opening the camera can
 * find one. The dial's reading is read back by drawing onto a RecordingCanvas and parsing the last
 * text drawn. The open camera is read from the singleton's private field "camera", which the tests
 * expect to be null when nothing is open.
 */
package com.galnovan.length.measurement.activity;

import static com.galnovan.length.measurement.TestHelpers.answerPermissions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnovan.length.measurement.R;
import com.galnovan.length.measurement.TestHelpers.RecordingCanvas;
import com.galnovan.length.measurement.ad.AdConfig;
import com.galnovan.length.measurement.view.ruler.CycleRulerView;
import com.galnovan.length.measurement.view.ruler.camera.RulerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AngleActivityTest {

    private ActivityController<AngleActivity> controller;
    private AngleActivity activity;

    @Before
    public void open() {
        AdConfig.adDisabled = true;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        controller = Robolectric.buildActivity(AngleActivity.class).setup();
        activity = controller.get();
    }

    private static Camera camera() {
        return ReflectionHelpers.getField(RulerManager.getInstance(), "camera");
    }

    /**
     * The first draw is discarded; only the text drawn after the touch is parsed, so a non-numeric
     * last text makes parseInt throw.
     */
    private int angleAfterTouch(CycleRulerView dial, float x, float y) {
        dial.draw(new RecordingCanvas());
        // Arguments are down time 0, event time 0, the action, x, y and meta state 0.
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        RecordingCanvas canvas = new RecordingCanvas();
        dial.draw(canvas);
        return Integer.parseInt(canvas.lastText(0));
    }

    @Test
    public void touchOnTheDial_setsTheAngleFromTheLeft() {
        // The dial is taken as the second child of the surface's parent view.
        CycleRulerView dial = (CycleRulerView) ((ViewGroup) activity.findViewById(R.id.surface).getParent()).getChildAt(1);
        // Computes the dial's centre line: for a 400×300 view, width/2 is 200, (300 − 200)/2 is
        // 50, so the baseline is y = 250, with the centre at x = 200.
        float baseline = dial.getHeight() - (dial.getHeight() - dial.getWidth() / 2f) / 2;
        float middle = dial.getWidth() / 2f;
        // Angles are measured from the left end of the baseline: 50 left and 50 up is 45°,
        // straight up is 90°, and 50 right with 50√3 up is 60° from the right, so 180 − 60 = 120.
        assertEquals(45, angleAfterTouch(dial, middle - 50, baseline - 50));
        assertEquals(90, angleAfterTouch(dial, middle, baseline - 80));
        assertEquals(120, angleAfterTouch(dial, middle + 50, baseline - 50 * (float) Math.sqrt(3)));
    }

    @Test
    public void cameraButton_granted_previewsOnTheSurface_pressAgainReleases() {
        // Granting first means the click opens the camera directly instead of raising a permission
        // request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ImageView button = activity.findViewById(R.id.qib_camera);
        SurfaceView surface = activity.findViewById(R.id.surface);
        SurfaceHolder holder = surface.getHolder();

        button.performClick();
        assertTrue(button.isSelected());
        assertEquals(R.mipmap.ic_camera_open, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, surface.getVisibility());
        // The fake holder never creates a surface by itself, so the test calls each registered
        // callback to let the preview start.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = camera();
        assertTrue(shadowOf(camera).isPreviewing());
        assertSame(holder, shadowOf(camera).getPreviewDisplay());

        button.performClick();
        assertFalse(button.isSelected());
        assertEquals(R.mipmap.ic_camera_close, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, surface.getVisibility());
        // Checks the camera captured before the second press; the field itself is not inspected
        // here.
        assertTrue(shadowOf(camera).isReleased());

        // A third press opens a new camera; pausing the activity is then expected to clear the
        // singleton's field.
        button.performClick();
        assertTrue(shadowOf(camera()).isPreviewing());
        controller.pause();
        assertNull(camera());
    }

    @Test
    public void cameraButton_denied_startsNothing() {
        // Without a grant, the click raises a permission request, which answerPermissions answers
        // with a denial.
        ImageView button = activity.findViewById(R.id.qib_camera);
        button.performClick();
        answerPermissions(activity, false);
        assertFalse(button.isSelected());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.surface).getVisibility());
        assertNull(camera());
    }
}
