/*
 * Captures raw PCM through AudioRecord and hands each chunk to a listener. initCapture must run
 * first to build the recorder. startCapture begins recording and submits a read loop to the shared
 * executor, and the loop reads buffer-sized chunks until mIsLoopExit is set. stopCapture sets that
 * flag and stops the recorder, while releaseCapture stops capture if needed, frees the recorder
 * and drops the listener. The two volatile flags are the state shared between the calling thread
 * and the loop thread.
 */
package com.youdao.audio.recorder;

import android.media.AudioRecord;
import android.util.Log;

import com.youdao.audio.common.AudioExecutor;
import com.youdao.audio.util.AudioUtil;

/**
 * 类说明：提供底层pcm原始数据
 */

public class AudioCaptor {
    public static final int SAMPLES_PER_FRAME = 1024;

    public static final String TAG = "AudioCaptor";

    /**
     * Bytes read per call. It is also the size of the loop's buffer.
     */
    public int mBufferSize;

    public int mMinBufferSize;

    public AudioRecord mAudioRecord;

    public OnAudioFrameCapturedListener mAudioFrameCapturedListener;

    /**
     * Set by stopCapture and by the loop itself on errors. The loop checks it only before each
     * read, so a read already in progress still finishes and may still be delivered.
     */
    public volatile boolean mIsLoopExit = false;
    public volatile boolean mIsCaptureStarted = false;

    public interface OnAudioFrameCapturedListener {
        /**
         * readResult is the count of valid bytes at the start of audioData. The same array is
         * reused for every read, so its content is overwritten by the next one.
         */
        void onAudioFrameCaptured(byte[] audioData, int readResult);

        void onAudioFrameCaptureError(int errorCode);

        void onAudioFrameCaptureStopped();
    }

    public AudioCaptor() {
    }

    public int getCaptorBufferSize() {
        return mBufferSize;
    }

    public int getCaptorMinBufferSize() {
        return mMinBufferSize;
    }

    /**
     * 按配置创建AudioRecord，缓冲区取配置值与最小缓冲区中较大者
     *
     * @return 参数无效或AudioRecord初始化失败时返回false
     */
    public boolean initCapture(AudioRecordConfig config) {
        int minBufferSize = AudioUtil.getMinBufferSize(config);

        mMinBufferSize = minBufferSize;

        // Takes the larger of the configured size and the minimum: config 4096 with minimum 3584
        // gives 4096, and config 0 gives 3584. This runs before the error check, but an
        // ERROR_BAD_VALUE minimum returns false just below.
        mBufferSize = config.getBufferSize() > minBufferSize ?
                config.getBufferSize() : minBufferSize;

        if (minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
            Log.e(TAG, "Invalid parameter !");
            return false;
        }

        mAudioRecord = new AudioRecord(
                config.source(),
                config.sampleRateInHz(),
                config.channelConfig(),
                config.encodingFormat(),
                mBufferSize);

        // The failed record stays in mAudioRecord, so releaseCapture can still free it.
        if (mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            Log.e(TAG, "AudioRecord initialize fail !");
            return false;
        }

        return true;
    }

    public boolean startCapture() {
        if (mIsCaptureStarted) {
            Log.e(TAG, "Capture already started !");
            return false;
        }

        mAudioRecord.startRecording();

        // Cleared before the loop is submitted, since a flag still set from the last stop would
        // make the new loop return at once.
        mIsLoopExit = false;

        AudioCaptureRunnable audioCaptureRunnable = new AudioCaptureRunnable();
        AudioExecutor.executorService.submit(audioCaptureRunnable);

        mIsCaptureStarted = true;

        Log.d(TAG, "Start audio capture success !" + "  thread_name = " +
                Thread.currentThread().getName());

        return true;
    }

    public boolean stopCapture() {
        if (!mIsCaptureStarted) {
            return false;
        }

        mIsLoopExit = true;

        // Stops the recorder only if it is actually recording. The record object is kept for a
        // later startCapture.
        if (mAudioRecord != null && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            mAudioRecord.stop();
        }

        mIsCaptureStarted = false;

        Log.d(TAG, "Stop audio capture success !" + "  thread_name = " +
                Thread.currentThread().getName());

        return true;
    }

    public boolean isCaptureStarted() {
        return mIsCaptureStarted;
    }

    public void setOnAudioFrameCapturedListener(OnAudioFrameCapturedListener listener) {
        mAudioFrameCapturedListener = listener;
    }

    public void releaseCapture() {
        if (mIsCaptureStarted) {
            stopCapture();
        }

        if (mAudioRecord != null) {
            mAudioRecord.release();
        }

        mAudioFrameCapturedListener = null;
    }

    private class AudioCaptureRunnable implements Runnable {
        public int occupyPossible = 0;

        public AudioCaptureRunnable() {
        }

        @Override
        public void run() {
            byte[] audiodata = new byte[getCaptorBufferSize()];

            int ret = 0;

            while (!mIsLoopExit) {
                ret = mAudioRecord.read(audiodata, 0, audiodata.length);

                Log.d(TAG, "ret = " + ret + ",occupyPossible = " + occupyPossible + ", buffer.length = " + audiodata.length +
                        ",thread_name = " + Thread.currentThread().getName());

                if (ret > 0) {
                    occupyPossible = 0;

                    // 调用处数据处理
                    if (mAudioFrameCapturedListener != null)
                        mAudioFrameCapturedListener.onAudioFrameCaptured(audiodata, ret);

                    Log.d(TAG, "Audio captured: " + audiodata.length + "," +
                            audiodata[0] + "," +
                            audiodata[audiodata.length - 1] + "," +
                            audiodata[audiodata.length / 2]
                    );
                } else if (ret == 0) {
                    // Counts consecutive empty reads, and any positive read resets the count. On
                    // the eleventh empty read in a row, code 8 goes to the listener, the loop is
                    // marked to exit and the thread sleeps one second before leaving.
                    occupyPossible++;

                    if (occupyPossible > 10) {
                        if (mAudioFrameCapturedListener != null)
                            mAudioFrameCapturedListener.onAudioFrameCaptureError(8);

                        // 连续超过10次读不到数据视为录音设备被占用，退出循环并等待1s
                        mIsLoopExit = true;

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        occupyPossible = 0;
                    }
                } else {
                    // Negative results are AudioRecord error codes. Known codes are logged by name
                    // and others as unknown; every one then sends code 9 to the listener and ends
                    // the loop.
                    String msgError = "Error unknown";

                    switch (ret) {
                        case AudioRecord.ERROR_INVALID_OPERATION:
                            msgError = "Error ERROR_INVALID_OPERATION";
                            break;
                        case AudioRecord.ERROR_BAD_VALUE:
                            msgError = "Error ERROR_BAD_VALUE";
                            break;
                        case AudioRecord.ERROR_DEAD_OBJECT:
                            msgError = "Error ERROR_DEAD_OBJECT";
                            break;
                        case AudioRecord.ERROR:
                            msgError = "Error ERROR";
                            break;
                    }

                    Log.e(TAG, msgError);

                    if (mAudioFrameCapturedListener != null)
                        mAudioFrameCapturedListener.onAudioFrameCaptureError(9);

                    // 出错之后，无论什么错都退出循环
                    mIsLoopExit = true;

                }

            }
        }
    }

}
