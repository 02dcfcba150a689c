/*
 * Sound-level meter. The record button asks for microphone permission and toggles an AudioRecorder
 * that writes to a temp file. While recording, a main-thread Handler reads the recorder's peak
 * amplitude every 100 ms and converts it to decibels with 20·log10(amplitude). It passes that
 * value to AudioRecorder.updateDecibels, and the static AudioRecorder.decibels then drives the min
 * and max labels and a DecibelsView refresh. The recording flag links these parts: toggleRecording
 * and onDestroy clear it, and the handler stops rescheduling once it is false.
 */
package com.galnovan.length.measurement.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galnovan.length.measurement.App;
import com.galnovan.length.measurement.R;
import com.galnovan.length.measurement.ViewIds;
import com.galnovan.length.measurement.ad.AdActivity;
import com.galnovan.length.measurement.util.AudioRecorder;
import com.galnovan.length.measurement.util.FileUtils;
import com.galnovan.length.measurement.util.PermissionHelper;
import com.galnovan.length.measurement.view.DecibelsView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import java.io.File;
import java.util.HashMap;

public final class DecibelsActivity extends AdActivity {

    /**
     * Set only after recorder.start() reports success, and cleared whenever the recorder is
     * deleted.
     */
    private boolean recording;
    /**
     * The starting value is overwritten by the first sample before it is ever read.
     */
    private float amplitude = 10000.0F;
    /**
     * Zero doubles as "no reading yet", so the first valid sample sets both the min and the max.
     */
    private float maxDecibels;
    private float minDecibels;
    private HashMap<Integer, View> viewCache;

    private final AudioRecorder recorder = new AudioRecorder();
    /**
     * The only message code this handler posts or checks.
     */
    private final int messageWhat = 4097;
    /**
     * 100 ms between samples, which gives about ten readings per second while recording.
     */
    private final long sampleInterval = 100L;
    private final Handler sampleHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The hasMessages check keeps a single chain of delayed messages. Once recording is
            // false, nothing is reposted and sampling ends.
            if (!this.hasMessages(DecibelsActivity.this.messageWhat) && recording) {
                amplitude = recorder.getMaxAmplitude();
                // Samples outside the open range (0, 1000000) skip the display update but still
                // reschedule. The lower bound keeps log10 away from zero. Example: an amplitude of
                // 1000 gives 20 × 3 = 60.
                if (amplitude > 0 && amplitude < 1000000) {
                    float dbFloat = 20 * (float) Math.log10(amplitude);
                    AudioRecorder.updateDecibels(dbFloat);
                    // Compares against AudioRecorder.decibels after updateDecibels, not against
                    // dbFloat. The int cast truncates, so 45.9 shows as 45.
                    if (DecibelsActivity.this.minDecibels == 0.0F || DecibelsActivity.this.minDecibels > AudioRecorder.decibels) {
                        DecibelsActivity.this.minDecibels = AudioRecorder.decibels;
                        TextView minText = (TextView) DecibelsActivity.this.findCachedView(ViewIds.tv_decibels1);
                        minText.setText(String.valueOf((int) DecibelsActivity.this.minDecibels));
                    }

                    if (DecibelsActivity.this.maxDecibels == 0.0F || DecibelsActivity.this.maxDecibels < AudioRecorder.decibels) {
                        DecibelsActivity.this.maxDecibels = AudioRecorder.decibels;
                        TextView maxText = (TextView) DecibelsActivity.this.findCachedView(ViewIds.tv_decibels2);
                        maxText.setText(String.valueOf((int) DecibelsActivity.this.maxDecibels));
                    }

                    ((DecibelsView) DecibelsActivity.this.findCachedView(ViewIds.decibelsView)).refresh();
                }

                this.sendEmptyMessageDelayed(DecibelsActivity.this.messageWhat, DecibelsActivity.this.sampleInterval);
            }
        }
    };

    /**
     * toggleRecording runs only from the granted callback, so each press both starts and stops
     * recording through the permission request.
     */
    private final void requestRecordPermission() {
        PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public final void onGranted() {
                DecibelsActivity.this.toggleRecording();
            }
        }, new String[]{"android.permission.RECORD_AUDIO"});
    }

    /**
     * Stopping deletes through the recorder and resets the button to level 1. The queued sample
     * message then sees recording false and does not reschedule.
     */
    private final void toggleRecording() {
        File file;
        if (this.recording) {
            this.recording = false;
            this.recorder.delete();
            ((QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_record)).setImageLevel(1);
        } else {
            // Recording always targets the same temp.amr under the app's temp path, and a null
            // file shows a message instead of recording.
            file = FileUtils.createFile(App.getContext().getTempPath() + "/temp.amr");
            if (file != null) {
                this.startRecording(file);
            } else {
                this.showMessage("创建文件失败");
            }
        }

    }

    /**
     * The recording flag and the first sample are set only when start() returns true. A false
     * result or an exception from prepare or start leaves recording false and the button at level
     * 1.
     */
    private final void startRecording(File file) {
        try {
            this.recorder.prepare(file);
            if (this.recorder.start()) {
                // Posting before the flag is set is fine here: this method and the handler both
                // run on the main thread, so the message cannot be handled before recording
                // becomes true.
                this.sampleHandler.sendEmptyMessageDelayed(this.messageWhat, this.sampleInterval);
                this.recording = true;
                ((QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_record)).setImageLevel(2);
            } else {
                this.showTip(this.findCachedView(ViewIds.qib_back), "启动录音失败");
            }
        } catch (Exception e) {
            this.showTip(this.findCachedView(ViewIds.qib_back), "录音机已被占用或录音权限被禁止");
            e.printStackTrace();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_decibels;
    }

    @Override
    protected void init() {

        this.findCachedView(ViewIds.qib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DecibelsActivity.this.finish();
            }
        });
        QMUIAlphaImageButton recordButton = (QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_record);
        // Image level 1 marks idle and level 2 marks recording, as toggleRecording and
        // startRecording switch them.
        recordButton.setImageLevel(1);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DecibelsActivity.this.requestRecordPermission();
            }
        });
        this.showFullScreenAd();
        this.showBannerAd((FrameLayout) this.findCachedView(ViewIds.bannerView));
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onDestroy() {
        // Clearing recording here also ends the sample chain, because the next queued message sees
        // the flag false.
        super.onDestroy();
        if (this.recording) {
            this.recording = false;
            this.recorder.delete();
            ((QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_record)).setImageLevel(1);
        }

    }

    /**
     * Static forwarders that run the same steps as the permission callback and the record button's
     * listener.
     */
    public static final void onAudioPermissionGranted(DecibelsActivity activity) {
        activity.toggleRecording();
    }

    public static final void onRecordClick(DecibelsActivity activity) {
        activity.requestRecordPermission();
    }
}
