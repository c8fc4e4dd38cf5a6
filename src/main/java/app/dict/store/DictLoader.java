/*
 * Fills EnWordTranslator's static parser map with one DictFile for each dictionary file it finds,
 * reading either bundled assets or files on disk depending on fromAssets. It then initialises
 * DictParser and calls listener.success. If anything throws along the way, it calls listener.fail
 * with an unspecific error code instead. The static arrays dats, lans and tips are read at the
 * same index, so the file name, the map key and the log text stay paired.
 */
package app.dict.store;

import android.text.TextUtils;

import app.translate.Translator;
import app.util.AppLog;

import com.youdao.sdk.ydtranslate.DictParser;
import com.youdao.sdk.ydtranslate.EnWordTranslator;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class DictLoader implements Runnable {
    public final EnWordTranslator translator;
    public final boolean fromAssets;
    public final EnWordTranslator.EnWordInitListener listener;

    public DictLoader(EnWordTranslator translator, boolean fromAssets, EnWordTranslator.EnWordInitListener listener) {
        this.translator = translator;
        this.fromAssets = fromAssets;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (fromAssets) {
            // A translator without its own context borrows Translator.appContext, and the
            // assignment stays on the translator for later callers.
            if (translator.context == null) {
                translator.context = Translator.appContext;
            }
            try {
                // These are the names listed directly under dictFilePath. Membership is tested
                // with the bare names from dats, not with the joined path.
                List<String> dicts = Arrays.asList(translator.context.getAssets().list(translator.dictFilePath));
                for (int i = 0; i < EnWordTranslator.dats.length; i++) {
                    String dictFile;
                    // An empty path means the files sit at the assets root, so no separator is put
                    // in front.
                    if (!TextUtils.isEmpty(translator.dictFilePath)) {
                        dictFile = translator.dictFilePath + "/" + EnWordTranslator.dats[i];
                    } else {
                        dictFile = EnWordTranslator.dats[i];
                    }
                    if (dicts.contains(EnWordTranslator.dats[i])) {
                        DictFile dict = new DictFile(dictFile, "", translator.context,translator.updateDict);
                        EnWordTranslator.lanPaserMap.put(EnWordTranslator.lans[i], dict);
                        AppLog.logConfig(EnWordTranslator.tips[i] + "init success", null);
                    }
                }
                // A null context would already have thrown at the asset listing, so reaching this
                // line means the argument is true.
                DictParser.init(translator.context != null);
                listener.success();
            } catch (Exception e) {
                AppLog.logSevere("error occurred", e);
                listener.fail(TranslateErrorCode.UN_SPECIFIC_ERROR);
            }

        } else {
            // Missing files are skipped, and success is reported even if none was found. Any
            // exception reports fail, as above.
            try {
                // On disk the separator is always inserted, and each file's existence is checked
                // on its own.
                for (int i = 0; i < EnWordTranslator.dats.length; i++) {
                    String dictFile = translator.dictFilePath + "/" + EnWordTranslator.dats[i];
                    if (new File(dictFile).exists()) {
                        DictFile dict = new DictFile(dictFile, "");
                        EnWordTranslator.lanPaserMap.put(EnWordTranslator.lans[i], dict);
                        AppLog.logConfig(EnWordTranslator.tips[i] + "init success", null);
                    }
                }
                // Here the context is not defaulted, so the flag shows whether the caller supplied
                // one.
                DictParser.init(translator.context != null);
                listener.success();
            } catch (Exception e) {
                AppLog.logSevere("error occurred", e);
                listener.fail(TranslateErrorCode.UN_SPECIFIC_ERROR);
            }
        }
    }
}
