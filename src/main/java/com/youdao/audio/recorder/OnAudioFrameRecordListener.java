package com.youdao.audio.recorder;

import com.youdao.audio.common.AudioChunkWrapper;

/**
 * Receives each recorded audio frame.
 */
public interface OnAudioFrameRecordListener {

    /**
     * Called once per recorded frame; OnAudioRecordListener re-declares it unchanged.
     */
    void onAudioFrameRecorded(AudioChunkWrapper audioChunkWrapper);
}
