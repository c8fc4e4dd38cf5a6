/*
 * Streams captured audio as WAV chunks to listeners instead of writing a file. After each start,
 * the first capture callback sends a header chunk, built by WavStreamHeader from the config, in
 * place of that callback's audio. Later 16-bit frames follow as chunks, and silent frames are
 * reported to the silence listener and held back. Lifecycle steps are posted to workHandler in
 * call order. Two volatile flags, set and cleared there and read in the capture callback, decide
 * whether a callback sends the header, audio or nothing.
 */
package com.youdao.audio.recorder;

import android.util.Log;

import com.youdao.audio.common.AudioChunkWrapper;
import com.youdao.audio.common.AudioChunkWrapper16bit;
import com.youdao.audio.common.AudioExecutor;
import com.youdao.audio.common.IAudioer;
import com.youdao.audio.common.SimpleSilenceDetector;
import com.youdao.audio.wav.WavStreamHeader;

import java.io.File;

/**
 * 模块功能: 默认wav格式的音频流录制器
 */
public class AudioDefaultWavStreamRecorder extends AudioRecorder implements AudioCaptor.OnAudioFrameCapturedListener {

    public static final String TAG = "WavStreamRecorder";
    public final AudioRecordConfig mConfig;

    public AudioCaptor mAudioCaptor;

    public OnAudioFrameRecordListener mListener;
    public SilenceDetectorConfig mSilenceDetectorConfig;
    public SilenceDetectorConfig.OnSilenceListener mSilenceListener;

    public SimpleSilenceDetector mSimpleSilenceDetector;
    public WavStreamHeader wavStreamHeader;

    /**
     * True from start until the header has been sent or stop runs; while it is true, the next
     * callback sends the header instead of audio.
     */
    public volatile boolean mIsFirstFrameCaptured;
    /**
     * Gates audio forwarding; stop clears it so that any frame callback after stop forwards
     * nothing.
     */
    public volatile boolean mFrameCaptureStart;
    
    public AudioDefaultWavStreamRecorder(final AudioRecordConfig config, OnAudioFrameRecordListener listener,
                                  SilenceDetectorConfig silenceConfig) {
        this.mConfig = initConfig(config);
        this.mListener = listener;
        initSilenceConfig(silenceConfig);
        init();
    }

    /**
     * Silence durations above NO_SILENCE_CONFIG build a config whose events go to this recorder's
     * onSilence; otherwise detection stays off.
     */
    public AudioDefaultWavStreamRecorder(AudioRecordConfig config, File file, long silenceTimeInMills,
                                         OnAudioRecordListener listener) {
        this.mConfig = initConfig(config);
        setOnAudioRecordListener(listener);

        if (silenceTimeInMills > SilenceDetectorConfig.NO_SILENCE_CONFIG) {
            initSilenceConfig(new SilenceDetectorConfig(silenceTimeInMills,
                    new SilenceDetectorConfig.OnSilenceListener() {
                        @Override
                        public void onSilence(long silenceTimeMills) {
                            AudioDefaultWavStreamRecorder.this.onSilence(silenceTimeMills);
                        }
                    }));
        }
        init();
    }

    private AudioRecordConfig initConfig(AudioRecordConfig config) {
        return config == null ?  AudioRecordConfig.DEFAULT : config;
    }

    /**
     * Only builds the detector and takes its listener. This recorder keeps no noise cache, so
     * frames heard after silence are never buffered.
     */
    private void initSilenceConfig(SilenceDetectorConfig config) {
        this.mSilenceDetectorConfig = config;
        if (mSilenceDetectorConfig != null) {
            mSimpleSilenceDetector = new SimpleSilenceDetector(mSilenceDetectorConfig.getSilenceTimeThreshold(),
                    mSilenceDetectorConfig.getSilenceMode());
            mSilenceListener = mSilenceDetectorConfig.getListener();
        }
    }

