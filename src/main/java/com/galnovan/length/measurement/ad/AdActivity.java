/*
 * Base class for screens that show ads. Each request is checked against AdConfig.adDisabled, and
 * the close of an interstitial or video ad comes back to the screen that asked for it as
 * onAdClosed or onAdDialogClosed. The activity registers with EventBus in onCreate, and close
 * events are delivered on the main thread. Interstitials are matched by class name through a
 * static field shared with AdFragment, while video ads use this instance's dialogPending flag.
 */
package com.galnovan.length.measurement.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.galnovan.length.measurement.base.BaseActivity;

public abstract class AdActivity extends BaseActivity {

    /**
     * Holds the class name of the screen that last requested an interstitial. Only a subscriber of
     * that class acts on the next AdCloseEvent, and it clears the field so later events are
     * ignored.
     */
    public static String pendingAdClassName;

    protected boolean dialogPending = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        if (getClass().getName().equals(pendingAdClassName)) {
            pendingAdClassName = null;
            onAdClosed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        if (dialogPending) {
            dialogPending = false;
            onAdDialogClosed();
        }
    }

    protected void onAdClosed() {
    }

    protected void onAdDialogClosed() {
    }

    protected void showBannerAd(ViewGroup container) {
        if (AdConfig.adDisabled) {
            return;
        }
        AdLoader adLoader = AdLoader.getInstance();
        adLoader.setActivity(this);
        adLoader.showBannerAd(container);
    }

    protected void showFullScreenAd() {
        if (AdConfig.adDisabled) {
            // With ads disabled, the callback runs at once, so callers carry on as if the ad had
            // already closed.
            onAdDialogClosed();
        } else {
            dialogPending = true;
            AdLoader adLoader = AdLoader.getInstance();
            adLoader.setActivity(this);
            adLoader.loadVideoAd();
        }
    }

    protected void showInterstitialAd() {
        if (AdConfig.adDisabled) {
            onAdClosed();
        } else {
            pendingAdClassName = getClass().getName();
            AdLoader adLoader = AdLoader.getInstance();
            adLoader.setActivity(this);
            adLoader.showInterstitialAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }
}
