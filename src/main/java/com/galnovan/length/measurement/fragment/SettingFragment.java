package com.galnovan.length.measurement.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galnovan.length.measurement.R;
import com.galnovan.length.measurement.ViewIds;
import com.galnovan.length.measurement.activity.AboutActivity;
import com.galnovan.length.measurement.activity.FeedbackActivity;
import com.galnovan.length.measurement.activity.PrivacyActivity;
import com.galnovan.length.measurement.base.BaseFragment;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.jetbrains.anko.internals.AnkoInternals;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * 设置
 */
public final class SettingFragment extends BaseFragment implements View.OnClickListener {

    private HashMap viewCache;

    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }


    @Override
    protected void initViews() {
        super.initViews();
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("我的");
        ((QMUIAlphaImageButton) findCachedView(ViewIds.feedbackButton)).setOnClickListener(this);
        ((QMUIAlphaImageButton) findCachedView(ViewIds.aboutButton)).setOnClickListener(this);
        ((QMUIAlphaImageButton) findCachedView(ViewIds.privacyButton)).setOnClickListener(this);
        ((QMUIAlphaImageButton) findCachedView(ViewIds.agreementButton)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (Intrinsics.areEqual(view, (QMUIAlphaImageButton) findCachedView(ViewIds.feedbackButton))) {
            FragmentActivity requireActivity = requireActivity();
            Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
            AnkoInternals.internalStartActivity(requireActivity, FeedbackActivity.class, new Pair[0]);
        } else if (Intrinsics.areEqual(view, (QMUIAlphaImageButton) findCachedView(ViewIds.aboutButton))) {
            FragmentActivity requireActivity2 = requireActivity();
            Intrinsics.checkExpressionValueIsNotNull(requireActivity2, "requireActivity()");
            AnkoInternals.internalStartActivity(requireActivity2, AboutActivity.class, new Pair[0]);
        } else if (Intrinsics.areEqual(view, (QMUIAlphaImageButton) findCachedView(ViewIds.privacyButton))) {
            PrivacyActivity.start(getContext(), 0);
        } else if (Intrinsics.areEqual(view, (QMUIAlphaImageButton) findCachedView(ViewIds.agreementButton))) {
            PrivacyActivity.start(getContext(), 1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
