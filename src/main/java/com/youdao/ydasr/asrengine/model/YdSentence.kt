package com.youdao.ydasr.asrengine.model

/**
 * A simple data class that represents a sentence.
 *
 * @param sentence is the sentence content.
 */
data class YdSentence(
    val sentence: String,
    val vad_id: Int,
    val word_timestamps: List<Int>,
    val word_timestamps_eds: List<Int>
)
