/*
 * Callback for the ad SDK start-up, used by LauncherActivity.startSplash: success loads the splash
 * ad, and failure turns ads off in AdConfig and goes to the main screen.
 */
package com.galnovan.length.measurement.activity;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galnovan.length.measurement.ad.AdConfig;

class SdkInitListener implements TTAdSdk.InitCallback {
    final LauncherActivity activity;

    SdkInitListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void fail(int code, String msg) {
        Log.i("广告TAG", "初始化失败");
        AdConfig.adDisabled = true;
        activity.navigateToMain();
    }

    @Override
    public void success() {
        Log.i("广告TAG", "初始化成功");
        activity.loadSplashAd();
    }
}
