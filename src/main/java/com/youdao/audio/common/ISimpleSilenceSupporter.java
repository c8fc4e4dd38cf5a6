package com.youdao.audio.common;

/**
 * An audio chunk that the silence detector can check.
 */
public interface ISimpleSilenceSupporter {

    /**
     * The index of the first loud sample, or -1 when the chunk is silent.
     */
    int peakIndex();
}
