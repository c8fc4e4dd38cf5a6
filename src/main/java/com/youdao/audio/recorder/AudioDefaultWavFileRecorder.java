/*
 * Records captured PCM audio into a WAV file, optionally filtering it with a silence detector.
 * Each lifecycle step (capture setup, opening the writer, stopping, closing and releasing) is
 * posted to workHandler, so the steps run one after another in call order. Results are reported
 * through the onInit, onStart, onStop, onRelease and onError callbacks, with numeric error codes.
 * Frames arrive through onAudioFrameCaptured, and 16-bit frames go to the silence detector. Frames
 * heard after a silence are held in a cache until a later frame decides whether they are flushed
 * to the listeners and the file or thrown away. The writer is created and opened in start, so
 * start must follow init, and stop or release closes it.
 */
package com.youdao.audio.recorder;

import android.os.Environment;
import android.util.Log;

import com.youdao.audio.common.AudioChunkWrapper;
import com.youdao.audio.common.AudioChunkWrapper16bit;
import com.youdao.audio.common.AudioExecutor;
import com.youdao.audio.common.AudioFrameROMBuffer;
import com.youdao.audio.common.IAudioer;
import com.youdao.audio.common.SilenceMode;
import com.youdao.audio.common.SimpleSilenceDetector;
import com.youdao.audio.wav.WavFileWriter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 模块功能: 默认wav格式的音频录制器
 */
public class AudioDefaultWavFileRecorder extends AudioRecorder implements AudioCaptor.OnAudioFrameCapturedListener {

    public static final String TAG = "WavFileRecorder";
    public final AudioRecordConfig mConfig;
    /**
     * Fallback output path at the external storage root, used by initConfig when a constructor
     * gets a null file.
     */
    public static final String DEFAULT_TEST_FILE = Environment.getExternalStorageDirectory() + "/test.wav";

    public AudioCaptor mAudioCaptor;
    public WavFileWriter mWavFileWriter;
    /**
     * Output path for the next session; the writer opens it in start, so setFile only affects
     * sessions started afterwards.
     */
    public File mCurrentFile;

    public OnAudioFrameRecordListener mListener;
    public SilenceDetectorConfig mSilenceDetectorConfig;
    public SilenceDetectorConfig.OnSilenceListener mSilenceListener;

    /**
     * Null when no silence config was given; then every frame is reported and written without any
     * silence check.
     */
    public SimpleSilenceDetector mSimpleSilenceDetector;

    /**
     * File-backed cache of noise frames, used only when the detector's max-silence threshold is
     * disabled; start creates it and confirmReleaseAudioFrameBuffer drops it.
     */
    public AudioFrameROMBuffer mAudioFrameROMBuffer;
    /**
     * In-memory cache of noise frames, used when the max-silence threshold is enabled; it is
     * allocated only when a silence config exists.
     */
    public ArrayList<AudioChunkWrapper> noiseAfterSilenceCache;

    /**
     * Takes a ready silence config, and null turns silence detection off. mConfig and mCurrentFile
     * are set before init posts the capture setup that reads them.
     */
    public AudioDefaultWavFileRecorder(final AudioRecordConfig config, final File file, OnAudioFrameRecordListener listener,
                                  SilenceDetectorConfig silenceConfig) {
        this.mConfig = initConfig(config, file);
        this.mListener = listener;
        initSilenceConfig(silenceConfig);
        init();
    }

    public AudioDefaultWavFileRecorder(final AudioRecordConfig config, final File file, final long silenceTimeMills,
                                       final OnAudioRecordListener listener) {
        this.mConfig = initConfig(config, file);
        setOnAudioRecordListener(listener);

        // A duration at or below NO_SILENCE_CONFIG leaves detection off; otherwise the detector's
        // silence events are forwarded to this recorder's own onSilence.
        if (silenceTimeMills > SilenceDetectorConfig.NO_SILENCE_CONFIG) {
            initSilenceConfig(new SilenceDetectorConfig(silenceTimeMills,
                    new SilenceDetectorConfig.OnSilenceListener() {
                        @Override
                        public void onSilence(long silenceTimeMills) {
                            AudioDefaultWavFileRecorder.this.onSilence(silenceTimeMills);
                        }
                    }));
        }
        init();
    }

