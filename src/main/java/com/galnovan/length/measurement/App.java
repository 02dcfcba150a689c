/*
 * Application subclass that stores itself in a static field during onCreate so other code can
 * reach it through getContext, and installs MultiDex as soon as the base context is attached.
 * onCreate then sets up the permission, database and swipe-back libraries and AppInitializer, and
 * the instance also resolves a cache directory with a temp folder under it.
 */
package com.galnovan.length.measurement;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.galnovan.length.measurement.util.FileUtils;
import com.galnovan.length.measurement.util.AppInitializer;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;

import com.hjq.permissions.XXPermissions;

import java.io.File;

import org.litepal.LitePal;

public class App extends Application {

    @SuppressLint("StaticFieldLeak")
    private static App instance;

    /**
     * 获取缓存目录路径
     */
    public String getCachePath() {
        // The external cache dir can be null when shared storage is unavailable, so the internal
        // cache dir is the fallback.
        File file = getExternalCacheDir();
        if (file != null && file.exists()) {
            return file.getAbsolutePath();
        }
        return getCacheDir().getAbsolutePath();
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static App getContext() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public String getTempPath() {
        // Example: with the external cache at /x/cache this yields /x/cache/temp.
        String path = getCachePath() + "/temp";
        // 创建文件夹
        FileUtils.createDirectory(path);
        return path;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the calls below so any of them that use getContext get this instance.
        instance = this;
        XXPermissions.setDebugMode(true);
        LitePal.initialize(this);
        QMUISwipeBackActivityManager.init(this);
        AppInitializer.initialize(this);
    }
}
