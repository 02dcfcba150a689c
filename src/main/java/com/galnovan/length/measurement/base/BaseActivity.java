/*
 * Common base for screens. onCreate applies status-bar settings, sets the layout from getLayoutId,
 * binds ButterKnife views and then calls init. onDestroy undoes the EventBus registration and the
 * binding. Subclasses change behaviour by overriding the isImmersive, isTopBarEnabled and
 * isSwipeBackEnabled hooks, which onCreate reads before any layout is set. showMessage and showTip
 * give short toast and popup notices.
 */
package com.galnovan.length.measurement.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qmuiteam.qmui.arch.SwipeBackLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 界面基类：设置布局、绑定控件，再调用 init()
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    /**
     * 控件绑定之后的初始化
     */
    protected void init() {
    }

    /**
     * 是否可以从左边缘滑动关闭界面
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * 是否沉浸式（透明状态栏）
     */
    public boolean isImmersive() {
        return true;
    }

    /**
     * 是否有标题栏（状态栏使用浅色模式）
     */
    protected boolean isTopBarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so the hooks and init can use mContext.
        mContext = this;
        if (isImmersive()) {
            QMUIStatusBarHelper.translucent(this);
        }
        if (isTopBarEnabled()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }
        if (isSwipeBackEnabled()) {
            SwipeBackLayout swipeBackLayout = new SwipeBackLayout(this);
            // attachToRoot is true, so the layout becomes the child of swipeBackLayout, which is
            // the child that a swipe drags.
            getLayoutInflater().inflate(getLayoutId(), swipeBackLayout, true);
            setContentView(swipeBackLayout);
        } else {
            setContentView(getLayoutId());
        }
        // Must come after setContentView, because binding looks up views in the content just set;
        // init runs afterwards, so bound fields are ready there.
        unbinder = ButterKnife.bind(this);
        init();
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 在 anchor 下方显示提示
     */
    public void showTip(View anchor, String message) {
        TextView textView = new TextView(this);
        textView.setText(message);
        textView.setTextColor(0xFFFFFFFF);
        textView.setBackgroundColor(0xCC000000);
        textView.setPadding(30, 20, 30, 20);
        // -2 is WRAP_CONTENT for both width and height, so the popup fits the text.
        PopupWindow popup = new PopupWindow(textView, -2, -2);
        popup.showAsDropDown(anchor, 0, 0, Gravity.CENTER_HORIZONTAL);
        // Dismissed after 2000 ms through a runnable posted on the anchor view.
        anchor.postDelayed(popup::dismiss, 2000);
    }

    protected void registerEventBus() {
        // The guard makes repeated calls harmless, since EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when registered, so subclasses that never called registerEventBus pass
        // through.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // unbinder is null if onCreate did not reach the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