    /**
     * Same as the previous constructor, plus a silence mode and a noise cache file. Unless the
     * mode is SILENCE_MODE_WITH_ALL_FRAME, a non-null cache file sends noise after silence to a
     * file-backed buffer instead of memory, as chosen in initSilenceConfig.
     */
    public AudioDefaultWavFileRecorder(final AudioRecordConfig config, final File file, final long silenceTimeMills,
                                       final SilenceMode mode, final File noiseCacheFile,
                                       final OnAudioRecordListener listener) {
        this.mConfig = initConfig(config, file);
        setOnAudioRecordListener(listener);

        if (silenceTimeMills > SilenceDetectorConfig.NO_SILENCE_CONFIG) {
            initSilenceConfig(new SilenceDetectorConfig(silenceTimeMills,
                    new SilenceDetectorConfig.OnSilenceListener() {
                        @Override
                        public void onSilence(long silenceTimeMills) {
                            AudioDefaultWavFileRecorder.this.onSilence(silenceTimeMills);
                        }
                    }, mode, noiseCacheFile));
        }
        init();
    }

    @Override
    public void setOnAudioRecordListener(OnAudioRecordListener listener) {
        this.onAudioRecordListener = listener;
    }

    public void clearOnAudioRecordListener() {
        setOnAudioRecordListener(null);
    }

    /**
     * Besides picking the config (DEFAULT when null), this sets mCurrentFile as a side effect,
     * falling back to DEFAULT_TEST_FILE for a null file.
     */
    private AudioRecordConfig initConfig(AudioRecordConfig config, File file) {
        AudioRecordConfig rv = config == null ?  AudioRecordConfig.DEFAULT : config;
        mCurrentFile = file == null ? new File(DEFAULT_TEST_FILE) : file;
        return rv;
    }

    private void initSilenceConfig(SilenceDetectorConfig config) {
        this.mSilenceDetectorConfig = config;
        if (mSilenceDetectorConfig != null) {
            mSimpleSilenceDetector = new SimpleSilenceDetector(mSilenceDetectorConfig.getSilenceTimeThreshold(),
                    mSilenceDetectorConfig.getSilenceMode());
            mSilenceListener = mSilenceDetectorConfig.getListener();

            // Picks the noise cache. Outside SILENCE_MODE_WITH_ALL_FRAME, no cache file enables
            // the max-silence threshold and the in-memory list, while a cache file disables it so
            // that start creates an AudioFrameROMBuffer. produceAudioFrameToBuffer and
            // consumeCachedAudioFrameFromBuffer branch on the same flag.
            if (mSilenceDetectorConfig.getSilenceMode() != SilenceMode.SILENCE_MODE_WITH_ALL_FRAME) {
                if (mSilenceDetectorConfig.getNoiseCacheFile() == null) {
                    mSimpleSilenceDetector.setMaxSilenceTimeThresholdEnable(true);
                } else {
                    mSimpleSilenceDetector.setMaxSilenceTimeThresholdEnable(false);
                }
            } else {
                mSimpleSilenceDetector.setMaxSilenceTimeThresholdEnableOnly(true, SilenceMode.SILENCE_MODE_WITH_ALL_FRAME);
            }

            // Allocated whatever the mode, so resetBuffer and the cache paths can use it whenever
            // a detector exists.
            noiseAfterSilenceCache  = new ArrayList<AudioChunkWrapper>();
        }
    }

