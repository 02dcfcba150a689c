/*
 * Shows one of two HTML documents bundled as app assets in a WebView under a top bar that has a
 * back button. Once a page finishes loading, it calls JavaScript functions on the page to insert
 * the company and app name string resources. Callers open the screen through start, which sets the
 * int extra that init reads to choose the document.
 */
package com.galnovan.length.measurement.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.galnovan.length.measurement.R;
import com.galnovan.length.measurement.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

@SuppressLint("NonConstantResourceId,SetJavaScriptEnabled")
public class PrivacyActivity extends BaseActivity {

   @BindView(R.id.webView)
   WebView webView;

   @BindView(R.id.topBar)
   QMUITopBarLayout topBar;

   @Override
   protected int getLayoutId() {
      return R.layout.activity_privacy;
   }

   @Override
   protected void init() {
      // The type defaults to 0 when the extra is missing, so the privacy-policy asset loads. Any
      // value other than 0 or 1 loads no page and leaves the title unset.
      int type = getIntent().getIntExtra("type", 0);
      if (type == 0) {
         topBar.setTitle("\u9690\u79c1\u653f\u7b56");
         webView.loadUrl("file:///android_asset/privacy_policy.html");
      } else if (type == 1) {
         topBar.setTitle("\u7528\u6237\u534f\u8bae");
         webView.loadUrl("file:///android_asset/user_agreement.html");
      }
      topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);

      // Once the page has loaded, fill in the company and app names
      webView.getSettings().setJavaScriptEnabled(true);
      webView.setWebViewClient(new WebViewClient() {
         @Override
         public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // These calls need setCompany and textModify to be defined by the loaded page.
            // JavaScript must already be enabled, and the empty callbacks ignore any result.
            webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')",
                  value -> {});
            webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')",
                  value -> {});
         }
      });
   }

   private void onBackClicked(View view) {
      finish();
   }

   /**
    * The type is passed as the "type" extra that init reads: 0 opens the privacy-policy asset and
    * 1 opens the user-agreement asset.
    */
   public static void start(Context context, int type) {
      Intent intent = new Intent(context, PrivacyActivity.class);
      intent.putExtra("type", type);
      context.startActivity(intent);
   }
}
