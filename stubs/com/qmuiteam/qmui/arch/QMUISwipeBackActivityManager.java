// Stand-in for QMUI's arch module (com.qmuiteam:arch is not served): only the init that App.onCreate calls.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public final class QMUISwipeBackActivityManager {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