    @Override
    public void init() {
        // Runs on the worker thread; an initCapture failure is reported as error 5 instead of
        // onInit.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                mAudioCaptor = new AudioCaptor();
                mAudioCaptor.setOnAudioFrameCapturedListener(AudioDefaultWavFileRecorder.this);
                if (mAudioCaptor.initCapture(mConfig)) {
                    AudioDefaultWavFileRecorder.this.onInit();
                } else {
                    AudioDefaultWavFileRecorder.this.onError(5);
                }
            }
        });
    }

    @Override
    public void start() {
        // Calls after release are ignored, because the worker looper has been quit and posted
        // tasks would not run.
        if (isReleased) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // A new writer for each session; the file at mCurrentFile is opened with the
                // sample rate, channel count and bit depth from mConfig.
                mWavFileWriter = new WavFileWriter();
                try {
                    mWavFileWriter.openFile(mCurrentFile.getAbsolutePath(),
                            mConfig.sampleRateInHz(), mConfig.channelCount(), mConfig.bitsPerSample());
                    if (mSimpleSilenceDetector != null) {
                        // A disabled max-silence threshold means noise goes to the file-backed
                        // buffer. Any buffer left from the last session is released first, so each
                        // session starts with an empty one.
                        if (!mSimpleSilenceDetector.isMaxSilenceTimeThresholdEnable()) {
                            confirmReleaseAudioFrameBuffer();
                            mAudioFrameROMBuffer = new AudioFrameROMBuffer(mSilenceDetectorConfig.getNoiseCacheFile());
                        }
                    }
                } catch (IOException e) {
                    // An open failure reports error 6 and returns before the detector is reset and
                    // capture is started.
                    e.printStackTrace();
                    onError(6);
                    return;
                }

                if (mSimpleSilenceDetector != null) {
                    mSimpleSilenceDetector.reset();
                }

                try {
                    // onStart fires only when startCapture returns true; an exception thrown by it
                    // is reported as error 2.
                    if (mAudioCaptor.startCapture()) {
                        AudioDefaultWavFileRecorder.this.onStart();
                    }
                } catch (Exception e) {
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
            // Until the posted init task has run, mAudioCaptor is still null and this returns
            // false.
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
                // Capture is stopped before the writer is closed. stopResult is kept so that
                // onStop is skipped when capture did not stop.
                boolean stopResult = mAudioCaptor.stopCapture();
                try {
                    if (mWavFileWriter != null) {
                        mWavFileWriter.closeFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A close failure reports error 7 and skips onStop, but the finally block
                    // still frees the noise cache.
                    onError(7);
                    return;
                } finally {
                    AudioDefaultWavFileRecorder.this.confirmReleaseAudioFrameBuffer();
                }

                if (stopResult) {
                    AudioDefaultWavFileRecorder.this.onStop();
                }
            }
        });
    }

    /**
     * Same sequence as stop(), but the outcome goes only to stopListener, posted to
     * AudioExecutor.mainHandler: onStopFail(7) on a close failure, or onStop when capture stopped.
     * The recorder's own onStop and onError are not called, and a null listener is tolerated.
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
                try {
                    if (mWavFileWriter != null) {
                        mWavFileWriter.closeFile();
                    }
                } catch (IOException e) {

                    e.printStackTrace();
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            if (stopListener != null) {
                                stopListener.onStopFail(7);
                            }
                        }
                    };
                    AudioExecutor.mainHandler.post(task);
                    return;
                } finally {
                    AudioDefaultWavFileRecorder.this.confirmReleaseAudioFrameBuffer();
                }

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

    public void setFile(File file) {
        this.mCurrentFile = file;
    }

    @Override
    public void release() {
        if (isReleased) {
            return;
        }
        this.workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mAudioCaptor.releaseCapture();
                    // A release without stop still finalizes the WAV file.
                    if (mWavFileWriter != null) {
                        try {
                            mWavFileWriter.closeFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            onError(7);
                        }
                    }
                    // Quits the worker looper, after which posted tasks are not run; this is why
                    // every public method first checks isReleased.
                    workHandler.getLooper().quit();
                    isReleased = true;
                    AudioDefaultWavFileRecorder.this.onRelease();
                } finally {
                    // Runs even if releasing capture throws, so the noise cache is freed in every
                    // case.
                    AudioDefaultWavFileRecorder.this.confirmReleaseAudioFrameBuffer();
                }
            }
        });
    }

    @Override
    public void onAudioFrameCaptured(byte[] data, int readSize) {
        // Only 16-bit frames are wrapped, silence-checked and reported to listeners. Frames of any
        // other width skip all of that and are only written to the file below.
        if (mConfig.bitsPerSample() == 16) {
            AudioChunkWrapper16bit.Bytes audioChunk = new AudioChunkWrapper16bit.Bytes(data);
            audioChunk.setReadResult(readSize);

            if (mSimpleSilenceDetector != null) {
                Log.d(TAG, "AudioChunk -- " + System.currentTimeMillis());
                long silenceMills = mSimpleSilenceDetector.checkSilence(audioChunk);

                mSimpleSilenceDetector.audioChunkStart();

                // Silence results are acted on only when a silence listener exists; without one,
                // every frame falls to the else branch and is written like normal audio. Each
                // branch here returns early, so the frame is not written at the bottom.
                // audioChunkEnd is called before that return to close the chunk opened by
                // audioChunkStart.
                if (silenceMills > SimpleSilenceDetector.NO_SILENCE_FOUND && mSilenceListener != null) {
                    // Silence lasted past the threshold: report it, keep the frame only in
                    // SILENCE_MODE_WITH_ALL_FRAME, and drop the cached noise, because noise that
                    // ended in silence is not kept.
                    if (silenceMills > SimpleSilenceDetector.SILENCE_NO_FIRST_FOUND) {
                        mSilenceListener.onSilence(silenceMills);
                        if (mSilenceDetectorConfig.getSilenceMode() == SilenceMode.SILENCE_MODE_WITH_ALL_FRAME) {
                            dispatchAudioFrame(data, audioChunk);
                        }
                        resetBuffer();
                    } else if (silenceMills == SimpleSilenceDetector.NOISE_AFTER_SILENCE_EVENT_FOUND){
                        produceAudioFrameToBuffer(audioChunk);
                    } else {
                        // Other silence states: SILENCE_MODE_WITH_ALL_FRAME still writes the
                        // frame, while SILENCE_MODE_WITHOUT_SILENCE_FRAME drops it and, at
                        // SILENCE_NO_FIRST_FOUND, also drops the cached noise.
                        if (mSilenceDetectorConfig.getSilenceMode() == SilenceMode.SILENCE_MODE_WITH_ALL_FRAME) {
                            dispatchAudioFrame(data, audioChunk);
                        } else if (mSilenceDetectorConfig.getSilenceMode() == SilenceMode.SILENCE_MODE_WITHOUT_SILENCE_FRAME) {
                            if (silenceMills == SimpleSilenceDetector.SILENCE_NO_FIRST_FOUND) {
                                resetBuffer();
                            }
                        }
                    }
                    mSimpleSilenceDetector.audioChunkEnd();
                    return;
                } else {
                    // A frame that is not silent first flushes any cached noise frames, so they
                    // reach the listeners and the file ahead of this frame and in capture order.
                    consumeCachedAudioFrameFromBuffer();
                }
            }
            AudioDefaultWavFileRecorder.this.onAudioFrameRecorded(audioChunk);
            if (mListener != null) {
                mListener.onAudioFrameRecorded(audioChunk);
            }
        }
        // Only the readSize bytes just read; the rest of the array is left over from earlier reads.
        mWavFileWriter.writeData(data, 0, readSize);

        // Closes the detector chunk on the normal path; the early return above does this itself.
        if (mSimpleSilenceDetector != null) {
            mSimpleSilenceDetector.audioChunkEnd();
        }
    }

    /**
     * Reports one frame to the recorder and the frame listener, then appends the whole data array
     * to the file. It is used both for frames kept during silence and for cached frames being
     * flushed.
     */
    private void dispatchAudioFrame(byte[] data, AudioChunkWrapper audioChunk) {
        AudioDefaultWavFileRecorder.this.onAudioFrameRecorded(audioChunk);
        if (mListener != null) {
            mListener.onAudioFrameRecorded(audioChunk);
        }
        mWavFileWriter.writeData(data, 0, data.length);
    }

    /**
     * Drops cached noise from both stores. The file-backed buffer is reset, not released, so it
     * can be reused in the same session.
     */
    private void resetBuffer() {
        noiseAfterSilenceCache.clear();
        if (mAudioFrameROMBuffer != null) {
            mAudioFrameROMBuffer.resetCache();
        }
    }

    /**
     * Stores the frame in the cache chosen by the max-silence flag: the in-memory list keeps the
     * wrapper returned by getBytes, and the file buffer gets the toBytes output. With the flag off
     * and no buffer, the frame is not kept.
     */
    private void produceAudioFrameToBuffer(AudioChunkWrapper16bit.Bytes chunk) {
        if (mSimpleSilenceDetector.isMaxSilenceTimeThresholdEnable()) {
            noiseAfterSilenceCache.add(chunk.getBytes());
        } else {
            if (mAudioFrameROMBuffer != null) {
                mAudioFrameROMBuffer.addBytes(chunk.toBytes());
            }
        }
    }

    private void consumeCachedAudioFrameFromBuffer() {
        // Flushes cached frames in the order they were stored, then empties the cache.
        if (mSimpleSilenceDetector.isMaxSilenceTimeThresholdEnable()) {
            if (noiseAfterSilenceCache.size() > 0) {
                for (AudioChunkWrapper chunk : noiseAfterSilenceCache) {
                    dispatchAudioFrame(chunk.toBytes(), chunk);
                }
                noiseAfterSilenceCache.clear();
            }

        } else {
            if (mAudioFrameROMBuffer == null) {
                return;
            }
            byte[] bytes;
            int i = 0;
            Log.d(AudioCaptor.TAG, "BYTES count = " + mAudioFrameROMBuffer.getSize());
            // Reads until getBytes returns the END_BYTES sentinel, which is compared by reference.
            // Each stored array is wrapped again as a 16-bit chunk before dispatch.
            while (true) {
                bytes = mAudioFrameROMBuffer.getBytes();

                if (bytes == AudioFrameROMBuffer.END_BYTES) {
                    break;
                }
                Log.d(AudioCaptor.TAG, "BYTES  = " + bytes.length + "," + i);
                AudioChunkWrapper16bit.Bytes chunk = new AudioChunkWrapper16bit.Bytes(bytes);
                dispatchAudioFrame(bytes, chunk);
                i++;
            }
            mAudioFrameROMBuffer.resetCache();
        }
    }

    /**
     * Releases and nulls the file buffer so the next start creates a fresh one, and clears the
     * list. Both null checks are needed because the list exists only with a silence config and the
     * buffer only after start.
     */
    private void confirmReleaseAudioFrameBuffer() {
        if (this.mAudioFrameROMBuffer != null) {
            mAudioFrameROMBuffer.releaseCache();
            mAudioFrameROMBuffer = null;
        }

        if (noiseAfterSilenceCache != null) {
            noiseAfterSilenceCache.clear();
        }
    }

    @Override
    public void onAudioFrameCaptureStopped() {

    }

    @Override
    public void onAudioFrameCaptureError(int errorCode) {
        // Codes 8 and 9 also post a release of the recorder; every code, including those two, is
        // passed to onError.
        if (errorCode == 8 || errorCode == 9) {
            release();
        }
        onError(errorCode);
    }
}
