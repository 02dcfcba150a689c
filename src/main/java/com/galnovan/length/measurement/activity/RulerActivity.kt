/*
 * Shows a ruler screen with full-screen and banner ads and turns off swipe-back in two ways: it
 * disables a SwipeBackLayout found as the content's first child, and it returns false from
 * isSwipeBackEnabled.
 */
package com.galnovan.length.measurement.activity

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.galnovan.length.measurement.R
import com.galnovan.length.measurement.ViewIds
import com.galnovan.length.measurement.ad.AdActivity
import com.qmuiteam.qmui.arch.SwipeBackLayout

/**
 * 尺子界面
 *
 */
class RulerActivity : AdActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_ruler
    }

    override fun init() {
        // If the content view is not a ViewGroup or has no child, the result is null, the type
        // check fails and nothing changes.
        val contentView: View? = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)
        if (contentView is SwipeBackLayout) {
            contentView.setEnableSwipeBack(false)
        }

        showFullScreenAd()
        showBannerAd(findViewById<FrameLayout>(ViewIds.banner_container))
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }
}
