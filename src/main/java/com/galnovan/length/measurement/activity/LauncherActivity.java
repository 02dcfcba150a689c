/*
 * Launch screen that fetches ad settings from a config endpoint, decides whether ads are shown,
 * and then either plays a splash ad or goes straight to MainActivity. The order is init,
 * fetchAdConfig (up to three tries), scheduleSplash after a one second delay, startSplash, then
 * loadSplashAd. loadSplashAd runs directly when the ad SDK is already initialized, or through
 * SdkInitListener once it is. Config results are written to the shared static fields of AdConfig,
 * which startSplash reads. Load errors, load timeouts, skips and the splash countdown ending all
 * lead to navigateToMain, which starts MainActivity and closes this screen.
 */
package com.galnovan.length.measurement.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.galnovan.length.measurement.MainActivity;
import com.galnovan.length.measurement.R;
import com.galnovan.length.measurement.ad.AdConfig;
import com.galnovan.length.measurement.ad.AdSdkInitializer;
import com.galnovan.length.measurement.base.BaseActivity;
import com.galnovan.length.measurement.entity.AdConfigModel;
import com.galnovan.length.measurement.entity.ApiConfig;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import io.reactivex.rxjava3.observers.DisposableObserver;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

@SuppressLint("NonConstantResourceId")
public class LauncherActivity extends BaseActivity {
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Number of the current config request attempt, starting at 1; onError retries while it is 2
     * or less.
     */
    private int retryCount = 1;

    /**
     * Package-private so SdkInitListener can call it; finishing here keeps the launcher off the
     * back stack.
     */
    final void navigateToMain() {
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    private void initAnalytics() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void startSplash() {
        // The flag comes from fetchAdConfig; when ads are disabled, neither analytics nor the ad
        // SDK is started.
        if (!AdConfig.adDisabled) {
            initAnalytics();

            Log.i("广告TAG", "开始初始化");
            // If the SDK is already up, the splash loads at once; otherwise SdkInitListener loads
            // it on success or goes to the main screen on failure.
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd();
            } else {
                AdSdkInitializer.initSdk(new SdkInitListener(this));
            }
        } else {
            navigateToMain();
        }
    }

    final void loadSplashAd() {
        TTAdNative adNative = AdSdkInitializer.getAdManager().createAdNative(this);
        // The splash slot uses the code id stored as the banner id and asks for 1080x1920 images.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerCodeId())
                .setImageAcceptedSize(1080, 1920)
                .build();
        // The last argument is a 3000 ms load timeout; onTimeout then moves on to the main screen.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", String.valueOf(message));
                navigateToMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The ad view is shown only if it exists, the container was bound and the screen
                // is not closing; otherwise the app moves on without the ad.
                if (view != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // With ads disabled, the splash stays visible, but neither the container nor
                    // the ad view accepts clicks.
                    if (AdConfig.adDisabled) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else {
                    navigateToMain();
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    // Skipping and the countdown ending both leave the splash for the main screen.
                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        navigateToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        navigateToMain();
                    }
                });
                // The download listener is attached only to ads whose interaction type is
                // download.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean downloadActive = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!downloadActive) {
                                downloadActive = true;
                            }

                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }

            @Override
            public void onTimeout() {
                navigateToMain();
            }
        }, 3000);
    }

    private void fetchAdConfig() {
        // Posts a form with the package name as the key; the response is parsed into
        // AdConfigModel.
        RxHttpFormParam request = RxHttp.postForm(ApiConfig.queryConfigByKey);
        request.add("key", "com.galnovan.length.measurement");
        // RxLife ties the subscription to this activity and delivers the result on the main
        // thread.
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel adConfigModel) {
                if (adConfigModel.getCode() == AdConfigModel.SUCCESSCODE) {
                    Map<String, String> data = adConfigModel.getObj();
                    if (data != null) {
                        // Each id is read from a fixed key of the returned map; a missing key
                        // gives null.
                        AdConfig.setAppId(data.get("appName"));
                        AdConfig.setBannerCodeId(data.get("huawei"));
                        AdConfig.setFullScreenCodeId(data.get("vivo"));
                        AdConfig.setVideoCodeId(data.get("xiaomi"));
                        AdConfig.setInterstitialCodeId(data.get("oppo"));
                        String channel = getString(R.string.channel);
                        // For the huawei and vivo channels, a closeAd value other than -1 decides
                        // directly: 1 disables ads and any other value enables them. Otherwise the
                        // map entry named after the current channel disables ads when it equals
                        // 1.1, ignoring case; for example, channel xiaomi with entry 1.1 gives
                        // adDisabled true.
                        if (adConfigModel.getCloseAd() != -1 && ("huawei".equals(channel) || "vivo".equals(channel))) {
                            AdConfig.adDisabled = adConfigModel.getCloseAd() == 1;
                        } else {
                            AdConfig.adDisabled = "1.1".equalsIgnoreCase(data.get(getString(R.string.channel)));
                        }
                        // A null or empty app id forces ads off, whatever the rules above decided.
                        if (TextUtils.isEmpty(AdConfig.getAppId())) {
                            AdConfig.adDisabled = true;
                        }
                    }
                } else {
                    // On a non-success code only closeAd counts; a null map on success leaves the
                    // flag as it was.
                    AdConfig.adDisabled = adConfigModel.getCloseAd() == 1;
                }
                scheduleSplash();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // With retryCount starting at 1, the first two failures raise it to 2 and then 3,
                // sending a new request each time. The third failure finds 3 > 2 and goes on with
                // whatever AdConfig already holds, so at most three requests are sent.
                if (retryCount > 2) {
                    scheduleSplash();
                } else {
                    retryCount++;
                    fetchAdConfig();
                }
            }
        });
    }

    private void scheduleSplash() {
        // The one second delay is posted to this thread's Looper; the isFinishing check drops the
        // step if the screen was closed in the meantime.
        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                startSplash();
            }
        }, 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void init() {
        // When the intent only brings an existing task to the front, the launcher closes at once,
        // so the config fetch and splash do not run again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Resets the shared ad counters before any ad can be shown in this run.
        AdConfig.interstitialCounter = 0;
        AdConfig.videoCounter = 0;

        fetchAdConfig();
    }

    @Override
    public void finish() {
        super.finish();
        // Leaves the launcher without a transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so these calls come ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Drops the splash ad view from the container before the activity goes away.
        if (null != mSplashContainer) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
