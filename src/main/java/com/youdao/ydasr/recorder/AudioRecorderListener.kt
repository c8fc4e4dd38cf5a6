package com.youdao.ydasr.recorder

/**
 * Callbacks from the recorder. onAudioData receives either a raw PCM chunk or the complete bytes
 * of a WAV file.
 */
interface AudioRecorderListener {

    /**
     * Called when the local recording is started successfully
     */
    fun onRecordStart()

    /**
     * Called when the local recording has error
     */
    fun onRecordError(message: String)

    /**
     * Called on each audio chunk
     */
    fun onAudioData(data: ByteArray)

    /**
     * Called with amplitude update
     */
    fun onAmplitude(amplitude: Float)

    /**
     * Called when the local recording is stopped
     */
    fun onRecordStop()
}
