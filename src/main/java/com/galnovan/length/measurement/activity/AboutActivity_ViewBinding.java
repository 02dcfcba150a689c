/*
 * Looks up the top bar and version views in the given root and assigns them to the activity's
 * package-private fields, which AboutActivity's init relies on; unbind releases nothing.
 */
package com.galnovan.length.measurement.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnovan.length.measurement.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AboutActivity_ViewBinding implements Unbinder {

    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        // Throws if the id is missing or the view has the wrong type, so the layout must keep both
        // ids.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
