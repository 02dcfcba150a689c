/*
 * Robolectric tests of the ruler screen, which draws on a SurfaceView from its own thread. A
 * SurfaceView shadow hands out a fresh RecordingCanvas for each lockCanvas and keeps the last
 * posted one in a static field, so tests can read the centimetre and millimetre text of the latest
 * frame. open() builds the screen, fires surfaceCreated by hand and waits for the first frame.
 * drag sends down, move and up at a single height, and the tests check the rounded reading and the
 * clamping at both ends.
 */
package com.galnovan.length.measurement.activity;

import static com.galnovan.length.measurement.TestHelpers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.galnovan.length.measurement.TestHelpers.RecordingCanvas;
import com.galnovan.length.measurement.ad.AdConfig;
import com.galnovan.length.measurement.view.ruler.RulerView;
import com.qmuiteam.qmui.arch.SwipeBackLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RulerActivityTest.ShadowDrawingSurfaceView.class)
public class RulerActivityTest {

    /** Robolectric's holder gives no canvas; this one gives a recording canvas for each frame. */
    @Implements(SurfaceView.class)
    public static class ShadowDrawingSurfaceView extends ShadowSurfaceView {
        /**
         * Volatile because the drawing thread writes it and the test thread reads it inside await.
         */
        static volatile RecordingCanvas lastFrame;
        /**
         * One holder per shadow, so every getHolder call returns the same instance and its
         * callbacks.
         */
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public android.graphics.Canvas lockCanvas() {
                return new RecordingCanvas();
            }

            @Override
            public void unlockCanvasAndPost(android.graphics.Canvas canvas) {
                lastFrame = (RecordingCanvas) canvas;
            }
        };

        @Override
        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    private RulerView ruler;

    @Before
    public void open() {
        AdConfig.adDisabled = true;
        RulerActivity activity = Robolectric.buildActivity(RulerActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content is not wrapped in a SwipeBackLayout; the ruler is the first child of the
        // content's first child.
        assertFalse(content.getChildAt(0) instanceof SwipeBackLayout);
        ruler = (RulerView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // The surface comes up: the ruler draws its first frame on its own thread
        ShadowDrawingSurfaceView.lastFrame = null;
        SurfaceHolder holder = ruler.getHolder();
        ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks().forEach(callback -> callback.surfaceCreated(holder));
        // lastFrame was cleared just before, so this waits for a frame drawn after surfaceCreated.
        await(() -> ShadowDrawingSurfaceView.lastFrame != null, 0);
    }

    private void touch(int action, float x) {
        // Every event is at y 100, so only x moves the indicator.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
    }

    private void drag(float from, float to) {
        touch(MotionEvent.ACTION_DOWN, from);
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_UP, to);
    }

    /** The circle shows centimetres and millimetres. */
    private void assertShows(int millimetres) {
        // For 23 mm the tens text is expected to be 2 and the units text 3.
        assertEquals(String.valueOf(millimetres / 10), ShadowDrawingSurfaceView.lastFrame.lastText(1));
        assertEquals(String.valueOf(millimetres % 10), ShadowDrawingSurfaceView.lastFrame.lastText(0));
    }

    @Test
    public void draggingTheIndicator_showsRoundedMillimetres() {
        // minOffset is the x of the zero tick, and stepSize is the pixel width of one millimetre.
        float zero = ruler.minOffset;
        // 23.4 steps rounds to 23; from 23 a further 0.7 makes 23.7, which rounds to 24.
        drag(zero, zero + 23.4f * ruler.stepSize);
        assertShows(23);
        float at23 = zero + 23 * ruler.stepSize;
        drag(at23, at23 + 0.7f * ruler.stepSize);
        assertShows(24);
    }

    @Test
    public void indicatorStaysBetweenFirstAndLastTick_andIgnoresFarTouches() {
        float zero = ruler.minOffset;
        // A drag starting far from the indicator, near the right edge, must not move it.
        drag(ruler.screenWidth - 20, 40);
        assertShows(0);
        // Dragging left of zero is held at 0.
        drag(zero, -500);
        assertShows(0);

        int lastTick = 0;
        // Counts ticks from zero while they lie left of screenWidth - minOffset; for example, zero
        // 10, width 100 and step 20 give ticks at 10, 30, 50 and 70, so lastTick is 4 and the last
        // reading is 3.
        for (float x = zero; ruler.screenWidth - zero - x > 0; x += ruler.stepSize) {
            lastTick++;
        }
        // Dragging past the right edge is held at the last tick.
        drag(zero, ruler.screenWidth + 500);
        assertShows(lastTick - 1);
    }
}
