// Stand-in for QMUI's arch SwipeBackLayout (com.qmuiteam:arch is not served): a drag that starts at the
// left edge and goes past a third of the width finishes the activity, unless swipe-back is turned off.
package com.qmuiteam.qmui.arch;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    private final float edgeSize;
    private final int touchSlop;
    private boolean enabled = true;
    private float downX = -1;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = 24 * context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableSwipeBack(boolean enable) {
        enabled = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = enabled && ev.getX() <= edgeSize ? ev.getX() : -1;
        }
        return downX >= 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getX() - downX > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (downX < 0) {
            return super.onTouchEvent(ev);
        }
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                getChildAt(0).setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downX = -1;
                if (dx > getWidth() / 3f) {
                    ((Activity) getContext()).finish();
                } else {
                    // The content jumps back at once in this stub; QMUI's SwipeBackLayout animates
                    // it back.
                    getChildAt(0).setTranslationX(0);
                }
                break;
        }
        return true;
    }
}
