/*
 * Abstract base for speech engines: it keeps the listener that results are delivered to, and
 * declares how a session starts, takes audio, creates its recorder and stops.
 */
package com.youdao.ydasr.asrengine

import com.youdao.ydasr.AsrParams
import com.youdao.ydasr.recorder.AudioRecorder
import com.youdao.ydasr.recorder.AudioRecorderListener

/**
 * params is only passed through to subclasses and is not stored here.
 */
abstract class BaseAsrEngine(val mAsrEngineListener: AsrEngineListener, params: AsrParams) {
    abstract fun start()
    abstract fun sendAudio(data: ByteArray)
    abstract fun createRecorder(recorderListener: AudioRecorderListener): AudioRecorder
    abstract fun stop()
}
