/*
 * Fragment version of AdActivity: it registers with EventBus in onCreate and turns close events
 * into onAdClosed or onAdDialogClosed. An interstitial close is matched against
 * AdActivity.pendingAdClassName using the fragment's own class name. The callback therefore fires
 * only when that field holds this fragment's class name.
 */
package com.galnovan.length.measurement.ad;

import android.os.Bundle;

import com.galnovan.length.measurement.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {

    private boolean adDialogPending = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        if (getClass().getName().equals(AdActivity.pendingAdClassName)) {
            AdActivity.pendingAdClassName = null;
            onAdClosed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        if (adDialogPending) {
            adDialogPending = false;
            onAdDialogClosed();
        }
    }

    protected void onAdClosed() {
    }

    protected void onAdDialogClosed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }
}
