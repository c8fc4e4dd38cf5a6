package com.youdao.ydasr.asrengine.model

/**
 * A sentence with its begin and end positions and its list of words.
 */
data class NetSt(
        val bg: Int,
        val ed: Int,
        val ws: List<NetW>,
        val type:Int
)
