/*
 * Home screen with two pages of tool buttons. onViewClick swaps between the pages and starts one
 * tool activity per button, and ads are requested once in init unless AdConfig.adDisabled is set.
 * currentPage remembers the visible page, so a prev or next press on the page already shown does
 * nothing. On page 1, llMain is shown and clMain hidden; page 2 is the reverse, and the title and
 * index images follow the page. Fields and click routing are wired by MainActivity_ViewBinding.
 */
package com.galnovan.length.measurement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnovan.length.measurement.activity.AngleActivity;
import com.galnovan.length.measurement.activity.DecibelsActivity;
import com.galnovan.length.measurement.activity.FlashlightActivity;
import com.galnovan.length.measurement.activity.GradienterActivity;
import com.galnovan.length.measurement.activity.MagnifierActivity;
import com.galnovan.length.measurement.activity.MineActivity;
import com.galnovan.length.measurement.activity.RulerActivity;
import com.galnovan.length.measurement.ad.AdActivity;
import com.galnovan.length.measurement.ad.AdConfig;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends AdActivity {

    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.cl_main)
    ConstraintLayout clMain;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.iv_index)
    ImageView ivIndex;
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    /**
     * Only ever 1 or 2. It starts at 1, so pressing prev before next leaves every view untouched.
     */
    private int currentPage = 1;

    /**
     * The single adDisabled check covers both the banner and the interstitial; with it set,
     * neither is requested.
     */
    private void loadBanner() {
        if (AdConfig.adDisabled) {
            return;
        }
        // 显示banner
        showBannerAd(bannerView);
        // 显示插屏广告
        showInterstitialAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // Applies the fade animations to the transition into this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        loadBanner();
    }

    @OnClick
    public void onViewClick(View v) {
        switch (v.getId()) {
            // The guard makes a repeated press a no-op. For example, on page 1 a prev press skips
            // all four view updates.
            case R.id.qib_pre:
                if (currentPage != 1) {
                    currentPage = 1;
                    ivTitle.setImageResource(R.mipmap.ic_main_title1);
                    llMain.setVisibility(View.VISIBLE);
                    clMain.setVisibility(View.GONE);
                    ivIndex.setImageResource(R.mipmap.ic_main_index1);
                }
                break;
            // Switches to page 2 by hiding llMain, showing clMain and swapping both images to
            // their second variants.
            case R.id.qib_next:
                if (currentPage != 2) {
                    currentPage = 2;
                    ivTitle.setImageResource(R.mipmap.ic_main_title2);
                    llMain.setVisibility(View.GONE);
                    clMain.setVisibility(View.VISIBLE);
                    ivIndex.setImageResource(R.mipmap.ic_main_index2);
                }
                break;
            // Each tool launch from fun1 to fun6 requests an interstitial straight after
            // startActivity.
            case R.id.qib_fun1:
                startActivity(new Intent(this, RulerActivity.class));
                showInterstitialAd();
                break;
            case R.id.qib_fun2:
                startActivity(new Intent(this, AngleActivity.class));
                showInterstitialAd();
                break;
            case R.id.qib_fun3:
                startActivity(new Intent(this, GradienterActivity.class));
                showInterstitialAd();
                break;
            case R.id.qib_fun4:
                startActivity(new Intent(this, FlashlightActivity.class));
                showInterstitialAd();
                break;
            case R.id.qib_fun5:
                startActivity(new Intent(this, DecibelsActivity.class));
                showInterstitialAd();
                break;
            case R.id.qib_fun6:
                startActivity(new Intent(this, MagnifierActivity.class));
                showInterstitialAd();
                break;
            // MineActivity is the only launch here that requests no interstitial.
            case R.id.qib_fun7:
                startActivity(new Intent(this, MineActivity.class));
                break;
        }
    }

}
