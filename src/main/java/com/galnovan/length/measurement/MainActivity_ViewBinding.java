/*
 * Connects MainActivity's five view fields and its click handler to views found under a given
 * root. Each field is looked up by id with a type check. Each of the nine buttons then gets a
 * debounced listener that forwards to onViewClick, which decides what to do from the view id.
 * Lookups use ButterKnife's required-view helpers, so a missing id or a wrong view type throws
 * during construction instead of leaving a null field. unbind does nothing, so fields and
 * listeners stay set after it is called.
 */
package com.galnovan.length.measurement;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {

    /**
     * The quoted descriptions are used only in the exception message when a lookup fails. They
     * name the field or method that needed the view.
     */
    public MainActivity_ViewBinding(MainActivity target, View source) {
        target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
        target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
        target.clMain = Utils.findRequiredViewAsType(source, R.id.cl_main, "field 'clMain'", ConstraintLayout.class);
        target.ivIndex = Utils.findRequiredViewAsType(source, R.id.iv_index, "field 'ivIndex'", ImageView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);

        // One local variable is reused for every button. Each listener receives the clicked view
        // as its doClick argument, so reassigning the variable later does not change what
        // onViewClick sees.
        View view = Utils.findRequiredView(source, R.id.qib_pre, "method 'onViewClick'");
        // ButterKnife's debouncing listener ignores further clicks on any debounced listener until
        // the main thread re-enables them. Two taps handled before that reset start only one
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });

        // The same forwarding pattern repeats for each remaining button. Adding a button means
        // adding a block here and a case in onViewClick.
        view = Utils.findRequiredView(source, R.id.qib_next, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.qib_fun1, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.qib_fun2, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.qib_fun3, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.qib_fun4, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.qib_fun5, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.qib_fun6, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });

        // qib_fun7 is the last bound button and opens MineActivity.
        view = Utils.findRequiredView(source, R.id.qib_fun7, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
    }

    /**
     * Nothing is released here. The target keeps its field references and the buttons keep their
     * listeners.
     */
    @Override
    public void unbind() {
    }
}
