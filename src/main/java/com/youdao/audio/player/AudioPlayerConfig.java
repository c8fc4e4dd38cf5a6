/*
 * Fixed audio output settings for creating an AudioTrack: each constant bundles a stream type,
 * channel mask, sample rate, PCM encoding and track mode. A player reads them through the getters
 * when it builds a track. bitsPerSample and channelCount derive further values from the stored
 * Android constants, falling back to 16 bits and one channel for values they do not match.
 */
package com.youdao.audio.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public enum AudioPlayerConfig {
    /**
     * Audio player default config.
     * <p>
     * 默认的播放格式
     * 输出流类型：
     * {@link AudioManager#STREAM_MUSIC}
     * 声道格式：
     * {@link AudioFormat#CHANNEL_OUT_MONO}，{@link AudioFormat#CHANNEL_OUT_STEREO}
     * 采样率：
     * 44100
     * 44.1 KHz 是目前最常用的采样率，但44100、48000 也会使用
     * 编码格式：
     * 16 位数据精度；
     * {@link AudioFormat#ENCODING_PCM_16BIT}
     * 音频播放模式
     * {@link AudioTrack#MODE_STREAM}，{@link AudioTrack#MODE_STATIC}
     */
    DEFAULT(AudioManager.STREAM_MUSIC,
            AudioFormat.CHANNEL_OUT_MONO,
            44100,
            AudioFormat.ENCODING_PCM_16BIT,
            AudioTrack.MODE_STREAM),

    /**
     * Identical to DEFAULT except for the sample rate. Every constant here is mono 16-bit PCM in
     * streaming mode and differs only in rate.
     */
    SAMPLE_8K_16BIT(AudioManager.STREAM_MUSIC,
            AudioFormat.CHANNEL_OUT_MONO,
            8000,
            AudioFormat.ENCODING_PCM_16BIT,
            AudioTrack.MODE_STREAM),

    SAMPLE_16K_16BIT(AudioManager.STREAM_MUSIC,
            AudioFormat.CHANNEL_OUT_MONO,
            16000,
            AudioFormat.ENCODING_PCM_16BIT,
            AudioTrack.MODE_STREAM),

    SAMPLE_22K_16BIT(AudioManager.STREAM_MUSIC,
            AudioFormat.CHANNEL_OUT_MONO,
            22050,
            AudioFormat.ENCODING_PCM_16BIT,
            AudioTrack.MODE_STREAM);

    public int streamType;

    /**
     * {@link AudioFormat#CHANNEL_OUT_MONO}，{@link AudioFormat#CHANNEL_OUT_STEREO}
     */
    public int channelConfig;

    /**
     * 8000、8K
     * 22050、22K
     * 44100、44.1K
     */
    public int sampleRateInHz;

    public int encodingFormat;

    public final int mode;

    /**
     * The second argument is stored as channelConfig. Values are kept exactly as given, with no
     * check against what AudioTrack accepts; AudioTrack.getMinBufferSize is where a bad
     * combination shows up.
     */
    private AudioPlayerConfig(int streamType, int channelInConfig, int sampleRateInHz, int encFormat, int mode) {
        this.streamType = streamType;
        this.channelConfig = channelInConfig;
        this.sampleRateInHz = sampleRateInHz;
        this.encodingFormat = encFormat;
        this.mode = mode;
    }

    /**
     * Maps the encoding to its sample width: 16-bit PCM gives 16, 8-bit PCM gives 8, and any other
     * encoding also gives 16.
     */
    public int bitsPerSample() {
        switch (encodingFormat()) {
            case AudioFormat.ENCODING_PCM_16BIT:
                return 16;
            case AudioFormat.ENCODING_PCM_8BIT:
                return 8;
            default:
                return 16;
        }
    }

    public int channelConfig() {
        return channelConfig;
    }

    /**
     * Returns 2 only when the mask equals the input-side stereo constant and 1 for the input-side
     * mono constant. Any other mask, including every value not equal to those two, also gives 1.
     */
    public int channelCount() {
        switch (channelConfig) {
            case AudioFormat.CHANNEL_IN_MONO:
                return 1;
            case AudioFormat.CHANNEL_IN_STEREO:
                return 2;
            default:
                return 1;
        }
    }

    public int encodingFormat() {
        return encodingFormat;
    }

    public int mode() {
        return mode;
    }

    public int sampleRateInHz() {
        return sampleRateInHz;
    }

    public int streamType() {
        return streamType;
    }
}
