/*
 * Describes one Android audio capture setup: input source, channel mask, sample rate, PCM encoding
 * and an optional buffer size. It also provides ready-made mono and stereo presets that use the
 * microphone with 16-bit PCM. Callers such as the WAV header writer read it through accessors.
 * channelCount and bitsPerSample turn Android constant masks into the plain numbers that byte-rate
 * arithmetic needs.
 */
package com.youdao.audio.recorder;

import android.media.AudioFormat;
import android.media.MediaRecorder.AudioSource;

import static android.media.AudioFormat.CHANNEL_IN_MONO;
import static android.media.AudioFormat.CHANNEL_IN_STEREO;

public class AudioRecordConfig {

    /**
     * defaultConfig
     */
    public final static AudioRecordConfig DEFAULT = new AudioRecordConfig(AudioSource.MIC, AudioFormat.CHANNEL_IN_MONO, 44100, AudioFormat.ENCODING_PCM_16BIT);
    /**
     * The presets differ only in sample rate and channel mask. Each is a single shared static
     * instance with public writable fields, so changing a field on one preset changes it for every
     * user of that preset.
     */
    public final static AudioRecordConfig SAMPLE_8K_16BIT = new AudioRecordConfig(AudioSource.MIC, CHANNEL_IN_MONO, 8000, AudioFormat.ENCODING_PCM_16BIT);
    public final static AudioRecordConfig SAMPLE_16K_16BIT = new AudioRecordConfig(AudioSource.MIC, CHANNEL_IN_MONO, 16000, AudioFormat.ENCODING_PCM_16BIT);
    public final static AudioRecordConfig SAMPLE_22K_16BIT = new AudioRecordConfig(AudioSource.MIC, CHANNEL_IN_MONO, 22000, AudioFormat.ENCODING_PCM_16BIT);

    public final static AudioRecordConfig DEFAULT_STEREO = new AudioRecordConfig(AudioSource.MIC, AudioFormat.CHANNEL_IN_STEREO, 44100, AudioFormat.ENCODING_PCM_16BIT);
    public final static AudioRecordConfig SAMPLE_8K_16BIT_STEREO = new AudioRecordConfig(AudioSource.MIC, CHANNEL_IN_STEREO, 8000, AudioFormat.ENCODING_PCM_16BIT);
    public final static AudioRecordConfig SAMPLE_16K_16BIT_STEREO = new AudioRecordConfig(AudioSource.MIC, CHANNEL_IN_STEREO, 16000, AudioFormat.ENCODING_PCM_16BIT);
    public final static AudioRecordConfig SAMPLE_22K_16BIT_STEREO = new AudioRecordConfig(AudioSource.MIC, CHANNEL_IN_STEREO, 22000, AudioFormat.ENCODING_PCM_16BIT);

    public int source;
    public int channelConfig;
    /**
     * 采样率
     */
    public int sampleRateInHz;
    public int encodingFormat;
    public int bufferSize;


    public AudioRecordConfig(int source, int channelConfig, int sampleRateInHz, int encodingFormat) {
        this.source = source;
        this.channelConfig = channelConfig;
        this.sampleRateInHz = sampleRateInHz;
        this.encodingFormat = encodingFormat;
        // The four-argument form leaves bufferSize at -1; only the five-argument constructor
        // stores a caller-chosen size.
        this.bufferSize = -1;
    }

    public AudioRecordConfig(int source, int channelConfig, int sampleRateInHz, int encodingFormat, int bufferSize) {
        this.source = source;
        this.channelConfig = channelConfig;
        this.sampleRateInHz = sampleRateInHz;
        this.encodingFormat = encodingFormat;
        this.bufferSize = bufferSize;
    }


    /**
     * Maps the encoding constant to a bit depth: ENCODING_PCM_8BIT gives 8, while
     * ENCODING_PCM_16BIT, ENCODING_DEFAULT and any other value give 16.
     */
    public int bitsPerSample() {
        if (encodingFormat() == AudioFormat.ENCODING_PCM_16BIT) {
            return 16;
        } else if (encodingFormat() == AudioFormat.ENCODING_PCM_8BIT) {
            return 8;
        } else if (encodingFormat() == AudioFormat.ENCODING_DEFAULT) {
            return 16;
        } else {
            return 16;
        }
    }

    public int channelConfig() {
        return channelConfig;
    }

    /**
     * Compares the whole mask for equality, so CHANNEL_IN_STEREO gives 2 while CHANNEL_IN_MONO and
     * any other mask give 1.
     */
    public int channelCount() {
        if (channelConfig == CHANNEL_IN_MONO) {
            return 1;
        } else if (channelConfig == CHANNEL_IN_STEREO) {
            return 2;
        } else {
            return 1;
        }
    }

    public int encodingFormat() {
        return encodingFormat;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public int sampleRateInHz() {
        return sampleRateInHz;
    }

    public int source() {
        return source;
    }
}
