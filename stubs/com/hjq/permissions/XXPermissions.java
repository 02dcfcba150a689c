// Stand-in for XXPermissions (com.hjq.permissions is not served), written from this app's calls.
// Granted permissions are reported at once; the others are asked of the system through the activity's
// result registry and reported when it answers. MANAGE_EXTERNAL_STORAGE is granted only when
// Environment.isExternalStorageManager() is, and only its settings page (startPermissionActivity) grants it.
package com.hjq.permissions;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class XXPermissions {

    private static boolean debugMode;
    private static int requests;

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> asked = new ArrayList<>();
        for (String permission : permissions) {
            if (debugMode) {
                checkDeclared(permission);
            }
            if (isGranted(context, permission)) {
                granted.add(permission);
            } else if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                // A MANAGE_EXTERNAL_STORAGE permission not yet held is reported as denied at once
                // in this stub; XXPermissions itself sends the user to the settings page to grant
                // it.
                denied.add(permission);
            } else {
                asked.add(permission);
            }
        }
        if (asked.isEmpty()) {
            report(callback, granted, denied);
            return;
        }
        ComponentActivity activity = (ComponentActivity) context;
        List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
        launcher.add(activity.getActivityResultRegistry().register("XXPermissions#" + requests++,
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher.get(0).unregister();
                    for (Map.Entry<String, Boolean> answer : result.entrySet()) {
                        (answer.getValue() ? granted : denied).add(answer.getKey());
                    }
                    report(callback, granted, denied);
                }));
        launcher.get(0).launch(asked.toArray(new String[0]));
    }

    private static void report(OnPermissionCallback callback, List<String> granted, List<String> denied) {
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            // The second argument is always false in this stub; XXPermissions reports true when a
            // permission was denied for good.
            callback.onDenied(denied, false);
        }
    }

    // Debug mode: a permission asked for must be declared in the manifest
    private void checkDeclared(String permission) {
        try {
            String[] declared = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (declared == null || !Arrays.asList(declared).contains(permission)) {
                throw new IllegalStateException(permission + " is not declared in the manifest");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            boolean granted = Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                    ? Environment.isExternalStorageManager()
                    : context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                return false;
            }
        }
        return true;
    }

    public static void startPermissionActivity(Context context, String... permissions) {
        String action = Arrays.asList(permissions).contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                ? Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                : Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        context.startActivity(new Intent(action, Uri.parse("package:" + context.getPackageName())));
    }
}
