package com.youdao.ydasr.asrengine.utils

/**
 * Has no members and logs nothing. The empty companion lets the bare name `AsrLogger` stand as an
 * expression.
 */
class AsrLogger {

    companion object
}
