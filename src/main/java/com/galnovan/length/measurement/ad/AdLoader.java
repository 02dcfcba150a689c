/*
 * Process-wide singleton that drives two counter-gated full-screen ad flows and a banner rendered
 * into a caller's container. Callers set the host Activity first, because every show call passes
 * that field to the ad SDK. Outcomes are reported through EventBus. The interstitial path posts
 * AdCloseEvent and the video path posts AdDialogCloseEvent when ads are disabled, skipped, fail to
 * load, or close, so a waiting screen can continue. After a shown interstitial closes, the next
 * one is preloaded into fullScreenVideoAd so it can be shown at once.
 */
package com.galnovan.length.measurement.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.galnovan.length.measurement.App;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AdLoader {

    private Activity activity;
    private TTAdNative adNative;
    /**
     * Preloaded ad waiting to be shown. It is null when nothing is cached and is cleared again as
     * soon as the shown ad closes.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Lazily created by getInstance. Its activity field keeps the last Activity passed to
     * setActivity until it is replaced.
     */
    private static AdLoader instance;

    private AdLoader() {
        adNative = AdSdkInitializer.getAdManager().createAdNative(App.getContext());
    }

    public static AdLoader getInstance() {
        if (instance == null) {
            instance = new AdLoader();
        }

        // This is re-checked on every call, so a null ad client left by construction gets another
        // chance to be created.
        if (instance.adNative == null) {
            instance.adNative = AdSdkInitializer.getAdManager().createAdNative(App.getContext());
        }
        return instance;
    }

    /**
     * Uses the preloaded ad when there is one. Otherwise it loads with must=true, which shows the
     * ad as soon as it arrives.
     */
    private void showFullScreenVideo() {
        if (fullScreenVideoAd == null) {
            loadFullScreenVideo(true);
        } else {
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.d("广告TAG", "Callback --> FullVideoAd show");
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                }

                @Override
                public void onAdClose() {
                    Log.d("广告TAG", "Callback --> FullVideoAd close");
                    // Clearing the field first means that a call made before the preload below
                    // finishes will load fresh instead of reusing the ad that was just shown.
                    fullScreenVideoAd = null;
                    postAdCloseEvent();
                    // Preloads the next ad without showing it, so a later showFullScreenVideo call
                    // can display it immediately.
                    loadFullScreenVideo(false);
                }

                @Override
                public void onVideoComplete() {
                    Log.d("广告TAG", "Callback --> FullVideoAd complete");
                }

                @Override
                public void onSkippedVideo() {
                    Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                }
            });
            fullScreenVideoAd.showFullScreenVideoAd(activity);
        }
    }

    private void postAdCloseEvent() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    private void postAdDialogCloseEvent() {
        EventBus.getDefault().post(new AdDialogCloseEvent());
    }

    /**
     * With must=true, the ad is shown as soon as it loads, and AdCloseEvent is posted if loading
     * fails. With must=false, the loaded ad is only stored in fullScreenVideoAd, and a failure
     * posts nothing.
     */
    public void loadFullScreenVideo(boolean must) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getFullScreenCodeId()) //广告位id
                .setDownloadType(0)
                .build();

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("广告TAG", "全屏视频广告，" + code + " : " + message);
                if (must) {
                    postAdCloseEvent();
                }
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Preload case: the ad is kept for showFullScreenVideo instead of being displayed
                // now.
                if (!must) {
                    fullScreenVideoAd = ad;
                    return;
                }
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("广告TAG", "Callback --> FullVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("广告TAG", "Callback --> FullVideoAd close");
                        // Here fullScreenVideoAd was never set, so only the close event and the
                        // next preload are needed.
                        postAdCloseEvent();
                        loadFullScreenVideo(false);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("广告TAG", "Callback --> FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                    }
                });
                ad.showFullScreenVideoAd(activity);
            }
        });
    }

    /**
     * Shows a full-screen video ad on the first call of each cycle and skips the next videoEvery
     * calls. It posts AdDialogCloseEvent whenever no ad will be shown, and when a shown ad closes.
     */
    public void loadVideoAd() {
        // When ads are disabled or there is no client, the flow ends at once and the caller still
        // receives its close event.
        if (adNative == null || !AdConfig.adEnabled || AdConfig.adDisabled) {
            postAdDialogCloseEvent();
            return;
        }

        // Worked example with videoEvery = 2. Counter 0→1 shows an ad. Then 1→2 skips. Then 2→3
        // equals 1+2, so the counter resets to 0 and the call skips. The next call shows again,
        // giving one ad per three calls.
        if (AdConfig.videoCounter == 0) {
            AdConfig.videoCounter++;
        } else {
            AdConfig.videoCounter++;
            if (AdConfig.videoCounter == 1 + AdConfig.videoEvery) {
                AdConfig.videoCounter = 0;
            }

            postAdDialogCloseEvent();
            return;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getVideoCodeId())
                .setDownloadType(0)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build();
        // Unlike loadFullScreenVideo, the ad from this slot is shown right away and nothing is
        // cached.
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("广告TAG", "插屏广告，" + code + " : " + message);
                // A load error also ends the flow with the close event, so the caller does not
                // wait for an ad that will not appear.
                postAdDialogCloseEvent();
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        postAdDialogCloseEvent();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                ad.showFullScreenVideoAd(activity);
            }
        });
    }

    /**
     * Returns this so calls can be chained, for example
     * getInstance().setActivity(a).showInterstitialAd(). Call it before any show method, since
     * those pass this field to the SDK.
     */
    public AdLoader setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Loads a banner using the interstitial code id and puts it into container once it renders.
     * Nothing is posted on EventBus, and load errors are only logged.
     */
    public void showBannerAd(final ViewGroup container) {
        if (!AdConfig.adEnabled || AdConfig.adDisabled) {
            return;
        }

        // Up to three ads are requested, but only the first entry of the returned list is used.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getInterstitialCodeId())
                .setSupportDeepLink(true)
                .setDownloadType(0)
                .setAdCount(3)
                .setExpressViewAcceptedSize(600, 90)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads.get(0) == null) {
                    return;
                }

                TTNativeExpressAd ad = ads.get(0);
                //设置轮播的时间间隔
                ad.setSlideIntervalTime(15 * 1000);

                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Existing children are removed first, so repeated renders leave a single
                        // banner in the container.
                        if (container != null) {
                            container.removeAllViews();
                            container.addView(view);
                        }
                    }
                });
                //dislike设置
                DislikeInfo dislikeInfo = ad.getDislikeInfo();
                // The custom dialog is attached only when the ad offers at least one filter word.
                if (dislikeInfo == null || dislikeInfo.getFilterWords() == null
                        || dislikeInfo.getFilterWords().isEmpty()) {
                    // No filter words: no custom dislike dialog
                } else {
                    DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
                    dislikeDialog.setOnFilterWordSelectedListener(new DislikeDialog.OnFilterWordSelectedListener() {
                        @Override
                        public void onFilterWordSelected(FilterWord filterWord) {
                            // Choosing any dislike reason removes the banner from the container.
                            container.removeAllViews();
                        }
                    });
                    dislikeDialog.setPersonalizationListener(new DislikeDialog.PersonalizationListener() {
                    });
                    ad.setDislikeDialog(dislikeDialog);
                }
                // The container is filled only from onRenderSuccess, not by this call.
                ad.render();
            }
        });
    }

    /**
     * Uses the same counter scheme as loadVideoAd, with interstitialCounter and interstitialEvery.
     * The shown ad comes from showFullScreenVideo, and the event posted is AdCloseEvent. With
     * interstitialEvery = 1, counter 0→1 shows an ad and 1→2 resets and skips, so every other call
     * shows one.
     */
    public void showInterstitialAd() {
        if (adNative == null || !AdConfig.adEnabled || AdConfig.adDisabled) {
            postAdCloseEvent();
            return;
        }

        if (AdConfig.interstitialCounter == 0) {
            AdConfig.interstitialCounter++;
            showFullScreenVideo();
        } else {
            AdConfig.interstitialCounter++;
            if (AdConfig.interstitialCounter == 1 + AdConfig.interstitialEvery) {
                AdConfig.interstitialCounter = 0;
            }

            postAdCloseEvent();
        }
    }
}
