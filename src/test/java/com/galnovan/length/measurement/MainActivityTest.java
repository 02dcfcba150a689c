/*
 * Checks the main screen's two-page layout and its seven feature tiles, with ads switched off
 * through AdConfig's static flag before the activity is built. click performs a click and drains
 * the main looper so posted work has run before any assertion. assertPage reads which container is
 * visible and which mipmap each header image was created from.
 */
package com.galnovan.length.measurement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.galnovan.length.measurement.activity.AngleActivity;
import com.galnovan.length.measurement.activity.DecibelsActivity;
import com.galnovan.length.measurement.activity.FlashlightActivity;
import com.galnovan.length.measurement.activity.GradienterActivity;
import com.galnovan.length.measurement.activity.MagnifierActivity;
import com.galnovan.length.measurement.activity.MineActivity;
import com.galnovan.length.measurement.activity.RulerActivity;
import com.galnovan.length.measurement.ad.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Page 1 expects ll_main visible and cl_main gone, page 2 the reverse; any other number would
     * expect both gone.
     */
    private void assertPage(int page, int title, int index) {
        assertEquals(page == 1 ? View.VISIBLE : View.GONE, activity.findViewById(R.id.ll_main).getVisibility());
        assertEquals(page == 2 ? View.VISIBLE : View.GONE, activity.findViewById(R.id.cl_main).getVisibility());
        assertEquals(title, shadowOf(((ImageView) activity.findViewById(R.id.iv_title)).getDrawable()).getCreatedFromResId());
        assertEquals(index, shadowOf(((ImageView) activity.findViewById(R.id.iv_index)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pagesSwitch_andEachTileOpensItsScreen() {
        AdConfig.adDisabled = true;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertPage(1, R.mipmap.ic_main_title1, R.mipmap.ic_main_index1);
        click(R.id.qib_next);
        assertPage(2, R.mipmap.ic_main_title2, R.mipmap.ic_main_index2);
        // A second next on page 2 leaves everything as it was: there is no third page.
        click(R.id.qib_next);
        assertPage(2, R.mipmap.ic_main_title2, R.mipmap.ic_main_index2);
        click(R.id.qib_pre);
        assertPage(1, R.mipmap.ic_main_title1, R.mipmap.ic_main_index1);

        // tiles and screens are paired by index, so the seventh tile must open MineActivity.
        int[] tiles = {R.id.qib_fun1, R.id.qib_fun2, R.id.qib_fun3, R.id.qib_fun4, R.id.qib_fun5, R.id.qib_fun6, R.id.qib_fun7};
        Class<?>[] screens = {RulerActivity.class, AngleActivity.class, GradienterActivity.class, FlashlightActivity.class,
                DecibelsActivity.class, MagnifierActivity.class, MineActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(tiles[i]);
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // intent its own click started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
