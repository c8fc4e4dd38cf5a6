package com.youdao.audio.util;

import android.media.AudioRecord;

import com.youdao.audio.recorder.AudioRecordConfig;

/**
 * Audio helpers.
 */
public class AudioUtil {

    /**
     * The platform's minimum record buffer for the config, or AudioRecord.ERROR_BAD_VALUE /
     * AudioRecord.ERROR when the parameters aren't supported.
     */
    public static int getMinBufferSize(AudioRecordConfig config) {
        // Both error codes are negative, so check for a negative result before sizing a buffer.
        return AudioRecord.getMinBufferSize(config.sampleRateInHz(), config.channelConfig(),
                config.encodingFormat());
    }
}
