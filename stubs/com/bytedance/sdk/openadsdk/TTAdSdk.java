// Stand-in for the ByteDance/Pangle ad SDK (an ad service, not rebuilt): init succeeds when the config's app id
// is not empty, else calls fail; both answer on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class TTAdSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static boolean initSuccess;

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(config.getAppId())) {
            main.post(() -> callback.fail(4000, "app id is empty"));
        } else {
            initSuccess = true;
            main.post(callback::success);
        }
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
