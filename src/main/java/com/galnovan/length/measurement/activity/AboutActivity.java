/*
 * Shows a static about screen. getLayoutId supplies the layout, and init uses the fields filled by
 * the generated binding to set the title, make the back button close the screen and write a fixed
 * version label.
 */
package com.galnovan.length.measurement.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.galnovan.length.measurement.R;
import com.galnovan.length.measurement.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

@SuppressLint("NonConstantResourceId,SetTextI18n")
public class AboutActivity extends BaseActivity {

    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void init() {
        topBar.setTitle("关于我们");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);

        // Hard-coded label, not read from the package info.
        version.setText("V1.1");
    }
}
