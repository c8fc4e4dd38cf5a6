/*
 * Maps server status codes to Chinese descriptions, and getMsg falls back to fixed texts for null
 * or unknown codes.
 */
package com.youdao.ydasr.asrengine.model

enum class NeteaseResultCode(val code: String, val des: String) {

    SUCCESS("10000", "成功"),
    IDENTITY_MISSING("10101", "缺少认证参数"),
    IDENTITY_CHECK_FAILED("10102", "缺少认证参数"),
    OVER_MAX_CONNECT_LIMIT("10103", "超过连接授权的连接数"),
    NO_AUTHENTICATION("10104", "未认证"),
    APPLY_SESSION_FAILED_INTERNAL_ERROR("10201", "识别进程启动失败"),
    APPLY_SESSION_FAILED_OVERLOAD("10202", "服务端过载"),
    APPLY_SESSION_FAILED_UUID_CONFLICT("10203", "Session id 冲突"),
    RECOGNITION_TIMEOUT("10301", "超时"),
    RECOGNITION_SESSION_CLOSED("10302", "识别进程已停止"),
    RECOGNITION_FAILED("10302", "服务端错误");

    companion object {

        /**
         * first() takes the earliest match in declaration order, so "10302" gives
         * RECOGNITION_SESSION_CLOSED's text. An unmatched code throws inside first and yields
         * "未知错误", and a null code yields "错误码缺失".
         */
        fun getMsg(code: String?): String {
            return code?.let {
                try {
                    values().first { v -> v.code == it }.des
                } catch (e: Exception) {
                    "未知错误"
                }
            } ?: "错误码缺失"
        }
    }

}
