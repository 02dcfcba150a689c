/*
 * Drives the settings page: it titles the top bar and sends taps on the feedback, about, privacy
 * and agreement buttons to their screens. Views are looked up by id through findCachedView and
 * kept in a map, which onDestroyView empties so a new view hierarchy never gets views from the old
 * one.
 */
package com.galnovan.length.measurement.fragment;

import android.view.View;

import com.galnovan.length.measurement.R;
import com.galnovan.length.measurement.ViewIds;
import com.galnovan.length.measurement.activity.AboutActivity;
import com.galnovan.length.measurement.activity.FeedbackActivity;
import com.galnovan.length.measurement.activity.PrivacyActivity;
import com.galnovan.length.measurement.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.jetbrains.anko.internals.AnkoInternals;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * 设置
 */
public final class SettingFragment extends BaseFragment implements View.OnClickListener {

    private HashMap<Integer, View> viewCache;

    /**
     * Serves the view from the map, otherwise looks it up under getView() and stores it; before
     * the fragment has a view it returns null and caches nothing, so initViews must run after the
     * layout exists.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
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
        findCachedView(ViewIds.feedbackButton).setOnClickListener(this);
        findCachedView(ViewIds.aboutButton).setOnClickListener(this);
        findCachedView(ViewIds.privacyButton).setOnClickListener(this);
        findCachedView(ViewIds.agreementButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Matches the tapped view against each cached button in turn; a view matching none does
        // nothing.
        if (Intrinsics.areEqual(view, findCachedView(ViewIds.feedbackButton))) {
            AnkoInternals.internalStartActivity(requireActivity(), FeedbackActivity.class, new Pair[0]);
        } else if (Intrinsics.areEqual(view, findCachedView(ViewIds.aboutButton))) {
            AnkoInternals.internalStartActivity(requireActivity(), AboutActivity.class, new Pair[0]);
        } else if (Intrinsics.areEqual(view, findCachedView(ViewIds.privacyButton))) {
            // Privacy and agreement open the same activity and are told apart by the second
            // argument: 0 here, 1 for the agreement.
            PrivacyActivity.start(getContext(), 0);
        } else if (Intrinsics.areEqual(view, findCachedView(ViewIds.agreementButton))) {
            PrivacyActivity.start(getContext(), 1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
