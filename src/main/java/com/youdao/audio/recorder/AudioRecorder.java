/*
 * Base recorder that relays recording events to a single OnAudioRecordListener. Lifecycle events
 * are wrapped in Runnables and posted to the shared AudioExecutor main handler. Recorded frames
 * are instead delivered directly on whichever thread calls onAudioFrameRecorded. isReleased is
 * volatile, so its value is visible to threads that call isReleased(). The listener is a plain
 * field that setOnAudioRecordListener may replace or clear at any time.
 */
package com.youdao.audio.recorder;

import com.youdao.audio.common.AudioChunkWrapper;
import com.youdao.audio.common.AudioExecutor;
import com.youdao.audio.common.IAudioer;

public abstract class AudioRecorder extends IAudioer {

    public OnAudioRecordListener onAudioRecordListener;
    public volatile boolean isReleased = false;

    /**
     * Lifecycle callbacks (error, ready, release, silence, start, stop) are posted to
     * AudioExecutor.mainHandler. They run later on that handler's thread, not on the caller's, and
     * go to the listener set when they run.
     */
    public void onError(final int errorCode) {
        // Nothing is posted if no listener is set when this is called; a listener set afterwards
        // will not receive this event.
        if (onAudioRecordListener == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Read again here: the listener may have been cleared since the post.
                OnAudioRecordListener listener = onAudioRecordListener;
                if (listener != null) {
                    listener.onError(errorCode);
                }
            }
        };
        AudioExecutor.mainHandler.post(runnable);
    }

    /**
     * The init event reaches the listener through its onReady callback.
     */
    public void onInit() {
        if (onAudioRecordListener == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                OnAudioRecordListener listener = onAudioRecordListener;
                if (listener != null) {
                    listener.onReady();
                }
            }
        };
        AudioExecutor.mainHandler.post(runnable);
    }

    public void onRelease() {
        if (onAudioRecordListener == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                OnAudioRecordListener listener = onAudioRecordListener;
                if (listener != null) {
                    listener.onRelease();
                }
            }
        };
        AudioExecutor.mainHandler.post(runnable);
    }

    public void onSilence(final long silenceTime) {
        if (onAudioRecordListener == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                OnAudioRecordListener listener = onAudioRecordListener;
                if (listener != null) {
                    listener.onSilence(silenceTime);
                }
            }
        };
        AudioExecutor.mainHandler.post(runnable);
    }

    public void onStart() {
        if (onAudioRecordListener == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                OnAudioRecordListener listener = onAudioRecordListener;
                if (listener != null) {
                    listener.onStart();
                }
            }
        };
        AudioExecutor.mainHandler.post(runnable);
    }

    public void onStop() {
        if (onAudioRecordListener == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                OnAudioRecordListener listener = onAudioRecordListener;
                if (listener != null) {
                    listener.onStop();
                }
            }
        };
        AudioExecutor.mainHandler.post(runnable);
    }

    /**
     * Reads the volatile flag, so a release marked on one thread is seen by the next check on any
     * other thread.
     */
    @Override
    public boolean isReleased() {
        return isReleased;
    }

    /**
     * Unlike the lifecycle events, frames are passed synchronously on the caller's thread, so a
     * slow listener delays the caller.
     */
    public void onAudioFrameRecorded(AudioChunkWrapper audioChunkWrapper) {
        if (onAudioRecordListener == null) {
            return;
        }
        onAudioRecordListener.onAudioFrameRecorded(audioChunkWrapper);
    }

    /**
     * Replaces the listener for later events; runnables already posted but not yet run also read
     * the new value, or null.
     */
    public void setOnAudioRecordListener(OnAudioRecordListener onAudioRecordListener) {
        this.onAudioRecordListener = onAudioRecordListener;
    }
}
