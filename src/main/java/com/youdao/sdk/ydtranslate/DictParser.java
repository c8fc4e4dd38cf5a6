/*
 * Loads and queries an offline English dictionary through the native "dict-parser" library, which
 * the static initializer loads when the class is first used. init opens the data once and records
 * the result in the shared volatile status. The public lookUp asks the native side for candidates,
 * keeps the one whose word equals the key exactly, and hands it to parseFromRaw. parseFromRaw
 * splits the slash-separated interpretation into phonetics and explanation text, and parseSubTask
 * splits that text into lines. offLineDataFilePath is static state that the setters replace and
 * that init, isInited and lookUp read, so a custom location must be set before init succeeds.
 */
package com.youdao.sdk.ydtranslate;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import app.util.text.StringHelper;
import app.support.util.common.helper.ImageFileHelper;
import lib.sdk.dict.model.DictEntry;
import app.translate.Translator;
import app.util.AppLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DictParser {

    /**
     * Shared open status. It is volatile so that the unsynchronized first check in init sees a
     * write made by another thread. It starts as OPEN_FAILED, so every lookup returns null until
     * open reports OPEN_SUCCEEDED.
     */
    public static volatile int mDictFileOpenStatus = DictParser.OPEN_FAILED;
    public static final int OPEN_SUCCEEDED = 0;
    public static final int OPEN_FAILED = - 1;
    public static final int FILE_CORRUPTED = - 2;
    /**
     * Directory that holds the dictionary files. init, isInited and the two-argument lookUp read
     * it; setDataFile and setAbsoultDataFile replace it.
     */
    public static String offLineDataFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Youdao/localdict/";

    /**
     * Uses double-checked locking: only the first caller inside the lock runs the native open.
     * After a failure the status stays non-success, so a later call tries again. When the
     * dictionary is already open it skips straight to logging success and returns true.
     */
    public static boolean init(boolean setAssets) {
        if (mDictFileOpenStatus != OPEN_SUCCEEDED) {
            synchronized (DictParser.class) {
                if (mDictFileOpenStatus != OPEN_SUCCEEDED) {
                    mDictFileOpenStatus = open(Translator.appContext, offLineDataFilePath, setAssets);
                    if (mDictFileOpenStatus != OPEN_SUCCEEDED) {
                        AppLog.logConfig("English dict init fail, dict files not exist", null);
                        return false;
                    }
                }
            }
        }
        AppLog.logConfig("English dict init success", null);

        return true;
    }

    /**
     * Returns true when open succeeded, and also whenever yddict.idx exists in the data directory
     * even if it was never opened. A true result therefore does not guarantee that lookUp will
     * find anything.
     */
    public static boolean isInited() {
        if (mDictFileOpenStatus == OPEN_SUCCEEDED) {
            return true;
        } else {
            File idxFile = new File(offLineDataFilePath, "yddict.idx");
            if (idxFile.exists())
                return true;
            else
                return false;
        }
    }

    public static DictEntry lookUp(String word, boolean setAssets) {
        return lookUp(Translator.appContext, offLineDataFilePath, word, setAssets);
    }

    /**
     * Returns null for a null result, a null interpretation, too few fields, or no explanation
     * lines. For a Chinese headword the layout is "x/phonetic/rest", where field 0 is ignored.
     * Otherwise the layout is "abc/uk/us/rest", where field 0 must be exactly 3 characters. For
     * example, "abc/uk/us/n. a/b" gives UK "uk", US "us" and the text "n. a/b".
     */
    public static DictEntry parseFromRaw(SYDDictResult sydDictResult) {

        if (sydDictResult == null)
            return null;
        DictEntry dictEntry = new DictEntry();
        dictEntry.word = sydDictResult.getStrWord();
        String strInterp = sydDictResult.getStrInterp();
        if (strInterp == null)
            return null;
        // The text after the phonetic fields is rejoined with "/" below, because explanations can
        // themselves contain slashes that this split breaks apart.
        String[] strInterps = strInterp.split("/");
        String modifiedStrInterp = "";

        String word = dictEntry.word;
        // A headword counts as Chinese if any character falls in U+4E00..U+9FA5. This choice
        // selects which field layout is parsed.
        Pattern chinese = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher matcher = chinese.matcher(word);
        String phonetic = "";
        if (matcher.find()) {
            if (strInterps.length < 3)
                return null;
            phonetic = strInterps[1];
            for (int i = 2; i < strInterps.length; ++i) {
                StringBuilder sBuilder = StringHelper.newBuilder(modifiedStrInterp);
                if (i == strInterps.length - 1) {
                    sBuilder.append(strInterps[i]);
                } else {
                    sBuilder.append(strInterps[i]);
                    sBuilder.append("/");
                }
                modifiedStrInterp = sBuilder.toString();
            }
            parseSubTask(dictEntry, modifiedStrInterp);
            if (dictEntry.explains.size() == 0)
                return null;
            dictEntry.phonetic = phonetic;
        } else {
            if (strInterps.length < 4 || TextUtils.isEmpty(strInterps[0]) || strInterps[0].length() != 3) {
                return null;
            } else {
                String flag = strInterps[0].substring(1, 2);
                String pronounceUk = strInterps[1];
                String pronounceUs = strInterps[2];
                for (int i = 3; i < strInterps.length; ++i) {
                    StringBuilder sBuilder = StringHelper.newBuilder(modifiedStrInterp);
                    if (i == strInterps.length - 1) {
                        sBuilder.append(strInterps[i]);
                    } else {
                        sBuilder.append(strInterps[i]);
                        sBuilder.append("/");
                    }
                    modifiedStrInterp = sBuilder.toString();
                }
                parseSubTask(dictEntry, modifiedStrInterp);
                if (dictEntry.explains.size() == 0)
                    return null;
                // The generic phonetic field defaults to the US pronunciation.
                dictEntry.phonetic = pronounceUs;
                dictEntry.ukPhonetic = pronounceUk;
                dictEntry.usPhonetic = pronounceUs;
            }
        }

        return dictEntry;
    }

    public static void parseSubTask(DictEntry dictEntry, String modifiedStrInterp) {
        String srcExplains = modifiedStrInterp;
        int index = -1;
        if (modifiedStrInterp.charAt(modifiedStrInterp.length() - 1)
                == ']') {
            int open = modifiedStrInterp
                    .lastIndexOf('[');
            String srcIndex = modifiedStrInterp.substring(open + 1,
                    modifiedStrInterp.length() - 1);
            modifiedStrInterp = modifiedStrInterp.substring(0, open);
            srcExplains = modifiedStrInterp;
            if (srcIndex.length() > 0)
                index = Integer.parseInt(srcIndex);
        }
        // 自定义字段
        String[] parts = srcExplains.split("\\$#@");

        String explains = null;
        String indexes = null;
        if (parts.length > 1)
            indexes = parts[1];
        if (!TextUtils.isEmpty(indexes)) {
            // The regex matches the two characters backslash and 'n', not a real newline.
            String[] idxArray = indexes.split("\\\\n");
            for (String idxStr : idxArray) {
                String[] values = idxStr.split(":");
                // Pairs without exactly one colon are ignored, and pairs whose number fails to
                // parse are skipped by the catch.
                if (values.length == 2) {
                    try {
                        DictEntry.IndexedText indexedText = new DictEntry.IndexedText(Integer.parseInt(values[0]), values[1]);
                        dictEntry.indexed.add(indexedText);
                    } catch (Exception e) {
                        continue;
                    }
                }
            }
        }

        if (parts.length > 0) {
            explains = parts[0];
            String[] lines = explains.split("\\\\n");
            ArrayList<String> sexplains = new ArrayList<>();
            // The first line is dropped and the remaining lines become the explanations. An empty
            // part 0 splits to one line, so explains ends up empty and the callers return null.
            List<String> subList = Arrays.asList(lines).subList(1,
                    lines.length);
            sexplains.addAll(subList);
            dictEntry.explains = sexplains;
        }
    }


    public static native boolean check(Context paramContext);

    /**
     * Native open; the int it returns is stored as the open status and compared with
     * OPEN_SUCCEEDED.
     */
    public static native int open(AssetManager assets, String indexPath, String fileDir, boolean setAssets);

    public static native ArrayList<SYDDictResult> lookUp(Context context, String word, int limit, boolean setAssets);

    /**
     * Returns null without a context or key, without authorization, or before a successful open;
     * it never calls init itself. It asks the native side for 2 candidates and parses the first
     * one whose word matches the key case-sensitively.
     */
    public static DictEntry lookUp(Context context, String dir, String keyWord, boolean setAssets) {
        if ((context == null) || (keyWord == null)) {
            Log.e("EngWordTranslator", "This application may be not init or word null,please use YouDaoApplication init");
            return null;
        }
        if (!ImageFileHelper.isAuthorized()) {//授权
            Log.e("EngWordTranslator", "This app is not authorized");
            return null;
        }

        if (mDictFileOpenStatus != OPEN_SUCCEEDED) {
            return null;
        }

        ArrayList<SYDDictResult> dictResults = lookUp(context, keyWord, 2, setAssets);
        if (dictResults == null || dictResults.size() <= 0) {
            return null;
        } else {
            for (SYDDictResult sResult : dictResults) {
                if (sResult.getStrWord().equals(keyWord)) {
                    return parseFromRaw(sResult);
                }
            }
            return null;
        }
    }

    /**
     * 打开离线词典的数据
     *
     * @param context Context
     * @param fileDir 词典文件所在目录
     */
    public static int open(Context context, String fileDir, boolean setAssets) {
        if (TextUtils.isEmpty(fileDir) && setAssets == false) { // 默认设定
            fileDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/Youdao/localdict/";
        }
        // 文件路径
        File file = null;
        String path = "yddict.idx";
        // In file mode, when yddict.idx is missing, localdict.datx from the same directory is
        // unzipped first. An unzip failure is only logged; the native open still runs with the
        // path and reports the outcome.
        if (setAssets == false) {
            String localDataFile = StringHelper.concatPair(fileDir,
                    "/localdict.datx");
            file = new File(fileDir, "yddict.idx");
            if (file.exists() == false) {
                try {
                    ImageFileHelper.unzip(localDataFile, fileDir);
                } catch (IOException e) {
                    AppLog.logSevere("unzip fialed", e);
                }
            }
            path = file.getAbsolutePath();
        } else {
            // In asset mode the path stays the bare name "yddict.idx" unless a directory is given.
            if (!TextUtils.isEmpty(fileDir)) {
                path = StringHelper.concatPair(fileDir, "/yddict.idx");
            }
        }

        AssetManager mAsset = null;
        // An AssetManager is passed only in asset mode; in file mode the native open receives
        // null.
        if (setAssets) {
            mAsset = context.getAssets();
        }
        return open(mAsset, path, fileDir, setAssets);
    }

    /**
     * An empty argument is ignored. With the flag true the argument is used as an absolute
     * directory; with it false it is resolved under the external storage root, so
     * "Youdao/localdict" becomes "<storage>/Youdao/localdict". The open status is not reset, so
     * the change matters only before init succeeds.
     */
    public static void setDataFile(String file, boolean deleteFile) {
        if (TextUtils.isEmpty(file)) {
            return;
        }
        if (deleteFile) {
            offLineDataFilePath = file;
        } else {
            offLineDataFilePath = new File(Environment
                    .getExternalStorageDirectory().getPath(), file)
                    .getAbsolutePath();
        }

    }

    /**
     * Replaces the data directory with the given absolute path; an empty value is ignored, and the
     * open status is left unchanged.
     */
    public static void setAbsoultDataFile(String absoultDataFile) {
        if (TextUtils.isEmpty(absoultDataFile)) {
            return;
        }

        offLineDataFilePath = absoultDataFile;
    }

    static {
        // Runs when the class is first used, so the native methods are bound before any call
        // reaches them; if the library cannot be loaded, that first use throws.
        System.loadLibrary("dict-parser");
    }
}
