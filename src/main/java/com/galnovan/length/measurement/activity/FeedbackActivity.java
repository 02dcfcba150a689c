/*
 * Feedback screen. init turns the top bar title and back arrow white. The submit button, wired by
 * the generated binding, shows a success message and then closes the screen.
 */
package com.galnovan.length.measurement.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnovan.length.measurement.R;
import com.galnovan.length.measurement.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

@SuppressLint("NonConstantResourceId")
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        // setTitle returns the title view, so the white color applies only to the title text.
        topBar.setTitle("建议反馈").setTextColor(Color.WHITE);
        ImageButton imageButton = topBar.addLeftBackImageButton();
        // Tints the back arrow to match the white title.
        imageButton.setColorFilter(Color.WHITE);
        imageButton.setOnClickListener(this::onBackClicked);
    }

    /**
     * The annotation lists no ids; the generated binding attaches btnSubmit to this method itself.
     */
    @OnClick
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                showMessage("提交成功");
                finish();
                break;
        }
    }

    @Override
    protected boolean isTopBarEnabled() {
        return false;
    }
}
