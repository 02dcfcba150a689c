/*
 * Asks XXPermissions for the given runtime permissions on behalf of an activity and calls
 * onGranted only when every one is granted; a partial grant or a full denial leaves the callback
 * uncalled.
 */
package com.galnovan.length.measurement.util;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 权限申请
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    /**
     * 申请权限，全部授予时回调 onGranted
     */
    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                if (all) {
                    callback.onGranted();
                }
            }
        });
    }
}
