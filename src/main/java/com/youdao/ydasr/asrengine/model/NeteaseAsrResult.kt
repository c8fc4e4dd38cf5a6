/*
 * Holds one Netease recognition message as parsed by Gson, all fields nullable, and converts it
 * into the shared AsrResult form with Chinese as the fixed language.
 */
package com.youdao.ydasr.asrengine.model

import com.google.gson.annotations.JsonAdapter

data class NeteaseAsrResult(
    val code: String?,                  //状态码
    val action: String?,                //action 类型error 出错,started连接建立,result 结果
    val msg: String?,                   //错误信息
    @JsonAdapter(EmptyStringAsNullTypeAdapter::class) val data: Data?,                     //返回数据
    val sid: String?                    //sessionId

) {

    override fun toString() = "NeteaseAsrResult(code=$code, action=$action, msg=$msg, data=$data, sid=$sid)"

    /**
     * Always yields exactly one Result, and a missing data or st gives a Sentence of nulls. The
     * message text comes from NeteaseResultCode.getMsg(code).
     */
    fun toAsrResult() = AsrResult(
        listOf(
            Result(
                Sentence(
                    data?.st?.bg,
                    data?.st?.type,
                    data?.st?.ws?.map { Word(it.w, it.wp, it.wb, it.we) },
                    data?.st?.ed
                ), data?.seg_id
            )
        ), code, NeteaseResultCode.getMsg(code), Lang.CHS, action
    )

}
