/*
 * Holds the silence-detection settings: time threshold, listener, detection mode and an optional
 * noise cache file. Every field except noiseCacheFile is final, so only the noise file can change
 * after construction, through setNoiseCacheFile.
 */
package com.youdao.audio.recorder;

import com.youdao.audio.common.SilenceMode;

import java.io.File;

public class SilenceDetectorConfig {

    public static long NO_SILENCE_CONFIG = -1;

    public final SilenceMode silenceMode;
    public final OnSilenceListener listener;
    public final long silenceTimeThreshold;
    public File noiseCacheFile;


    /**
     * The short form fixes the mode to SILENCE_MODE_WITH_ALL_FRAME and leaves the noise cache file
     * null.
     */
    public SilenceDetectorConfig(long silenceTimeThreshold, OnSilenceListener listener) {
        this.silenceTimeThreshold = silenceTimeThreshold;
        this.listener = listener;
        this.silenceMode = SilenceMode.SILENCE_MODE_WITH_ALL_FRAME;
        setNoiseCacheFile(null);
    }

    /**
     * @param silenceTimeThreshold 当连续静音时间大于silenceTimeThreshold，触发onSilence(long silenceTime);
     */
    public SilenceDetectorConfig(long silenceTimeThreshold, final OnSilenceListener listener, SilenceMode silenceMode, File noiseFile) {
        this.silenceTimeThreshold = silenceTimeThreshold;
        this.listener = listener;
        this.silenceMode = silenceMode;
        setNoiseCacheFile(noiseFile);
    }


    public OnSilenceListener getListener() {
        return listener;
    }

    public File getNoiseCacheFile() {
        return noiseCacheFile;
    }

    public SilenceMode getSilenceMode() {
        return silenceMode;
    }

    public long getSilenceTimeThreshold() {
        return silenceTimeThreshold;
    }

    /**
     * Both constructors call this, so passing null simply leaves no noise file set.
     */
    public void setNoiseCacheFile(File noiseCacheFile) {
        this.noiseCacheFile = noiseCacheFile;
    }

    /**
     * 静音监听
     */
    public interface OnSilenceListener {
        /**
         * @param silenceTime 静音时长
         */
        void onSilence(long silenceTime);
    }
}
