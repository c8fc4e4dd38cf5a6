/*
 * Maps three language constants to strings, for example CHS to "zh-CHS".
 */
package com.youdao.ydasr.asrengine.model

enum class Lang(
        val lang:String) {
    EN("en"),// 英文
    CHS("zh-CHS"),// 中文
    AUTO("auto")
}