    @Override
    public void init() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                mAudioCaptor = new AudioCaptor();
                mAudioCaptor.setOnAudioFrameCapturedListener(AudioDefaultWavStreamRecorder.this);
                // The header is built once from mConfig here and sent again at the start of every
                // session.
                wavStreamHeader = new WavStreamHeader(mConfig);
                if (mAudioCaptor.initCapture(mConfig)) {
                    AudioDefaultWavStreamRecorder.this.onInit();
                } else {
                    AudioDefaultWavStreamRecorder.this.onError(5);
                }
            }
        });
    }

    @Override
    public void start() {
        if (isReleased) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // Both flags are set before startCapture, so the first callback of the session
                // yields the header.
                mIsFirstFrameCaptured = true;
                mFrameCaptureStart = true;
                try {
                    if (mAudioCaptor.startCapture()) {
                        AudioDefaultWavStreamRecorder.this.onStart();
                    }
                } catch (Exception e) {
                    // after a failed init
                    onError(2);
                }
            }
        });
    }

    @Override
    public boolean isStarted() {
        if (isReleased) {
            return false;
        } else {
            if (mAudioCaptor != null) {
                return mAudioCaptor.isCaptureStarted();
            }
            return false;
        }
    }

    @Override
    public void stop() {
        if (isReleased) {
            return;
        }

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean stopResult = mAudioCaptor.stopCapture();

                // Flags are cleared whether or not stopCapture succeeded, so callbacks after this
                // point forward nothing; onStop fires only if stopCapture returned true.
                mIsFirstFrameCaptured = false;
                mFrameCaptureStart = false;

                if (stopResult) {
                    AudioDefaultWavStreamRecorder.this.onStop();
                }
                Log.d(TAG, "stop -- " + System.currentTimeMillis());
            }
        });
    }

    /**
     * Same as stop(), but success goes to stopListener, posted on AudioExecutor.mainHandler.
     * Nothing is reported when stopCapture returns false, and the recorder's own onStop is not
     * called.
     */
    @Override
    public void stop(final IAudioer.OnStopListener stopListener) {
        if (isReleased) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean stopResult = mAudioCaptor.stopCapture();
                mIsFirstFrameCaptured = false;
                mFrameCaptureStart = false;
                Log.d(TAG, "stop -- " + System.currentTimeMillis());
                if (stopResult) {
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            if (stopListener != null) {
                                stopListener.onStop();
                            }
                        }
                    };
                    AudioExecutor.mainHandler.post(task);
                }
            }
        });
    }

    @Override
    public void release() {
        if (isReleased) {
            return;
        }
        this.workHandler.post(new Runnable() {
            @Override
            public void run() {
                mAudioCaptor.releaseCapture();

                // Quits the worker looper, after which posted tasks are not run; the public
                // methods check isReleased for that reason.
                workHandler.getLooper().quit();
                workHandler.removeCallbacks(null);
                isReleased = true;
                AudioDefaultWavStreamRecorder.this.onRelease();
            }
        });
    }

    @Override
    public void onAudioFrameCaptured(byte[] data, int readSize) {
        Log.d(TAG, "onAudioFrameCaptured -- " + System.currentTimeMillis());
        // The header replaces the first callback's audio: that callback's data is not forwarded,
        // and the method returns before the detector is touched.
        if (mIsFirstFrameCaptured) {
            AudioChunkWrapper audioChunk = new AudioChunkWrapper.Default(wavStreamHeader.toBytes());
            AudioDefaultWavStreamRecorder.this.onAudioFrameRecorded(audioChunk);

            if (mListener != null) {
                mListener.onAudioFrameRecorded(audioChunk);
            }
            mIsFirstFrameCaptured = false;
            return;
        }

        // Frames other than 16-bit, and any frame after stop, are not forwarded.
        if (mFrameCaptureStart && mConfig.bitsPerSample() == 16) {
            AudioChunkWrapper16bit.Bytes audioChunk = new AudioChunkWrapper16bit.Bytes(data);
            audioChunk.setReadResult(readSize);

            if (mSimpleSilenceDetector != null) {
                long silenceMills = mSimpleSilenceDetector.checkSilence(audioChunk);
                mSimpleSilenceDetector.audioChunkStart();

                // With a silence listener, any silence result drops the frame, and only results
                // above SILENCE_NO_FIRST_FOUND are reported. Without a listener, silent frames are
                // forwarded like any other audio. audioChunkEnd is called before the early return
                // to close the chunk.
                if (silenceMills > SimpleSilenceDetector.NO_SILENCE_FOUND && mSilenceListener != null) {
                    if (silenceMills > SimpleSilenceDetector.SILENCE_NO_FIRST_FOUND) {
                        mSilenceListener.onSilence(silenceMills);
                    }
                    mSimpleSilenceDetector.audioChunkEnd();
                    return;
                }
            }

            AudioDefaultWavStreamRecorder.this.onAudioFrameRecorded(audioChunk);
            if (mListener != null) {
                mListener.onAudioFrameRecorded(audioChunk);
            }
        }

        // Reached by every callback except the header and silence paths, which return earlier.
        if (mSimpleSilenceDetector != null) {
            mSimpleSilenceDetector.audioChunkEnd();
        }
    }

    @Override
    public void onAudioFrameCaptureStopped() {

    }

    @Override
    public void onAudioFrameCaptureError(int errorCode) {
        // Codes 8 and 9 (the capture loop has ended) release the recorder before the error is
        // reported.
        if (errorCode == 8 || errorCode == 9) {
            release();
        }
        onError(errorCode);
    }
}
