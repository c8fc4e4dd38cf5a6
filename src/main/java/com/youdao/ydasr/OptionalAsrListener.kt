/*
 * Gives every AsrListener callback an empty default body, so an implementer overrides only the
 * events it handles and ignores the rest.
 */
package com.youdao.ydasr

import com.youdao.ydasr.asrengine.model.AsrResult
import com.youdao.ydasr.asrengine.model.AsrResultCode

interface OptionalAsrListener : AsrListener {
    override fun onAsrStart() {}

    override fun onAsrStop() {}

    override fun onAsrSilentStart() {}

    override fun onAsrSilentEnd() {}

    override fun onAsrVolumeChange(volume: Float) {}

    override fun onAsrReconnecting() {}

    override fun onAsrRestart() {}

    override fun onAsrNext(result: AsrResult, isSentence: Boolean) {}

    override fun onAsrError(error: AsrResultCode) {}

    override fun onBluetoothAudioConnected() {}

    override fun onBluetoothAudioDisconnected() {}
}
