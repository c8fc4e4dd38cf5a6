package com.youdao.ydasr.asrengine.utils

import android.os.Handler
import android.os.Looper

/**
 * Runs the engine's callbacks and timers on the main thread.
 */
internal object HandlerUtils {

    /**
     * One main-thread handler serves all callers, so removeCallbacks on it cancels anything posted
     * here.
     */
    val handler: Handler = Handler(Looper.getMainLooper())

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        handler.postDelayed(runnable, delayMillis)
    }
}
