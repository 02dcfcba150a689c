/*
 * Robolectric tests of AdActivity's banner, interstitial and full-screen calls, using
 * ProbeActivity to count the close callbacks it receives. Before each test, adsOn turns ads on,
 * sets the app and code ids, resets the counters with a period of 2, and starts the SDK. It then
 * opens two probe screens, so the tests can check that a close reaches only the screen that asked.
 * Idling the main looper lets posted callbacks run before counts are checked.
 */
package com.galnovan.length.measurement.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galnovan.length.measurement.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    /** A screen that counts the ad callbacks it gets. */
    public static class ProbeActivity extends AdActivity {
        int closed;
        int dialogClosed;

        @Override
        protected int getLayoutId() {
            // The launcher layout supplies the splash_container that the banner test uses.
            return R.layout.activity_launcher;
        }

        @Override
        protected void onAdClosed() {
            closed++;
        }

        @Override
        protected void onAdDialogClosed() {
            dialogClosed++;
        }
    }

    /**
     * A separate class lets two probe screens exist side by side, so a close sent to the wrong
     * screen shows up in its counters.
     */
    public static class OtherProbeActivity extends ProbeActivity {
    }

    private ActivityController<ProbeActivity> probeController;
    private ActivityController<OtherProbeActivity> otherController;
    private ProbeActivity probe;
    private ProbeActivity other;

    @Before
    public void adsOn() {
        AdConfig.adDisabled = false;
        AdConfig.setAppId("5163001");
        AdConfig.setBannerCodeId("887");
        AdConfig.setFullScreenCodeId("946");
        AdConfig.setVideoCodeId("947");
        AdConfig.setInterstitialCodeId("948");
        // AdConfig fields are static and outlive each test, so the counters and periods are reset
        // here.
        AdConfig.interstitialCounter = 0;
        AdConfig.videoCounter = 0;
        AdConfig.interstitialEvery = 2;
        AdConfig.videoEvery = 2;
        // The callbacks are empty because the SDK start result is not checked.
        AdSdkInitializer.initSdk(new com.bytedance.sdk.openadsdk.TTAdSdk.InitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
        // The other screen opens first, so probe is the most recently opened screen.
        otherController = Robolectric.buildActivity(OtherProbeActivity.class).setup();
        probeController = Robolectric.buildActivity(ProbeActivity.class).setup();
        other = otherController.get();
        probe = probeController.get();
    }

    @After
    public void destroy() {
        // Both screens are destroyed so neither carries over into the next test.
        probeController.destroy();
        otherController.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void banner_isPlaced_andDislikingItEmptiesTheContainer() {
        FrameLayout container = probe.findViewById(R.id.splash_container);
        probe.showBannerAd(container);
        // The banner view appears in the container only after posted work runs.
        idle();
        assertEquals(1, container.getChildCount());

        // Clicking the banner opens the dislike dialog, which should list four reasons in this
        // order.
        container.getChildAt(0).performClick();
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dislike_custom);
        String[] expected = {"不感兴趣", "低俗色情", "虚假欺诈", "看过了"};
        assertEquals(expected.length, reasons.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((com.bytedance.sdk.openadsdk.FilterWord) reasons.getAdapter().getItem(i)).getName());
        }
        // Picks the second reason, which must remove the banner and close the dialog.
        reasons.performItemClick(null, 1, 1);
        assertEquals(0, container.getChildCount());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void interstitial_showsAtCounterZero_andOnlyTheAskingScreenHearsTheClose() {
        boolean[] shown = new boolean[4];
        for (int i = 0; i < shown.length; i++) {
            int before = probe.closed;
            probe.showInterstitialAd();
            // An unchanged count right after the call marks an ad as shown; either way, exactly
            // one close arrives once the looper idles.
            shown[i] = probe.closed == before;
            idle();
            assertEquals(before + 1, probe.closed);
        }
        // The expected pattern is shown, skipped, skipped, shown, and the other screen hears no
        // close.
        assertEquals("[true, false, false, true]", java.util.Arrays.toString(shown));
        assertEquals(0, other.closed);
    }

    @Test
    public void fullScreen_countsWithVideoEvery_andPostsADialogCloseAfterEachCall() {
        boolean[] shown = new boolean[4];
        for (int i = 0; i < shown.length; i++) {
            int before = probe.dialogClosed;
            probe.showFullScreenAd();
            shown[i] = probe.dialogClosed == before;
            idle();
            assertEquals(before + 1, probe.dialogClosed);
        }
        // The full-screen calls expect the same shown/skipped pattern and the same single dialog
        // close per call.
        assertEquals("[true, false, false, true]", java.util.Arrays.toString(shown));
        assertEquals(0, other.dialogClosed);
        AdConfig.videoCounter = 0;
        // With the counter reset and an empty video code id, a call still posts one close, which
        // makes the fifth.
        AdConfig.setVideoCodeId("");
        probe.showFullScreenAd();
        idle();
        assertEquals(5, probe.dialogClosed);
    }

    @Test
    public void adsOff_loadNothing_andCloseAtOnce() {
        AdConfig.adDisabled = true;
        FrameLayout container = probe.findViewById(R.id.splash_container);
        probe.showBannerAd(container);
        probe.showInterstitialAd();
        probe.showFullScreenAd();
        // With ads off, both closes arrive before any idling.
        assertEquals(1, probe.closed);
        assertEquals(1, probe.dialogClosed);
        idle();
        assertEquals(0, container.getChildCount());
        // No ad is placed in the container, and the interstitial counter is not advanced.
        assertEquals(0, AdConfig.interstitialCounter);
    }
}
