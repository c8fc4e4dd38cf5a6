/*
 * Loads the dictionary for one word-conversion direction and always ends by calling the listener's
 * success or fail. English-Chinese goes through DictParser.init, and dictFilePath plays no part in
 * it. Every other direction is found by matching its code in EnWordTranslator.dats; that index
 * also selects the map key in lans and the log prefix in tips. The loaded DictFile is stored in
 * the shared static lanPaserMap. An unknown code, a missing file without a context, or any
 * exception ends in fail with UN_SPECIFIC_ERROR.
 */
package lib.sdk.core.offline.dict;

import app.dict.store.DictFile;
import app.util.AppLog;

import com.youdao.sdk.ydtranslate.DictParser;
import com.youdao.sdk.ydtranslate.EnWordTranslator;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;
import com.youdao.sdk.ydtranslate.WordConvert;

import java.io.File;

/**
 * Loads the one word dictionary of a WordConvert from dictFilePath: English-Chinese through
 * DictParser, the others as a DictFile registered under the pair's key.
 */
public class ConvertInitTask implements Runnable {
    public final EnWordTranslator translator;
    public final WordConvert convert;
    /**
     * Passed only to the context-based DictFile constructor; it has no effect when there is no
     * context.
     */
    public final boolean updateDict;
    public final String dictFilePath;
    public final EnWordTranslator.EnWordInitListener listener;

    public ConvertInitTask(EnWordTranslator translator, WordConvert convert, boolean updateDict, String dictFilePath,
                           EnWordTranslator.EnWordInitListener listener) {
        this.translator = translator;
        this.convert = convert;
        this.updateDict = updateDict;
        this.dictFilePath = dictFilePath;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            if (convert == WordConvert.EN2CH) {
                // The argument is only whether a context is present, so this direction never
                // checks for a file under dictFilePath.
                if (DictParser.init(translator.context != null)) {
                    listener.success();
                } else {
                    listener.fail(TranslateErrorCode.UN_SPECIFIC_ERROR);
                }
                return;
            }
            // dats, lans and tips are parallel arrays, so the index of the matching code picks
            // both the map key and the log text.
            for (int i = 0; i < EnWordTranslator.dats.length; i++) {
                if (!EnWordTranslator.dats[i].equals(convert.code)) {
                    continue;
                }
                // The file name is the conversion code itself, joined to the directory with a
                // slash and given no extension.
                String dictFile = dictFilePath + "/" + convert.code;
                DictFile dict;
                if (translator.context != null) {
                    dict = new DictFile(dictFile, "", translator.context, updateDict);
                } else if (new File(dictFile).exists()) {
                    dict = new DictFile(dictFile, "");
                } else {
                    // With neither a context nor the file, break skips any later entries and falls
                    // through to the fail call below.
                    break;
                }
                // The map is static and shared by all translators, so loading the same key again
                // replaces the earlier dictionary.
                EnWordTranslator.lanPaserMap.put(EnWordTranslator.lans[i], dict);
                AppLog.logConfig(EnWordTranslator.tips[i] + "init success", null);
                listener.success();
                return;
            }
            listener.fail(TranslateErrorCode.UN_SPECIFIC_ERROR);
        } catch (Exception e) {
            // Any failure, including one from DictFile construction, is logged and reported as
            // fail instead of propagating out of run.
            AppLog.logSevere("error occurred", e);
            listener.fail(TranslateErrorCode.UN_SPECIFIC_ERROR);
        }
    }
}
