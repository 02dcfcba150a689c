/*
 * Tests the spirit level screen, whose readings come from accelerometer and magnetic field events
 * sent through the shadow SensorManager and appear as pitch and roll text and as a bubble in
 * GradienterView. Sensors must be added before the activity is built; without them the screen
 * shows an uncancellable dialog instead. bubble draws the view onto a RecordingCanvas and takes
 * the first circle as the centre and the third as the bubble, so it depends on the view's drawing
 * order.
 */
package com.galnovan.length.measurement.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.galnovan.length.measurement.R;
import com.galnovan.length.measurement.TestHelpers.RecordingCanvas;
import com.galnovan.length.measurement.ad.AdConfig;
import com.galnovan.length.measurement.view.GradienterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GradienterActivityTest {

    private SensorManager sensors;

    @Before
    public void setUp() {
        AdConfig.adDisabled = true;
        sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
    }

    /**
     * getDefaultSensor returns null for a type that was never added, so the event would carry no
     * sensor.
     */
    private void send(int type, float... values) {
        Sensor sensor = sensors.getDefaultSensor(type);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    /** The bubble: the third circle the view draws, as x and y off the centre, and its colour. */
    private static float[] bubble(GradienterView view) {
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        float[] centre = canvas.circles.get(0);
        float[] ball = canvas.circles.get(2);
        // Returns the bubble's x and y relative to the centre, with its colour as a float; the
        // colour survives the conversion because 0xFFB58350 as an int is −4,881,584, below 2^24 in
        // magnitude.
        return new float[]{ball[0] - centre[0], ball[1] - centre[1], ball[3]};
    }

    @Test
    public void sensorEvents_showPitchAndRoll_andMoveTheBubble() {
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        ActivityController<GradienterActivity> controller = Robolectric.buildActivity(GradienterActivity.class).setup();
        GradienterActivity activity = controller.get();
        GradienterView level = activity.findViewById(R.id.gradienter_view);
        TextView pitch = activity.findViewById(R.id.tv_gradienter1);
        TextView roll = activity.findViewById(R.id.tv_gradienter2);

        // Both sensor kinds are sent before any reading is expected; with gravity along z only the
        // device lies flat, so both angles read 0.
        send(Sensor.TYPE_MAGNETIC_FIELD, 0, 20, -40);
        send(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        assertEquals("0°", pitch.getText().toString());
        assertEquals("0°", roll.getText().toString());
        float[] flat = bubble(level);
        assertEquals(0, flat[0], 0.5);
        assertEquals(0, flat[1], 0.5);
        assertEquals(0xFFB58350, (int) flat[2]);

        // tilted 30.5° about the device's x axis
        send(Sensor.TYPE_ACCELEROMETER, 0, (float) Math.sin(Math.toRadians(30.5)), (float) Math.cos(Math.toRadians(30.5)));
        assertEquals("30°", pitch.getText().toString());
        assertEquals("0°", roll.getText().toString());
        float[] tilted = bubble(level);
        assertEquals(0, tilted[0], 0.5);
        // The bubble moves linearly, 90° mapping to 140 px: 30.5° gives about −47.4 px, negative
        // meaning upwards.
        assertEquals(-30.5 / 90 * 140, tilted[1], 0.5);

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        // Stopping the activity is expected to unregister it from the sensor manager.
        controller.pause().stop();
        assertFalse(shadowOf(sensors).hasListener(activity));
    }

    @Test
    public void withoutSensors_anUncancellableDialogSays_andConfirmClosesIt() {
        GradienterActivity activity = Robolectric.buildActivity(GradienterActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case;
        // exactly one view must match.
        dialog.getWindow().getDecorView().findViewsWithText(found, "未检测到相关的传感器，水平仪无法运作！", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.clear();
        dialog.getWindow().getDecorView().findViewsWithText(found, "确认", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        assertFalse(dialog.isShowing());
        // With no sensors the activity never registers, so it has no listener after the dialog
        // closes either.
        assertFalse(shadowOf(sensors).hasListener(activity));
    }

    @Test
    public void bubble_staysInsideTheRing() {
        GradienterView view = new GradienterView(RuntimeEnvironment.getApplication());
        // The raw ints act as MeasureSpecs with UNSPECIFIED mode and size 1000; the view is
        // measured but never laid out.
        view.measure(1000, 1000);
        // Extreme angles on both axes push the bubble as far as it can go.
        view.setAngles(Math.PI / 2, Math.PI / 2);
        float[] ball = bubble(view);
        // The bubble is expected to stop 400 − 50 = 350 px from the centre however far it is
        // pushed.
        assertEquals(400 - 50, Math.hypot(ball[0], ball[1]), 0.5);
    }
}
