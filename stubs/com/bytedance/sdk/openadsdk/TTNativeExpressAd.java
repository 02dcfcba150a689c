// Stand-in for the ByteDance/Pangle ad SDK (an ad service, not rebuilt): an express (banner) ad. render() reports
// onRenderSuccess with its blank view; a tap on that view opens the dislike dialog, when one is set.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Arrays;

public final class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final View view;
    private ExpressAdInteractionListener listener;
    private TTDislikeDialogAbstract dislikeDialog;

    TTNativeExpressAd(View view) {
        this.view = view;
        view.setOnClickListener(v -> {
            if (dislikeDialog != null) {
                dislikeDialog.show();
            }
        });
    }

    public void setSlideIntervalTime(int millis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo(Arrays.asList(new FilterWord("不感兴趣"),
                new FilterWord("内容质量差", new FilterWord("低俗色情"), new FilterWord("虚假欺诈")),
                new FilterWord("看过了")));
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        this.dislikeDialog = dialog;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                // The size is fixed here; the SDK reports the rendered view's size.
                listener.onRenderSuccess(view, 600, 90);
            }
        });
    }
}
