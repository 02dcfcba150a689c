/*
 * Holds one int constant per view id, each copied from the R.id field of the same name, so other
 * code can write ViewIds.x wherever it would write R.id.x. The values follow the generated
 * resources, so adding or removing a view id in a layout means adding or removing the matching
 * line here.
 */
package com.galnovan.length.measurement;

/**
 * 控件 id，与 R.id 相同
 */
public final class ViewIds {
    public static final int aboutButton = R.id.aboutButton;
    public static final int agreementButton = R.id.agreementButton;
    public static final int bannerView = R.id.bannerView;
    public static final int banner_container = R.id.banner_container;
    public static final int btn_back = R.id.btn_back;
    public static final int decibelsView = R.id.decibelsView;
    public static final int empty_view = R.id.empty_view;
    public static final int feedbackButton = R.id.feedbackButton;
    public static final int fl_banner = R.id.fl_banner;
    public static final int fl_camera_preview = R.id.fl_camera_preview;
    public static final int fl_flashlight_bg = R.id.fl_flashlight_bg;
    public static final int gradienter_view = R.id.gradienter_view;
    public static final int ib_flashlight = R.id.ib_flashlight;
    public static final int iv_back = R.id.iv_back;
    public static final int iv_freeze = R.id.iv_freeze;
    public static final int iv_magnifier2 = R.id.iv_magnifier2;
    public static final int iv_rotate_clockwise = R.id.iv_rotate_clockwise;
    public static final int iv_rotate_counterclockwise = R.id.iv_rotate_counterclockwise;
    public static final int iv_zoom_in = R.id.iv_zoom_in;
    public static final int iv_zoom_out = R.id.iv_zoom_out;
    public static final int privacyButton = R.id.privacyButton;
    public static final int qib_back = R.id.qib_back;
    public static final int qib_camera = R.id.qib_camera;
    public static final int qib_record = R.id.qib_record;
    public static final int recycler_picker_media = R.id.recycler_picker_media;
    public static final int surface = R.id.surface;
    /**
     * topBar and top_bar are two separate ids, each copied from its own R.id entry, so swapping
     * one for the other points at a different view.
     */
    public static final int topBar = R.id.topBar;
    public static final int top_bar = R.id.top_bar;
    public static final int tv_decibels1 = R.id.tv_decibels1;
    public static final int tv_decibels2 = R.id.tv_decibels2;
    public static final int tv_gradienter1 = R.id.tv_gradienter1;
    public static final int tv_gradienter2 = R.id.tv_gradienter2;
}
