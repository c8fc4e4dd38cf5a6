/*
 * Holds one sentence: integers bg, ed and type, plus words ws.
 */
package com.youdao.ydasr.asrengine.model

data class NetSentence(
        val bg: Int,
        val ed: Int,
        val ws: List<NetWord>,
        val type:Int
)
