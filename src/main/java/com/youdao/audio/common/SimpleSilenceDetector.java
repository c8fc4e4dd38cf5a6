/*
 * Decides, chunk by chunk, whether a recording has gone quiet for longer than a threshold after
 * enough sound. checkSilence reads each chunk's peakIndex, counting noisy chunks and timing the
 * current silence. Helper subtracts the time spent between audioChunkStart and audioChunkEnd
 * calls, so processing time does not count as silence. The caller brackets chunk work with those
 * two calls and feeds every chunk to checkSilence in order, and reset clears the timing state.
 */
package com.youdao.audio.common;

import android.util.Log;

public class SimpleSilenceDetector {
    /**
     * Accumulates elapsed time between paired start and end calls; an end that is not later than
     * the start adds nothing.
     */
    static class Helper {
        public static final String TAG = "Helper";

        public void setAudioChunkTimeStart() {
            audioChunkTimeEnd = audioChunkTimeStart = System.currentTimeMillis();
        }

        public void setAudioChunkTimeEnd() {
            long endTimeMillis = System.currentTimeMillis();
            if (endTimeMillis > audioChunkTimeStart) {
                audioChunkTimeEnd = endTimeMillis;
                totalChunkConsumeTime += (audioChunkTimeEnd - audioChunkTimeStart);
            }
            Log.d(TAG, "totalChunkConsumeTime = " + totalChunkConsumeTime);
        }
        public long getTotalChunkConsumeTime() {
            return totalChunkConsumeTime;
        }
        public void reset() {
            totalChunkConsumeTime = 0;
        }
        public long totalChunkConsumeTime;
        public long audioChunkTimeStart;
        public long audioChunkTimeEnd;
    }

    public static final long NOISE_AFTER_SILENCE_EVENT_FOUND = -2;
    public static final long SILENCE_NO_FIRST_FOUND = -1;
    public static final long NO_SILENCE_FOUND = -3;
    public static final long MIN_SILENCE_TIME_THRESHOLD = 1000;
    public static final long MAX_ROM_SILENCE_TIME_THRESHOLD = 10000;
    public static final long MAX_RAM_SILENCE_TIME_THRESHOLD = 3000;

    public boolean maxSilenceTimeThresholdEnable = false;

    public long firstSilenceMoment = 0;
    public boolean noiseAfterSilence = false;
    public long silenceTimeThreshold;
    public final SilenceMode silenceMode;
    /**
     * Noisy chunks seen since the last reported long silence; 3 or more arms the report.
     */
    public int noiseRecordedAfterFirstSilenceThreshold = 0;
    public final Helper helper;

    /**
     * Detect the silence status of every chunks in Audio to see does noise occurs on it.
     *
     * @param silenceTimeThreshold threshold for long time silence occurs
     * @param silenceMode          silence mode
     */

    public SimpleSilenceDetector(long silenceTimeThreshold, SilenceMode silenceMode) {
        // Clamps into [1000, 10000]: 500 becomes 1000 and 20000 becomes 10000.
        if (silenceTimeThreshold >= MIN_SILENCE_TIME_THRESHOLD && silenceTimeThreshold <= MAX_ROM_SILENCE_TIME_THRESHOLD) {
            this.silenceTimeThreshold = silenceTimeThreshold;
        } else if (silenceTimeThreshold > MAX_ROM_SILENCE_TIME_THRESHOLD) {
            this.silenceTimeThreshold = MAX_ROM_SILENCE_TIME_THRESHOLD;
        } else {
            this.silenceTimeThreshold = MIN_SILENCE_TIME_THRESHOLD;
        }
        this.silenceMode = silenceMode;
        helper = new Helper();
    }

    /**
     * Set the audio chunk start time
     */
    public void audioChunkStart() {
        helper.setAudioChunkTimeStart();
    }

    /**
     * Set the audio chunk end time
     */
    public void audioChunkEnd() {
        helper.setAudioChunkTimeEnd();
    }

