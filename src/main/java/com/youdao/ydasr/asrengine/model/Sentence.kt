/*
 * A sentence's start and end times, type, and its words.
 */
package com.youdao.ydasr.asrengine.model

data class Sentence(
    val bg: Int?,
    val type: Int?,
    val ws: List<Word>?,
    val ed: Int?
) {
    override fun toString() = "Sentence(bg=$bg, type=$type, ws=$ws, ed=$ed)"
}
