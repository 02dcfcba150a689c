/*
 * Assigns PrivacyActivity's webView and topBar fields from the source view by ID.
 * Utils.findRequiredViewAsType fails when a view is absent or has the wrong type. unbind leaves
 * both fields set.
 */
package com.galnovan.length.measurement.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnovan.length.measurement.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PrivacyActivity_ViewBinding implements Unbinder {

   public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
      target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
      target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
   }

   @Override
   public void unbind() {
   }
}