    /**
     * Check the silence status for the ISimpleSilenceSupporter <code>iss</code>
     *
     * @param iss the audio chunk to check
     * @return the silence duration in milliseconds once it exceeds the threshold after enough noise,<br/>
     * otherwise <code>SILENCE_NO_FIRST_FOUND</code>, <code>NOISE_AFTER_SILENCE_EVENT_FOUND</code>
     * or <code>NO_SILENCE_FOUND</code>
     */
    public long checkSilence(ISimpleSilenceSupporter iss) {
        //如果有声音
        if (iss.peakIndex() > -1) {
            //上次有静音帧记录下了
            if (firstSilenceMoment != 0) {
                // A counter at 0 means no sound since the last long-silence report, so sound
                // arriving after a silence flags the event until 3 noisy chunks have passed.
                if (noiseRecordedAfterFirstSilenceThreshold == 0) {
                    noiseAfterSilence = true;
                }
            }
            //静音计时  清零
            firstSilenceMoment = 0;

            noiseRecordedAfterFirstSilenceThreshold++;

            if (noiseRecordedAfterFirstSilenceThreshold >= 3) {
                noiseAfterSilence = false;
            }
            // After a report, noisy chunks 1 and 2 return -2 and the third returns -3;
            // WITH_ALL_FRAME mode always gets -3 here.
            if (noiseAfterSilence && silenceMode != SilenceMode.SILENCE_MODE_WITH_ALL_FRAME) {
                return NOISE_AFTER_SILENCE_EVENT_FOUND;
            } else {
                return NO_SILENCE_FOUND;
            }
        } else {

            // The first silent chunk stamps the start and clears the consumed-time total, so only
            // processing done during this silence is subtracted.
            if (firstSilenceMoment == 0) {
                firstSilenceMoment = System.currentTimeMillis();
                helper.reset();
            }

            // Silence that started at 1000, with the clock now at 3500 and 400 ms consumed, gives
            // 2100; against a 2000 threshold it counts as long.
            long duration = (System.currentTimeMillis() - helper.getTotalChunkConsumeTime())
                    - firstSilenceMoment;

            if (firstSilenceMoment != 0
                    && duration > silenceTimeThreshold) {

                // The duration is returned once: the counter drops to 0 while firstSilenceMoment
                // stays set, so further silent chunks return -1 until 3 noisy chunks arrive.
                if (noiseRecordedAfterFirstSilenceThreshold >= 3) {
                    noiseRecordedAfterFirstSilenceThreshold = 0;
                    return duration;
                } else {
                    return SILENCE_NO_FIRST_FOUND;
                }
            } else {
                if (noiseAfterSilence && silenceMode != SilenceMode.SILENCE_MODE_WITH_ALL_FRAME) {
                    return NOISE_AFTER_SILENCE_EVENT_FOUND;
                } else {
                    return NO_SILENCE_FOUND;
                }
            }
        }
    }

    public SilenceMode getSilenceMode() {
        return silenceMode;
    }

    public boolean isMaxSilenceTimeThresholdEnable() {
        return maxSilenceTimeThresholdEnable;
    }

    /**
     * Leaves the helper's consumed time alone; it is cleared at the next first silent chunk.
     */
    public void reset() {
        firstSilenceMoment = 0;
        noiseRecordedAfterFirstSilenceThreshold = 0;
        noiseAfterSilence = false;
    }

    /**
     * @param maxSilenceTimeThresholdEnabled when enabled, the silence time threshold
     *                                       is capped at MAX_RAM_SILENCE_TIME_THRESHOLD
     */

    public void setMaxSilenceTimeThresholdEnable(
            boolean maxSilenceTimeThresholdEnabled) {
        this.maxSilenceTimeThresholdEnable = maxSilenceTimeThresholdEnabled;

        // Enabling caps the threshold, for example 8000 to 3000; disabling later does not restore
        // it.
        if (this.maxSilenceTimeThresholdEnable
                && silenceTimeThreshold > MAX_RAM_SILENCE_TIME_THRESHOLD) {
            silenceTimeThreshold = MAX_RAM_SILENCE_TIME_THRESHOLD;
        }
    }

    public void setMaxSilenceTimeThresholdEnableOnly(
            boolean maxSilenceTimeThresholdEnable, SilenceMode silenceMode) {
        // Only stores the flag, and only when the passed mode, not this detector's own, is
        // WITH_ALL_FRAME; the threshold is untouched.
        if (silenceMode == SilenceMode.SILENCE_MODE_WITH_ALL_FRAME) {
            this.maxSilenceTimeThresholdEnable = maxSilenceTimeThresholdEnable;
        }
    }
}
