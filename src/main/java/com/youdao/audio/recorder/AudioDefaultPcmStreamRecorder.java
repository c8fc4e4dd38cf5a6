/*
 * Records a PCM stream by driving an AudioCaptor and turning each captured frame into a 16-bit
 * chunk for listeners, with optional silence detection. init, start, stop and release only post
 * jobs to workHandler, so captor creation, start, stop and release run in posting order on that
 * handler's thread. Frames arrive on the captor's executor thread through the listener methods
 * below. mFrameCaptureStart gates which frames are delivered. A configured silence detector can
 * withhold frames and report the remaining silence time instead.
 */
package com.youdao.audio.recorder;

import android.util.Log;

import com.youdao.audio.common.AudioChunkWrapper;
import com.youdao.audio.common.AudioChunkWrapper16bit;
import com.youdao.audio.common.AudioExecutor;
import com.youdao.audio.common.IAudioer;
import com.youdao.audio.common.SimpleSilenceDetector;

import java.io.File;

public class AudioDefaultPcmStreamRecorder extends AudioRecorder
        implements AudioCaptor.OnAudioFrameCapturedListener {
    public static final String TAG = "PcmStreamRecorder";

    public AudioCaptor mAudioCaptor;
    /**
     * Written on the work thread by start and stop and read on the capture thread. Frames that
     * arrive while it is false are dropped.
     */
    public volatile boolean mFrameCaptureStart;

    public final AudioRecordConfig mConfig;

    public SilenceDetectorConfig mSilenceDetectorConfig;
    public SilenceDetectorConfig.OnSilenceListener mSilenceListener;
    public SimpleSilenceDetector mSimpleSilenceDetector;

    public OnAudioFrameRecordListener mListener;

    /**
     * Silence detection is set up only when silenceTime is above NO_SILENCE_CONFIG, and its
     * callback goes to this recorder's onSilence. Frames are reported through the listener given
     * to setOnAudioRecordListener.
     */
    public AudioDefaultPcmStreamRecorder(AudioRecordConfig config,
                                         File file,
                                         long silenceTime,
                                         OnAudioRecordListener listener) {
        mConfig = initConfig(config);

        setOnAudioRecordListener(listener);

        if (silenceTime > SilenceDetectorConfig.NO_SILENCE_CONFIG) {
            initSilenceConfig(new SilenceDetectorConfig(silenceTime, new SilenceDetectorConfig.OnSilenceListener() {
                @Override
                public void onSilence(long remainingSilenceTime) {
                    AudioDefaultPcmStreamRecorder.this.onSilence(remainingSilenceTime);
                }
            }));
        }

        init();
    }

    /**
     * Frames also go to frameRecordListener. A null silence config leaves detection off.
     */
    public AudioDefaultPcmStreamRecorder(AudioRecordConfig config,
                                         OnAudioFrameRecordListener frameRecordListener,
                                         SilenceDetectorConfig silenceDetectorConfig) {
        mConfig = initConfig(config);

        mListener = frameRecordListener;

        initSilenceConfig(silenceDetectorConfig);

        init();
    }

    private AudioRecordConfig initConfig(AudioRecordConfig config) {
        AudioRecordConfig theConfig;

        // A null config falls back to AudioRecordConfig.DEFAULT, so mConfig is never null.
        if (config == null) {
            theConfig = AudioRecordConfig.DEFAULT;
        } else {
            theConfig = config;
        }

        return theConfig;
    }

    private void initSilenceConfig(SilenceDetectorConfig silenceDetectorConfig) {
        mSilenceDetectorConfig = silenceDetectorConfig;

        if (mSilenceDetectorConfig != null) {
            mSimpleSilenceDetector =
                    new SimpleSilenceDetector(mSilenceDetectorConfig.getSilenceTimeThreshold(),
                            mSilenceDetectorConfig.getSilenceMode());

            mSilenceListener = mSilenceDetectorConfig.getListener();
        }
    }

    @Override
    public void init() {
        // The captor is created on the work thread, and mAudioCaptor stays null until this job
        // runs. start, stop and release post to the same handler, so their jobs always run after
        // it. A failed initCapture reports error 5.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                mAudioCaptor = new AudioCaptor();
                mAudioCaptor.setOnAudioFrameCapturedListener(AudioDefaultPcmStreamRecorder.this);
                if (mAudioCaptor.initCapture(mConfig)) {
                    onInit();
                } else {
                    onError(5);
                }
            }
        });
    }

    @Override
    public boolean isStarted() {
        return !isReleased && mAudioCaptor != null && mAudioCaptor.isCaptureStarted();
    }

    @Override
    public void start() {
        if (isReleased) return;

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // Set before capture starts so the first frames are not dropped. It stays true
                // even if startCapture throws.
                mFrameCaptureStart = true;

                // After a failed init the captor has no usable AudioRecord: error 2.
                try {
                    if (mAudioCaptor.startCapture()) {
                        onStart();
                    }
                } catch (Exception e) {
                    onError(2);
                }
            }
        });
    }

    @Override
    public void stop(final IAudioer.OnStopListener listener) {
        if (isReleased) return;

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared first so frames read before the loop notices its exit flag are dropped.
                mFrameCaptureStart = false;

                Log.d(TAG, "stop -- " + System.currentTimeMillis());

                // The listener runs on the main handler, and only when capture was running;
                // stopping a recorder that never started does not call it.
                if (mAudioCaptor.stopCapture()) {

                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onStop();
                            }
                        }
                    };

                    AudioExecutor.mainHandler.post(runnable);
                }
            }
        });
    }

    @Override
    public void stop() {
        if (isReleased) return;

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                mFrameCaptureStart = false;

                if (mAudioCaptor.stopCapture()) {
                    onStop();
                }

                Log.d(TAG, "stop -- " + System.currentTimeMillis());
            }
        });
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // isReleased is set only when this job runs on the work thread, so calls made before then
        // still post their jobs.
        if (isReleased) return;

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                mAudioCaptor.releaseCapture();
                workHandler.getLooper().quit();
                isReleased = true;

                onRelease();
            }
        });
    }

    @Override
    public void onAudioFrameCaptured(byte[] audioData, int readResult) {
        Log.d(TAG, "onAudioFrameCaptured -- " + System.currentTimeMillis());

        // 接受返回数据为有效值关键处理
        if (mFrameCaptureStart) {
            // Only 16-bit configs produce chunks, and frames of any other width are dropped.
            if (mConfig.bitsPerSample() == 16) {
                // Built from the captor's reused buffer, which the next read overwrites.
                // readResult records how many leading bytes are valid.
                AudioChunkWrapper chunk = new AudioChunkWrapper16bit.Bytes(audioData);
                chunk.setReadResult(readResult);

                if (mSimpleSilenceDetector != null) {
                    long remainingSilenceTime = mSimpleSilenceDetector.checkSilence(chunk);

                    // checkSilence runs before audioChunkStart. Every path that calls
                    // audioChunkStart then reaches audioChunkEnd once, either before the early
                    // return or at the end of the method.
                    mSimpleSilenceDetector.audioChunkStart();

                    // A frame counts as silent when the detector returns more than
                    // NO_SILENCE_FOUND. With a silence listener set, such a frame is withheld from
                    // all listeners, and onSilence fires only above SILENCE_NO_FIRST_FOUND.
                    // Without a silence listener the frame is delivered normally.
                    if (remainingSilenceTime > SimpleSilenceDetector.NO_SILENCE_FOUND) {
                        if (mSilenceListener != null) {
                            if (remainingSilenceTime > SimpleSilenceDetector.SILENCE_NO_FIRST_FOUND) {
                                mSilenceListener.onSilence(remainingSilenceTime);
                            }

                            mSimpleSilenceDetector.audioChunkEnd();

                            return;
                        }
                    }
                }

                onAudioFrameRecorded(chunk);

                if (mListener != null) {
                    mListener.onAudioFrameRecorded(chunk);
                }
            }
        }

        if (mSimpleSilenceDetector != null) {
            mSimpleSilenceDetector.audioChunkEnd();
        }
    }

    /**
     * Codes 8 and 9 (the capture loop has ended) release the recorder before the error is
     * reported.
     */
    @Override
    public void onAudioFrameCaptureError(int errorCode) {
        if (errorCode == 8 || errorCode == 9) {
            release();
        }
        onError(errorCode);
    }

    @Override
    public void onAudioFrameCaptureStopped() {

    }

}
