/*
 * One recognized segment: a sentence paired with its segment id.
 */
package com.youdao.ydasr.asrengine.model

data class Result(
    val st: Sentence?,
    val seg_id: Int?
) {
    override fun toString() = "Result(st=$st, seg_id=$seg_id)"
}
