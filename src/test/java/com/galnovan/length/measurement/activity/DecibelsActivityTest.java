/*
 * Tests the sound-level screen with MediaRecorder replaced by ShadowScriptedRecorder, whose static
 * queue feeds getMaxAmplitude and whose flags make prepare or start throw. Because those statics
 * outlive a single test, open resets them, then grants RECORD_AUDIO, turns ads off and builds the
 * activity. The record button's drawable level shows the state, 2 while recording and 1 when
 * stopped. Recording creates temp.amr in the app's temp path, and stopping or leaving the screen
 * is expected to delete it.
 */
package com.galnovan.length.measurement.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovan.length.measurement.App;
import com.galnovan.length.measurement.R;
import com.galnovan.length.measurement.TestHelpers.RecordingCanvas;
import com.galnovan.length.measurement.ad.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DecibelsActivityTest.ShadowScriptedRecorder.class)
public class DecibelsActivityTest {

    /** A microphone that hears the scripted amplitudes, and can fail to prepare or start. */
    @Implements(MediaRecorder.class)
    public static class ShadowScriptedRecorder extends ShadowMediaRecorder {
        /**
         * Amplitudes are consumed in order, one per getMaxAmplitude call; an empty queue answers
         * 0.
         */
        static final ArrayDeque<Integer> amplitudes = new ArrayDeque<>();
        static boolean prepareFails;
        static boolean startFails;

        @Implementation
        protected int getMaxAmplitude() {
            return amplitudes.isEmpty() ? 0 : amplitudes.poll();
        }

        @Override
        @Implementation
        protected void prepare() {
            // Drives the recorder-busy message checked in failures_showTheirMessages.
            if (prepareFails) {
                throw new IllegalStateException("microphone busy");
            }
            super.prepare();
        }

        @Override
        @Implementation
        protected void start() {
            if (startFails) {
                throw new RuntimeException("start failed");
            }
            super.start();
        }
    }

    private ActivityController<DecibelsActivity> controller;
    private DecibelsActivity activity;
    private ImageView record;

    @Before
    public void open() {
        AdConfig.adDisabled = true;
        ShadowScriptedRecorder.amplitudes.clear();
        ShadowScriptedRecorder.prepareFails = false;
        ShadowScriptedRecorder.startFails = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        controller = Robolectric.buildActivity(DecibelsActivity.class).setup();
        activity = controller.get();
        record = activity.findViewById(R.id.qib_record);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void recording_showsLowestAndHighestLevels_secondPressStops() {
        // The expected levels match 20·log10(amplitude): 100 gives 40, 1000 gives 60 and 10 gives
        // 20, while the 0 reading does not pull the lowest level below 20.
        ShadowScriptedRecorder.amplitudes.addAll(Arrays.asList(100, 1000, 0, 10));
        File file = new File(App.getContext().getTempPath(), "temp.amr");
        record.performClick();
        assertTrue(file.exists());
        assertEquals(2, record.getDrawable().getLevel());

        // After 100 ms of looper time only the first sample has been taken, so lowest and highest
        // both show 40.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("40", text(R.id.tv_decibels1));
        assertEquals("40", text(R.id.tv_decibels2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("20", text(R.id.tv_decibels1));
        assertEquals("60", text(R.id.tv_decibels2));
        RecordingCanvas dial = new RecordingCanvas();
        activity.findViewById(R.id.decibelsView).draw(dial);
        // lastText(1) is the second-to-last text the dial draws, expected to be the lowest level.
        assertEquals("20", dial.lastText(1));

        // A second press stops recording, drops the level back to 1 and deletes the file.
        record.performClick();
        assertEquals(1, record.getDrawable().getLevel());
        assertFalse(file.exists());
    }

    @Test
    public void leavingTheScreen_stopsAndDeletes() {
        record.performClick();
        File file = new File(App.getContext().getTempPath(), "temp.amr");
        assertTrue(file.exists());
        // Running the full teardown without a second press must still delete the file.
        controller.pause().stop().destroy();
        assertFalse(file.exists());
    }

    private String tip() {
        // Failures are read from the latest popup window, whose content view is expected to be a
        // TextView.
        return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getText().toString();
    }

    @Test
    public void failures_showTheirMessages() throws Exception {
        ShadowScriptedRecorder.startFails = true;
        // A failing start shows the first message; the level is checked only after the prepare
        // failure below.
        record.performClick();
        assertEquals("启动录音失败", tip());
        // prepare runs before start, so with both flags set the prepare failure is the one
        // reported.
        ShadowScriptedRecorder.prepareFails = true;
        record.performClick();
        assertEquals("录音机已被占用或录音权限被禁止", tip());
        assertEquals(1, record.getDrawable().getLevel());

        // a file where the temp folder should be: the recording file can't be created
        File temp = new File(App.getContext().getTempPath());
        // The folder must be empty before it can be deleted, so the recording file goes first.
        new File(temp, "temp.amr").delete();
        // With &&, createNewFile runs only if the delete succeeded, leaving a plain file where the
        // folder was.
        assertTrue(temp.delete() && temp.createNewFile());
        ShadowScriptedRecorder.prepareFails = false;
        record.performClick();
        // This failure is reported as a toast rather than a popup, and the button stays at level
        // 1.
        assertEquals("创建文件失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, record.getDrawable().getLevel());
    }
}
