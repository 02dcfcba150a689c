/*
 * Holds static ad settings: the SDK app ID and the placement code IDs, which stay empty until
 * their setters run, plus switch flags and frequency counters. AdSdkInitializer reads the app ID
 * when it builds the SDK configuration, so setAppId has to run before the SDK is initialized.
 * AdActivity reads adDisabled before every ad request.
 */
package com.galnovan.length.measurement.ad;

public class AdConfig {
    private static String appId = "";
    private static String bannerCodeId = "";
    private static String fullScreenCodeId = "";
    private static String interstitialCodeId = "";
    private static String videoCodeId = "";

    public static boolean adEnabled = true;
    /**
     * When this is true, AdActivity skips banners and calls the close callbacks at once instead of
     * loading an ad.
     */
    public static boolean adDisabled = false;

    // Each counter goes back to 0 after the given number of further calls; an ad shows only at 0
    public static int interstitialEvery = 6;
    public static int interstitialCounter = 0;

    public static int videoEvery = 4;
    public static int videoCounter = 0;

    public static String getAppId() {
        return appId;
    }

    public static String getInterstitialCodeId() {
        return interstitialCodeId;
    }

    public static String getVideoCodeId() {
        return videoCodeId;
    }

    public static String getBannerCodeId() {
        return bannerCodeId;
    }

    public static String getFullScreenCodeId() {
        return fullScreenCodeId;
    }

    public static void setAppId(String appId) {
        AdConfig.appId = appId;
    }

    public static void setInterstitialCodeId(String interstitialCodeId) {
        AdConfig.interstitialCodeId = interstitialCodeId;
    }

    public static void setVideoCodeId(String videoCodeId) {
        AdConfig.videoCodeId = videoCodeId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        AdConfig.bannerCodeId = bannerCodeId;
    }

    public static void setFullScreenCodeId(String fullScreenCodeId) {
        AdConfig.fullScreenCodeId = fullScreenCodeId;
    }
}
