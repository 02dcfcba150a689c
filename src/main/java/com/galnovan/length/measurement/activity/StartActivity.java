/*
 * Acts as the entry screen. It either shows the first-launch privacy dialog and waits for the
 * user's choice, or goes straight on to LauncherActivity. Every path finishes StartActivity, so it
 * does not stay on the back stack.
 */
package com.galnovan.length.measurement.activity;

import android.content.Intent;

import com.galnovan.length.measurement.R;
import com.galnovan.length.measurement.base.BaseActivity;
import com.galnovan.length.measurement.view.PrivacyDialog;

public class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        // When showIfFirstLaunch returns false, the listener is not relied on and this method
        // opens LauncherActivity itself.
        if (!PrivacyDialog.showIfFirstLaunch(this, new PrivacyDialog.PrivacyListener() {
            @Override
            public void onDisagree() {
                finish();
            }
            @Override
            public void onAgree() {
                startActivity(new Intent(StartActivity.this, LauncherActivity.class));
                finish();
            }
        })) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }
}
