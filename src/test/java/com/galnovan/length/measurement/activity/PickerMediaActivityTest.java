/*
 * Robolectric tests of the media picker, which is opened with a PickerMediaParameter extra, reads
 * media from a fake MediaStore provider, and answers with the chosen items. Before each test
 * FakeMediaStore is registered under the "media" authority. storageAccess sets all-files access
 * through the app-ops shadow, and open builds the activity and returns its list. The tests cover
 * choosing and returning pictures with a parcel round trip of the parameter, empty video and audio
 * lists, denied-then-granted access, and the tips shown on confirm.
 */
package com.galnovan.length.measurement.activity;

import static com.galnovan.length.measurement.TestHelpers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovan.length.measurement.R;
import com.galnovan.length.measurement.entity.MediaModel;
import com.galnovan.length.measurement.entity.PickerMediaParameter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerMediaActivityTest {

    /** MediaStore on the test host: three pictures, no videos. */
    public static class FakeMediaStore extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPathSegments().contains("images")) {
                for (int id = 1; id <= 3; id++) {
                    // Values are placed by position, so the projection is expected to ask for id,
                    // display name and MIME type in that order; ids 1 to 3 make the item URIs end
                    // in /1 to /3.
                    cursor.addRow(new Object[]{id, "photo" + id + ".jpg", "image/jpeg"});
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ActivityController<PickerMediaActivity> controller;
    private PickerMediaActivity activity;

    @Before
    public void mediaStore() {
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    private static void storageAccess(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        int uid = app.getApplicationInfo().uid;
        // Adds an external storage directory for the picker to find.
        ShadowEnvironment.addExternalDir("sdcard");
        // Maps the app's uid to its package so the app-op lookup by uid and package finds the mode
        // set below.
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, app.getPackageName());
        // MODE_ALLOWED grants all-files access, and MODE_ERRORED refuses it.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid,
                app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private RecyclerView open(PickerMediaParameter parameter) {
        // The parameter goes under the "PickerMediaOptions" key, the same key the result list
        // comes back under.
        controller = Robolectric.buildActivity(PickerMediaActivity.class,
                new Intent().putExtra("PickerMediaOptions", parameter)).setup();
        activity = controller.get();
        return activity.findViewById(R.id.recycler_picker_media);
    }

    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the string, ignoring case; this
        // returns the first match, or null when there is none.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private void choose(RecyclerView list, int position) {
        // The holder only exists once the item is laid out, so callers wait with awaitItems first.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private String tipAfterConfirm() {
        // The top bar's right text acts as the confirm button.
        activity.findViewById(R.id.top_bar_right_text).performClick();
        // The tip is shown in a popup window whose content view is read as a TextView.
        return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getText().toString();
    }

    private void awaitItems(RecyclerView list, int count) {
        // Waits for both the adapter count and the laid-out children, so the view holders exist
        // for choose.
        await(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count, 20);
    }

    @Test
    public void granted_choosesPictures_andAnswersWithThem() {
        storageAccess(true);
        // Pictures only, with one to two items allowed.
        RecyclerView list = open(new PickerMediaParameter().picture().min(1).max(2));
        assertEquals("选择图片", ((QMUITopBarLayout) activity.findViewById(R.id.top_bar)).getTopBar().getTitle().toString());
        awaitItems(list, 3);
        assertTrue(!((QMUIEmptyView) activity.findViewById(R.id.empty_view)).isShowing());
        choose(list, 0);
        choose(list, 2);
        activity.findViewById(R.id.top_bar_right_text).performClick();

        ShadowActivity shadow = shadowOf(activity);
        // The result carries code 1000 and the chosen list in selection order.
        assertEquals(1000, shadow.getResultCode());
        List<MediaModel> chosen = (List<MediaModel>) shadow.getResultIntent().getSerializableExtra("PickerMediaOptions");
        assertEquals(2, chosen.size());
        // Positions 0 and 2 were chosen, so the list holds photo1.jpg and the item with id 3.
        assertEquals("photo1.jpg", chosen.get(0).getName());
        assertEquals(Uri.parse("content://media/external/images/media/3"), chosen.get(1).getUri());
        assertTrue(activity.isFinishing());

        Parcel parcel = Parcel.obtain();
        new PickerMediaParameter().requestCode(7).pickerData(chosen).writeToParcel(parcel, 0);
        // Rewinds to the start, because reading begins at the current position, which is at the
        // end after the write.
        parcel.setDataPosition(0);
        PickerMediaParameter passed = PickerMediaParameter.CREATOR.createFromParcel(parcel);
        assertEquals(7, passed.getRequestCode());
        // The request code and the item URIs must survive the round trip through the parcel.
        assertEquals(chosen.get(1).getUri(), passed.getPickerData().get(1).getUri());
    }

    @Test
    public void noVideosOrAudio_showsEmptyView() {
        storageAccess(true);
        String[] none = {"暂无视频", "暂无音频"};
        PickerMediaParameter[] types = {new PickerMediaParameter().video(), new PickerMediaParameter().audio()};
        for (int i = 0; i < 2; i++) {
            open(types[i]);
            QMUIEmptyView empty = activity.findViewById(R.id.empty_view);
            // Copied into a local so the lambda can capture it.
            String expected = none[i];
            await(() -> find(empty, expected) != null, 20);
            assertTrue(empty.isShowing());
        }
    }

    @Test
    public void deniedThenGranted_asksForAccess_thenLoads() {
        storageAccess(false);
        RecyclerView list = open(new PickerMediaParameter().picture());
        QMUIEmptyView empty = activity.findViewById(R.id.empty_view);
        // Without access, the empty view shows the refusal message and a grant button.
        assertTrue(find(empty, "未授予访问存储权限，无法访问本地图片！") != null);
        find(empty, "去授权").performClick();
        // The grant button opens the system screen for all-files access.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        storageAccess(true);
        // After access is granted, the stop and restart are expected to check access again, show
        // the loading state and then load all three items.
        controller.pause().stop().restart();
        assertTrue(empty.isLoading() && find(empty, "正在加载...") != null);
        awaitItems(list, 3);
    }

    @Test
    public void confirmTips_forNothingChosen_tooFew_andTooMany() {
        storageAccess(true);
        // Exactly two pictures are required.
        RecyclerView list = open(new PickerMediaParameter().picture().min(2).max(2));
        awaitItems(list, 3);
        // Confirming with nothing chosen shows the no-selection tip.
        assertEquals("请选择图片", tipAfterConfirm());
        choose(list, 0);
        // One item is below the minimum of 2, so the too-few tip shows.
        assertEquals("最少2张图片", tipAfterConfirm());
        choose(list, 1);
        choose(list, 2);
        // A third choice over the maximum shows the too-many tip at once without confirming, and
        // is not added.
        assertEquals("最多2张图片", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getText().toString());
        activity.findViewById(R.id.top_bar_right_text).performClick();
        // Confirm now succeeds with the two items chosen before the refused third.
        assertEquals(2, ((List<?>) shadowOf(activity).getResultIntent().getSerializableExtra("PickerMediaOptions")).size());
    }
}
