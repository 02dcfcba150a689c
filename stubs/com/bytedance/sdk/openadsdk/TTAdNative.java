// Stand-in for the ByteDance/Pangle ad SDK (an ad service, not rebuilt): loads ads. A slot with an empty code id
// answers onError; any other answers later on the main thread with ads whose views are blank views.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class TTAdNative {

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private static final int NO_CODE_ID = 40006;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * This stub ignores the timeout and never calls onTimeout, while Pangle's loader calls
     * onTimeout when no splash ad arrives within that many milliseconds.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        if (TextUtils.isEmpty(slot.getCodeId())) {
            main.post(() -> listener.onError(NO_CODE_ID, "code id is empty"));
        } else {
            main.post(() -> listener.onSplashAdLoad(new TTSplashAd(new View(context))));
        }
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (TextUtils.isEmpty(slot.getCodeId())) {
            main.post(() -> listener.onError(NO_CODE_ID, "code id is empty"));
        } else {
            main.post(() -> {
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached(ad);
            });
        }
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        if (TextUtils.isEmpty(slot.getCodeId())) {
            main.post(() -> listener.onError(NO_CODE_ID, "code id is empty"));
        } else {
            main.post(() -> {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new TTNativeExpressAd(new View(context)));
                }
                listener.onNativeExpressAdLoad(ads);
            });
        }
    }
}
