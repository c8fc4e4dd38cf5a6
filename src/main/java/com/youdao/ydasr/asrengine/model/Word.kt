/*
 * One recognized word with text, wp, and start and end timestamps.
 */
package com.youdao.ydasr.asrengine.model

data class Word(
    val w: String?,
    val wp: String?,
    val wb: Int?,
    val we: Int?
) {
    override fun toString() = "Word(w=$w, wp=$wp, wb=$wb, we=$we)"
}
