/*
 * Holds one word: text w, string wp, integers wb and we.
 */
package com.youdao.ydasr.asrengine.model

data class NetWord(
        val w: String,
        val wp: String,
        val wb: Int,
        val we: Int
)
