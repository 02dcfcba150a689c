// Stand-in for the ByteDance/Pangle ad SDK (an ad service, not rebuilt): a splash ad. Once its listener is set it
// reports onAdShow, and five seconds later onAdTimeOver.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    static final long SHOW_MILLIS = 5000;

    private final View view;

    TTSplashAd(View view) {
        this.view = view;
    }

    public View getSplashView() {
        return view;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onAdShow(view, getInteractionType()));
        main.postDelayed(listener::onAdTimeOver, SHOW_MILLIS);
    }
}
