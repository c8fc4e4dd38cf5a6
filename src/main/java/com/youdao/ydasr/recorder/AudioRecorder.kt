package com.youdao.ydasr.recorder

/**
 * A recorder of the engine: it delivers its audio to recorderListener.
 */
abstract class AudioRecorder(val recorderListener: AudioRecorderListener) {

    /**
     * Audio goes to recorderListener from here until stop.
     */
    abstract fun start()

    /**
     * Ends delivery to recorderListener; reset follows it.
     */
    abstract fun stop()

    /** The next chunk goes out as a whole WAV file. */
    abstract fun requestSave()

    abstract fun release()

    /** Called after stop; a later start begins a fresh WAV chunk anyway, so nothing is kept. */
    open fun reset() {}
}
