/*
 * Holds one parsed recognition response and can flatten its recognized words into one string.
 */
package com.youdao.ydasr.asrengine.model

import com.google.gson.annotations.JsonAdapter

data class AsrResult(

        @JsonAdapter(value = StringAsNullTypeAdapter::class)
        val result: List<Result>?,
        val errorCode: String?,
        var msg: String?,
        var lang: Lang?,
        val action: String? = "recognition" // 请求的消息类型: "recognition" - 语音识别
) {

    /**
     * Joins every word's w with no separator; a null result, st, ws or w adds an empty string, so
     * the return is never null.
     */
    fun printSentence(): String {

        return result?.joinToString(""){ result ->
            result.st?.ws?.joinToString(""){
                it.w ?: ""
            } ?: ""
        }?:""
    }

}
