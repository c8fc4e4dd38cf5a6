package com.youdao.ydasr.asrengine.utils

import android.util.Log

/**
 * The engine's log, under the tag "AsrLogger". The empty companion lets the bare name `AsrLogger`
 * stand as an expression.
 */
class AsrLogger {

    companion object {
        private const val TAG = "AsrLogger"

        /** Logs the calling method's name. */
        fun d() {
            Log.d(TAG, Throwable().stackTrace.getOrNull(1)?.methodName ?: "")
        }

        fun d(msg: String) {
            Log.d(TAG, msg)
        }

        fun e(msg: String) {
            Log.e(TAG, msg)
        }
    }
}
