/*
 * Records microphone audio to an AMR-NB file through MediaRecorder. prepare configures the
 * recorder and must precede start; getMaxAmplitude samples loudness, and delete stops, releases
 * and removes the file. The static decibels value is shared through updateDecibels and is separate
 * from any instance.
 */
package com.galnovan.length.measurement.util;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 录音机：从麦克风录制 AMR 文件，并提供当前音量
 */
public class AudioRecorder {

    /** 当前分贝 */
    public static float decibels;

    private MediaRecorder recorder;
    private File file;

    public static void updateDecibels(float value) {
        decibels = value;
    }

    public void prepare(File file) throws IOException {
        this.file = file;
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.prepare();
    }

    /**
     * 开始录音，返回是否成功
     */
    public boolean start() {
        try {
            recorder.start();
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    public int getMaxAmplitude() {
        // Returns 0 before prepare or after delete instead of touching a missing recorder.
        return recorder == null ? 0 : recorder.getMaxAmplitude();
    }

    /**
     * 停止、释放并删除录音文件
     */
    public void delete() {
        if (recorder != null) {
            try {
                // stop throws when recording never started or captured nothing; it is caught so
                // that release and the file deletion still run.
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
        if (file != null) {
            file.delete();
            file = null;
        }
    }
}
