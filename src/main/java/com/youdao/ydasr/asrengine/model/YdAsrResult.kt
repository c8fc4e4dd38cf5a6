/*
 * Wraps a Youdao response whose result field holds a JSON array of sentences. toAsrResult parses
 * that array with Gson and maps each sentence to a Result keyed by its vad_id.
 */
package com.youdao.ydasr.asrengine.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class YdAsrResult(
    val status: String?,
    val code: String?,
    val reason: String?,
    val result: String?
) {
    fun toAsrResult(lang: Lang): AsrResult {
        val ydSentences: List<YdSentence> =
            Gson().fromJson(result, object : TypeToken<List<YdSentence>>() {}.type)
        // A sentence's start is its first start timestamp and its end is its last end timestamp,
        // while type stays null.
        val list = ydSentences.map { s ->
            Result(
                Sentence(s.word_timestamps!!.first(), null, when (lang) {
                    Lang.EN -> {
                        // Word i takes its times from word_timestamps[i] and
                        // word_timestamps_eds[i], so each list needs one entry per word. For
                        // example, "hi  there" gives "hi " and "there ".
                        s.sentence!!.split("\\s+".toRegex()).mapIndexed { i, w ->
                            Word(w + " ", null, s.word_timestamps!![i], s.word_timestamps_eds!![i])
                        }
                    }
                    // Each character becomes its own word, so "你好" gives two Words, and other
                    // languages get no words at all.
                    Lang.CHS -> s.sentence!!.mapIndexed { i, w ->
                        Word(
                            w.toString(),
                            null,
                            s.word_timestamps!![i],
                            s.word_timestamps_eds!![i]
                        )
                    }
                    else -> null
                }, s.word_timestamps_eds!!.last()), s.vad_id)
        }
        // The raw result string is passed as the message, with the language asked for.
        return AsrResult(list, code, result, lang)
    }

    override fun toString() = "YdAsrResult(status=$status, code=$code, reason=$reason, result=$result)"
}
