/*
 * Extends the frame listener with lifecycle, silence and error callbacks, and redeclares
 * onAudioFrameRecorded, so one implementation receives every event.
 */
package com.youdao.audio.recorder;

import com.youdao.audio.common.AudioChunkWrapper;

/**
 * A recorder's events: its lifecycle, silences and frames.
 */
public interface OnAudioRecordListener extends OnAudioFrameRecordListener {

    void onSilence(long silenceTime);

    void onReady();

    void onStart();

    void onStop();

    void onError(int errorCode);

    void onRelease();

    @Override
    void onAudioFrameRecorded(AudioChunkWrapper audioChunkWrapper);
}
