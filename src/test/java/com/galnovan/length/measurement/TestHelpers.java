package com.galnovan.length.measurement;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;

import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Waits for work on other threads, answers permission requests, and records what views draw. */
public final class TestHelpers {

    /** Runs the main looper, moving its clock on by stepMillis each round, until done or 10 s have passed. */
    public static void await(BooleanSupplier done, long stepMillis) {
        // The deadline uses wall-clock time, because idleFor moves only the looper's own clock and
        // would not bound real waiting.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // Gives other threads real time to run. With a 100 ms step, about 1000 rounds fit
                // in 10 s, moving the looper up to about 100 s. A step of 0 runs only work already
                // due.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
        }
    }

    /** Answers the activity's last permission request as the system would. */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting in the shadow application too keeps later permission checks in line with the
        // result passed below.
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A canvas that keeps the texts and circles drawn on it. */
    public static class RecordingCanvas extends Canvas {
        public final List<String> texts = new ArrayList<>();
        /** x, y, radius and colour of each circle. */
        public final List<float[]> circles = new ArrayList<>();

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            // Opaque colours lie between -2^24 and -1, so a float holds them exactly and (int)
            // gives the colour back.
            circles.add(new float[]{cx, cy, radius, paint.getColor()});
        }

        /**
         * fromEnd 0 is the last text drawn. It throws if fewer than fromEnd + 1 texts were drawn.
         */
        public String lastText(int fromEnd) {
            return texts.get(texts.size() - 1 - fromEnd);
        }
    }
}
