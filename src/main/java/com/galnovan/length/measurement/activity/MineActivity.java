/*
 * Builds a profile-style screen: init styles the top bar with a white title and no bottom divider,
 * then wires two buttons, one opening the feedback screen and one opening the privacy screen. View
 * lookups go through a lazily created map, so each id normally reaches findViewById only once.
 */
package com.galnovan.length.measurement.activity;

import android.graphics.Color;
import android.view.View;

import com.galnovan.length.measurement.R;
import com.galnovan.length.measurement.ViewIds;
import com.galnovan.length.measurement.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class MineActivity extends BaseActivity {

   @Override
   protected int getLayoutId() {
      return R.layout.activity_mine;
   }

   @Override
   protected boolean isSwipeBackEnabled() {
      // Returning false keeps the swipe-back gesture off for this screen.
      return false;
   }

   @Override
   protected void init() {
      ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("\u6211\u7684").setTextColor(Color.WHITE);
      ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setBottomDividerAlpha(0);

      findCachedView(ViewIds.feedbackButton).setOnClickListener(new View.OnClickListener() {

         @Override
         public final void onClick(View it) {
            // The empty Pair array passes no intent extras to the feedback screen.
            AnkoInternals.internalStartActivity(MineActivity.this, FeedbackActivity.class, new Pair[0]);
         }
      });
      findCachedView(ViewIds.privacyButton).setOnClickListener(new View.OnClickListener() {

         @Override
         public final void onClick(View it) {
            PrivacyActivity.start(MineActivity.this, 0);
         }
      });
   }

   /**
    * Map from view id to view, created on the first lookup. No entries are removed, so it holds
    * its views for the activity's lifetime.
    */
   private HashMap<Integer, View> viewCache;

   public View findCachedView(int viewId) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap<>();
      }
      View view;
      // A null result from findViewById is stored, but it still reads as a miss here, so that id
      // is looked up again on the next call.
      if (this.viewCache.get(viewId) == null) {
         view = findViewById(viewId);
         this.viewCache.put(viewId, view);
      } else {
         view = this.viewCache.get(viewId);
      }

      return view;
   }
}
