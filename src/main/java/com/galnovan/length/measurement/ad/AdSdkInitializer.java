/*
 * Initializes the ad SDK once per process, using the app context and a configuration built from
 * AdConfig's app ID, and gives out the SDK's ad manager. initSdk has to be called before
 * getAdManager, because getAdManager throws until initialization has been requested.
 */
package com.galnovan.length.measurement.ad;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galnovan.length.measurement.App;

public class AdSdkInitializer {

    private static boolean initialized;

    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(AdConfig.getAppId())
                .directDownloadNetworkType(4, 1)
                .useTextureView(true)
                .allowShowNotify(true)
                .debug(false)
                .supportMultiProcess(false)
                .needClearTaskReset()
                .build();
    }

    private static void init(TTAdSdk.InitCallback initCallback) {
        if (!initialized) {
            TTAdSdk.init(App.getContext(), buildConfig(), initCallback);
            // The flag is set as soon as init is called, not inside the callback. A second initSdk
            // call is therefore ignored and its callback never runs, even while the first
            // initialization is still pending.
            initialized = true;
        }
    }

    /**
     * Returns the SDK's ad manager; the SDK must have been initialized first.
     */
    public static TTAdManager getAdManager() {
        if (!initialized)
            throw new RuntimeException("TTAdSdk is not init, please check.");

        return TTAdSdk.getAdManager();
    }

    public static void initSdk(TTAdSdk.InitCallback authorizedInitCallback) {
        init(authorizedInitCallback);
    }
}
