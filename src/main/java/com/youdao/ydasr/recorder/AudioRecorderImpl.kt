/*
 * Records 16 kHz mono 16-bit PCM from the voice-recognition source into a WAV recording file and
 * forwards each recorded chunk to an AudioRecorderListener. The first chunk after start, or after
 * requestSave, is written to a separate WAV file by saveWav, and the bytes read back from that
 * file are what reach the listener. Recorder lifecycle events and errors map to listener
 * callbacks, and amplitude is reported for every chunk. start, stop and release just delegate to
 * the wrapped recorder.
 */
package com.youdao.ydasr.recorder

import android.media.AudioFormat
import android.media.MediaRecorder
import com.youdao.audio.common.AudioChunkWrapper
import com.youdao.audio.recorder.AudioDefaultWavFileRecorder
import com.youdao.audio.recorder.AudioRecordConfig
import com.youdao.audio.recorder.OnAudioRecordListener
import com.youdao.audio.recorder.SilenceDetectorConfig
import com.youdao.audio.wav.WavFileWriter
import java.io.File
import java.io.IOException

/**
 * The audio recorder implementation
 *
 * This audio recorder record local pcm audio.
 */
class AudioRecorderImpl(
    recorderListener: AudioRecorderListener
) : AudioRecorder(recorderListener) {

    /**
     * When true, the next chunk goes through saveWav instead of straight to onAudioData; onStart
     * and requestSave set it, and one chunk clears it.
     */
    private var saveNextChunk: Boolean = false
    private val listener = object : OnAudioRecordListener {
        override fun onSilence(durationMs: Long) {

        }

        override fun onReady() {
        }

        override fun onStart() {
            saveNextChunk = true
            recorderListener.onRecordStart()
        }

        override fun onStop() {
            recorderListener.onRecordStop()
        }

        override fun onError(code: Int) {
            recorderListener.onRecordError("record error with code:$code")
        }

        override fun onRelease() {
        }

        // Null chunks produce no callbacks; bytes are cloned so the listener gets its own array.
        override fun onAudioFrameRecorded(audioChunkWrapper: AudioChunkWrapper?) {
            audioChunkWrapper?.let {
                if (saveNextChunk) {
                    saveNextChunk = false
                    saveWav(it.toBytes().clone())
                } else {
                    recorderListener.onAudioData(it.toBytes().clone())
                }
                // Sent for every non-null chunk, including the one routed through saveWav.
                recorderListener.onAmplitude(it.maxAmplitudeRatio().toFloat())
            }
        }
    }
    /**
     * saveWav reads its WAV parameters from this same config, so the saved file matches the
     * recorded format.
     */
    private val recordConfig =
        AudioRecordConfig(MediaRecorder.AudioSource.VOICE_RECOGNITION, AudioFormat.CHANNEL_IN_MONO, 16000,
            AudioFormat.ENCODING_PCM_16BIT, 6400)
    private val recorder: AudioDefaultWavFileRecorder

    /**
     * Any earlier recording file is deleted before the recorder is built with the no-silence
     * detector config.
     */
    init {
        val audioFile = AudioFiles.recordFile()
        if (audioFile.exists()) {
            audioFile.delete()
        }
        recorder = AudioDefaultWavFileRecorder(
            recordConfig,
            audioFile,
            SilenceDetectorConfig.NO_SILENCE_CONFIG,
            listener
        )
    }

    override fun start() {
        recorder.start()
    }

    override fun stop() {
        recorder.stop()
    }

    /**
     * Only flags the next chunk; nothing is written until another chunk arrives.
     */
    override fun requestSave() {
        saveNextChunk = true
    }

    override fun release() {
        recorder.release()
    }

    companion object

    /**
     * Overwrites the save file with one chunk as WAV, then delivers it only if reading it back is
     * non-null; an IOException is printed and that chunk is never delivered.
     */
    private fun saveWav(audioBytes: ByteArray) {
        try {
            val saveFile: File = AudioFiles.saveFile()
            if (saveFile.exists()) {
                saveFile.delete()
            }
            val wavFileWriter = WavFileWriter()
            wavFileWriter.openFile(saveFile.absolutePath, recordConfig.sampleRateInHz(), recordConfig.channelCount(), recordConfig.bitsPerSample())
            wavFileWriter.writeData(audioBytes, 0, audioBytes.size)
            wavFileWriter.closeFile()
            AudioFiles.readBytes(saveFile)?.let {
                recorderListener.onAudioData(it)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
