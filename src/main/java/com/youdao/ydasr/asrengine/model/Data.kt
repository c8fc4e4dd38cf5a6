/*
 * Pairs one NetSentence with an integer seg_id; both are non-null.
 */
package com.youdao.ydasr.asrengine.model

data class Data(
        val st: NetSentence,
        val seg_id : Int
)
