package com.youdao.ydasr.recorder

import android.os.Environment
import java.io.File
import java.io.IOException

/**
 * The recorder's files in external storage (the manager asks for its write permission):
 * recordFile() holds the whole session as WAV, saveFile() one chunk as WAV.
 */
internal object AudioFiles {

    /**
     * Recreates the ydasr folder on every call. A failed mkdirs goes unreported and only shows up
     * when the file is written.
     */
    private fun file(name: String): File {
        val dir = File(Environment.getExternalStorageDirectory(), "ydasr")
        dir.mkdirs()
        return File(dir, name)
    }

    /**
     * The names are fixed, so each session overwrites the last record.wav and each chunk
     * overwrites the last save.wav.
     */
    fun recordFile(): File = file("record.wav")

    fun saveFile(): File = file("save.wav")

    /**
     * The file's bytes, or null when it can't be read.
     */
    fun readBytes(file: File): ByteArray? {
        return try {
            file.readBytes()
        } catch (e: IOException) {
            null
        }
    }
}
