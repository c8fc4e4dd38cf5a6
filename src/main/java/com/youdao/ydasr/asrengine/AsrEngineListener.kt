/*
 * Callback contract an ASR engine uses to report connection, session start, results, errors and
 * end.
 */
package com.youdao.ydasr.asrengine

import com.youdao.ydasr.asrengine.model.AsrResult
import com.youdao.ydasr.asrengine.model.AsrResultCode

interface AsrEngineListener {
    fun onStart()
    fun onResult(result: AsrResult)
    fun onError(errorCode: AsrResultCode)
    fun onEnd()
    fun onConnected()
}
