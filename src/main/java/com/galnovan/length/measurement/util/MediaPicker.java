/*
 * Reads local media rows from MediaStore on a new background thread and hands the list of
 * MediaModel items to a listener on the main thread. queryImages, queryVideos and queryAll differ
 * only in the content Uri and the selection they pass to query; queryAll keeps Files rows whose
 * media type is not NONE. Rows come newest first by DATE_ADDED, and each item's Uri is built from
 * its _ID.
 */
package com.galnovan.length.measurement.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.galnovan.length.measurement.entity.MediaModel;

import java.util.ArrayList;

/**
 * 在后台读取 MediaStore 中的本地多媒体，在主线程回调结果
 */
public class MediaPicker {

    public interface OnMediaLoadedListener {
        void onMediaLoaded(ArrayList<MediaModel> list);
    }

    public static void queryImages(Context context, OnMediaLoadedListener listener) {
        query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, listener);
    }

    public static void queryVideos(Context context, OnMediaLoadedListener listener) {
        query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, listener);
    }

    /**
     * 所有多媒体文件（图片、视频、音频）
     */
    public static void queryAll(Context context, OnMediaLoadedListener listener) {
        query(context, MediaStore.Files.getContentUri("external"),
                MediaStore.Files.FileColumns.MEDIA_TYPE + "!=" + MediaStore.Files.FileColumns.MEDIA_TYPE_NONE, listener);
    }

    private static void query(Context context, Uri uri, String selection, OnMediaLoadedListener listener) {
        // The thread holds the application context, so the caller's Activity is not kept alive
        // while the query runs.
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<MediaModel> list = new ArrayList<>();
            String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE};
            try (Cursor cursor = app.getContentResolver().query(uri, projection, selection, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
                // A null cursor yields an empty list, which is still delivered to the listener.
                while (cursor != null && cursor.moveToNext()) {
                    // Column indices follow the projection order: 0 is _ID, 1 is DISPLAY_NAME and
                    // 2 is MIME_TYPE. For example, _ID 42 appends /42 to the table Uri.
                    list.add(new MediaModel(ContentUris.withAppendedId(uri, cursor.getLong(0)),
                            cursor.getString(1), cursor.getString(2)));
                }
            }
            main.post(() -> listener.onMediaLoaded(list));
        }).start();
    }
}
