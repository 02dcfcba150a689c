// Stand-in for the ByteDance/Pangle ad SDK (an ad service, not rebuilt): a full-screen video ad. When shown it
// reports onAdShow, onVideoComplete and onAdClose to its listener, on the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * No video plays here; the SDK plays it full screen.
     */
    public void showFullScreenVideoAd(Activity activity) {
        if (listener != null) {
            Handler main = new Handler(Looper.getMainLooper());
            main.post(listener::onAdShow);
            main.post(listener::onVideoComplete);
            main.post(listener::onAdClose);
        }
    }
}
