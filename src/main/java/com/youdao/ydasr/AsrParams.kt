/*
 * Wraps a caller-supplied map of recognition options and gives typed values, falling back to the
 * defaults below. The constructor fails at once unless LANG maps to a Lang. Every other value is
 * read lazily, on first access, from the same map that addParam writes into.
 */
package com.youdao.ydasr

import android.support.annotation.Keep
import com.youdao.ydasr.asrengine.model.Lang

class AsrParams(private val mParas: MutableMap<String, Any?>) {

    @Keep
    companion object {
        const val LANG = "LANG"
        const val APP_KEY = "APP_KEY"
        const val SILENT_TIMEOUT_START = "SILENT_TIMEOUT_START"
        const val SILENT_TIMEOUT_END = "SILENT_TIMEOUT_END"
        const val SENTENCE_TIMEOUT = "SENTENCE_TIMEOUT"
        const val CONNECT_TIMEOUT = "CONNECT_TIMEOUT"
        const val WAIT_SERVER_DISCONNECT = "WAIT_SERVER_DISCONNECT"
        internal const val DEFAULT_SILENT_TIMEOUT_START = 2000L
        internal const val DEFAULT_SILENT_TIMEOUT_END = 120000L
        internal const val DEFAULT_SENTENCE_TIMEOUT = 3000L
        internal const val DEFAULT_CONNECT_TIMEOUT = 10000L
        internal const val DEFAULT_WAIT_SERVER_DISCONNECT = false
    }

    /**
     * Evaluated eagerly during construction, so an AsrParams without a Lang under LANG cannot be
     * created.
     */
    internal val lang: Lang = if (checkNecessaryParam()) {
        mParas[LANG] as Lang
    } else {
        throw IllegalArgumentException("Asr params must contain key AsrParams.LANG")
    }
    /**
     * 业务自定义的静音检测超时时间
     */
    internal val timeoutStart: Long by lazy {
        // The value must be a boxed Long. An Int or other type under this key fails the cast
        // instead of falling back to the default.
        mParas[SILENT_TIMEOUT_START] as Long? ?: DEFAULT_SILENT_TIMEOUT_START
    }

    /**
     * 业务自定义
     *  - 静音结束后持续识别时间
     */
    internal val timeoutEnd: Long by lazy {
        mParas[SILENT_TIMEOUT_END] as Long? ?: DEFAULT_SILENT_TIMEOUT_END
    }

    /**
     * 业务自定义
     *  - 分句至尾部静音的时间
     */
    internal val sentenceTimeout: Long by lazy {
        mParas[SENTENCE_TIMEOUT] as Long? ?: DEFAULT_SENTENCE_TIMEOUT
    }

    /**
     * 业务自定义
     *  - 连接超时时间
     */
    internal val connectTimeout: Long by lazy {
        mParas[CONNECT_TIMEOUT] as Long? ?: DEFAULT_CONNECT_TIMEOUT
    }

    /**
     * There is no default here, so reading this fails the cast when APP_KEY is absent or is not a
     * String.
     */
    internal val appKey: String by lazy {
        mParas[APP_KEY] as String
    }

    internal val isWaitServerDisconnect: Boolean by lazy {
        mParas[WAIT_SERVER_DISCONNECT] as Boolean? ?: DEFAULT_WAIT_SERVER_DISCONNECT
    }

    /**
     * Lazy values that were already read keep their first result, so an option must be added
     * before it is first used.
     */
    internal fun addParam(key: String, value: Any) {
        mParas[key] = value
    }

    private fun checkNecessaryParam(): Boolean {
        return mParas.containsKey(LANG) && mParas[LANG] is Lang
    }
}
