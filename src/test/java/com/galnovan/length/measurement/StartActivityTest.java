/*
 * Exercises the first screen's consent flow, whose state lives in the "LuckyPrivacy" preferences
 * under "first", read with a default of true. On a first start a dialog shows; its link opens the
 * policy screen and its positive button stores false and starts the launcher. The negative button
 * finishes without starting anything, and a stored false skips the dialog entirely. Robolectric
 * gives each test a fresh application, so every test starts with no stored value.
 */
package com.galnovan.length.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.galnovan.length.measurement.activity.LauncherActivity;
import com.galnovan.length.measurement.activity.PrivacyActivity;
import com.galnovan.length.measurement.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Opens the same file name and mode the tests expect the app to write, so they see its stored
     * answer.
     */
    private static SharedPreferences privacy() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
    }

    @Test
    public void firstStart_showsPrivacyDialog_linkOpensPolicy_agreeOpensLauncher() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        TextView message = dialog.findViewById(R.id.message);
        // Collects every clickable span over the whole message; links[0] is taken to be the policy
        // link.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        // subSequence is end-exclusive, so characters 9 to 12 of the message must be the link
        // text.
        assertEquals("隐私政策", message.getText().subSequence(9, 13).toString());
        links[0].onClick(message);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), policy.getComponent().getClassName());
        // A default of -1 tells a missing extra apart from the expected 0.
        assertEquals(0, policy.getIntExtra("type", -1));

        dialog.findViewById(R.id.positive).performClick();
        assertFalse(dialog.isShowing());
        // Because the default is true, reading false proves the agree button wrote the key.
        assertFalse(privacy().getBoolean("first", true));
        assertEquals(LauncherActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagree_closesTheApp_andAsksAgainNextTime() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Still true after disagreeing, so the dialog is expected again on the next start.
        assertTrue(privacy().getBoolean("first", true));
    }

    @Test
    public void laterStart_goesStraightToLauncher() {
        // commit writes synchronously, so the value is in place before the activity reads it
        // during setup.
        privacy().edit().putBoolean("first", false).commit();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // getLatestDialog returns null only when no dialog has been shown in this test.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
