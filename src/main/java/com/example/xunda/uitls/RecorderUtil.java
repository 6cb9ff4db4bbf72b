/*
 * Records one voice note at a time into the app's files/voice directory as AAC in an MPEG-4
 * container, and plays the current recording back. startRecording opens a new file, and
 * stopRecording finishes it and stores its length in seconds. mFilePath links recording and
 * playback: playPrepare reads it, and it is cleared when a recording fails or is cancelled.
 * Playback needs playPrepare, then startPlay; stopPlay releases the player.
 */
package com.example.xunda.uitls;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.example.xunda.XundaApplication;

import java.io.File;

/**
 * 录音和播放工具类（语音备注）
 */
public class RecorderUtil {

    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    /** 当前录音文件路径，没有录音时为null */
    private String mFilePath;
    /**
     * True only between a successful start and the next stop or cancel; it guards every stop call
     * on mRecorder.
     */
    private boolean isRecording = false;
    private long startTime;
    /** 录音时长（秒） */
    private long timeInterval;

    /**
     * 开始录音，每次录到一个新文件
     */
    public void startRecording() {
        // Starting again finishes the previous recording first. Its file stays on disk, but
        // mFilePath moves to the new file.
        if (isRecording) {
            stopRecording();
        }
        File dir = new File(XundaApplication.getApp().getFilesDir(), "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Named by the current time in milliseconds, so each start writes a new file.
        mFilePath = new File(dir, System.currentTimeMillis() + ".m4a").getPath();
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, format, encoder, output file, prepare,
            // start. Reordering the calls makes it throw IllegalStateException.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
            isRecording = true;
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            // After a failure nothing is recording and mFilePath is null, so getFilePath and
            // playPrepare see no recording.
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
            mFilePath = null;
        }
    }

    /**
     * 停止录音（未在录音时不做处理）
     */
    public void stopRecording() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        // Measured in whole seconds and truncated, so 2.9 s gives 2. It is computed even if stop
        // then fails.
        timeInterval = (System.currentTimeMillis() - startTime) / 1000;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 录音时间太短时stop会失败，丢弃该录音
            e.printStackTrace();
            // The failed file is deleted and the path cleared, so getFilePath returns null while
            // timeInterval still holds the measured seconds.
            new File(mFilePath).delete();
            mFilePath = null;
        }
        // Released on both paths; a new recorder is created on the next start.
        mRecorder.release();
        mRecorder = null;
    }

    /**
     * 取消录音并删除录音文件
     */
    public void cancelRecording() {
        if (isRecording) {
            isRecording = false;
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // A failed stop is ignored here because the file is deleted below anyway.
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }
        // Runs even when nothing is recording, so it also deletes an already finished recording.
        if (mFilePath != null) {
            new File(mFilePath).delete();
            mFilePath = null;
        }
        timeInterval = 0;
    }

    /**
     * 录音文件路径
     */
    public String getFilePath() {
        return mFilePath;
    }

    /**
     * 录音时长（秒）
     */
    public long getTimeInterval() {
        return timeInterval;
    }

    /**
     * 准备播放当前录音
     */
    public void playPrepare() {
        // Any previous player is released first, so at most one player exists.
        stopPlay();
        if (mFilePath == null) {
            return;
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mFilePath);
            mPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure mPlayer is null, so startPlay does nothing.
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        if (mPlayer != null) {
            try {
                // stop throws IllegalStateException in some player states. It is caught so the
                // player is still released.
                mPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }
}
