package com.youdao.ydasr.asrengine.model

/**
 * bg and ed hold the first word's start and the last word's end.
 */
data class St(
    val bg: Int?,
    val type: Int?,
    val ws: List<W>?,
    val ed: Int?
) {
    override fun toString() = "St(bg=$bg, type=$type, ws=$ws, ed=$ed)"
}
