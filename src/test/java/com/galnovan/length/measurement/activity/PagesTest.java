/*
 * Robolectric tests of the settings, feedback, about and privacy pages. They check top bar titles,
 * which screen each button starts, and what the privacy web page loads and runs. A WebView shadow
 * records each script passed to evaluateJavascript, so the privacy test can see the calls made
 * after the page finishes loading. Helpers read a QMUI top bar title, click a view and return the
 * intent it started, and check an intent's target class and "type" extra.
 */
package com.galnovan.length.measurement.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.galnovan.length.measurement.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The shadow replaces Robolectric's own for every WebView created in these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PagesTest.ShadowScriptWebView.class)
public class PagesTest {

    /** Keeps every script the page is asked to run. */
    @Implements(WebView.class)
    public static class ShadowScriptWebView extends ShadowWebView {
        /**
         * Scripts kept in call order; each WebView gets its own shadow, so each activity in the
         * privacy loop starts with an empty list.
         */
        final List<String> scripts = new ArrayList<>();

        @Override
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Passing the call on keeps Robolectric's own WebView handling.
            super.evaluateJavascript(script, callback);
        }
    }

    private static String title(Activity activity, int id) {
        return ((QMUITopBarLayout) activity.findViewById(id)).getTopBar().getTitle().toString();
    }

    private static Intent clicked(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Takes the intent that the click started off Robolectric's queue of started activities.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Intent intent, Class<?> screen, int type) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // -1 is the default when no "type" extra was put on the intent.
        assertEquals(type, intent.getIntExtra("type", -1));
    }

    @Test
    public void mine_holdsTheSettings_opensEachPage() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("我的", title(mine, R.id.topBar));
        // Feedback and about carry no type extra, while privacy and agreement both open
        // PrivacyActivity and differ only by type 0 or 1.
        assertOpens(clicked(mine, R.id.feedbackButton), FeedbackActivity.class, -1);
        assertOpens(clicked(mine, R.id.aboutButton), AboutActivity.class, -1);
        assertOpens(clicked(mine, R.id.privacyButton), PrivacyActivity.class, 0);
        assertOpens(clicked(mine, R.id.agreementButton), PrivacyActivity.class, 1);
    }

    @Test
    public void feedback_submitThanksAndCloses() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals("建议反馈", title(feedback, R.id.topBar));
        feedback.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click debounce re-enable clicks
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void about_showsTheVersion_backCloses() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于我们", title(about, R.id.topBar));
        assertEquals("V1.1", ((TextView) about.findViewById(R.id.version)).getText().toString());
        // The back arrow lives inside the QMUI top bar, so it is found by the library's own id.
        about.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void privacy_loadsThePageOfItsType_thenFillsInTheNames() {
        // The array index is the type extra: 0 is the privacy policy and 1 is the user agreement,
        // each with its title and asset file.
        String[][] pages = {{"隐私政策", "privacy_policy.html"}, {"用户协议", "user_agreement.html"}};
        for (int type = 0; type < 2; type++) {
            Intent intent = new Intent().putExtra("type", type);
            PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
            assertEquals(pages[type][0], title(privacy, R.id.topBar));
            WebView page = privacy.findViewById(R.id.webView);
            ShadowScriptWebView web = (ShadowScriptWebView) shadowOf(page);
            assertEquals("file:///android_asset/" + pages[type][1], web.getLastLoadedUrl());
            // No script may run before the page has finished loading.
            assertTrue(web.scripts.isEmpty());
            // Calls the client's onPageFinished directly, as the WebView would after a load;
            // exactly two scripts are then expected, the company name first and the app name
            // second.
            web.getWebViewClient().onPageFinished(page, web.getLastLoadedUrl());
            assertEquals(List.of("setCompany('Galnovan')", "textModify('尺子测量工具')"), web.scripts);
        }
    }
}
