/*
 * Routes offline translation requests to a word dictionary and a sentence engine, then merges
 * their output into one result handed to a TranslateListener. The device channel, through getUseN,
 * chooses between two sentence backends, an NMT translator or TransEngine, in close, initLineDict,
 * isLineInited and every lookup. Only initLineDict sets isLineOfflineInit, so it must succeed
 * before lookups use the sentence path; initWordDict or initWordDictWithWordConvert supply
 * enWordTranslator for the word path. A lookup first queries the word dictionary, adjusts language
 * fields for same-language or auto-convert cases, overlays sentence translations, and may finally
 * echo the input as its own translation.
 */
package com.youdao.sdk.ydtranslate;

import support.base.util.file.helper.ImageFileHelper;

import android.text.TextUtils;

import app.lang.LangDirection;
import app.sdk.common.translate.DeviceInfo;
import app.translate.Language;
import app.translate.Translator;
import app.util.AppLog;
import lib.sdk.core.base.LanguagePairChecker;

import com.youdao.localtransengine.TransEngine;
import com.youdao.nmt.YoudaoNMT;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds per-instance word-translator and sentence-init state. Most public methods are synchronized
 * on the instance, but initWordDict is not, so it can run while a lookup on the same instance is
 * in progress.
 */
public class TranslatorOffline {
    /**
     * 单词短句离线查询类
     */
    public EnWordTranslator enWordTranslator;
    /**
     * 句子离线查询初始化是否完成
     */
    public boolean isLineOfflineInit;

    /**
     * Releases whichever sentence backend getUseN selects. enWordTranslator and isLineOfflineInit
     * are left untouched, so isLineOfflineInit still reads true after close.
     */
    public void close() {
        if (getUseN()) {
           EnLineNMTTranslator.close();
        } else {
            TransEngine.getInstance().release();
        }
    }

    /**
     * Only the "oppo" channel selects the NMT path; every other channel, including an unset match,
     * uses TransEngine. A null DeviceInfo.channel would throw here.
     */
    public boolean getUseN() {
        if (DeviceInfo.channel.equals("oppo")) return true;
        return false;
    }

    /**
     * Points the selected sentence backend at dictDirectory. For NMT it also runs YoudaoNMT.init,
     * while TransEngine only gets its dataDir here. The flag is set only if storage permission
     * holds both before and after this setup, so losing permission in between leaves the backend
     * configured but isLineOfflineInit false.
     */
    public synchronized void initLineDict(String dictDirectory) {
        //检查是否拥有文件系统的读写权限
        boolean checkPermission = ImageFileHelper
                .hasPermission(
                        Translator.appContext,
                        "android.permission.WRITE_EXTERNAL_STORAGE");
        if (!checkPermission) {
            AppLog.logWarning(
                    "Init failed, storage permission request.", null);
            return;
        }
        if (getUseN()) {
            YoudaoNMT.dataDir = dictDirectory;
            YoudaoNMT.init();
        } else {
            TransEngine.dataDir = dictDirectory;
        }
        //再次检查文件系统的读写权限
        checkPermission = ImageFileHelper
                .hasPermission(
                        Translator.appContext,
                        "android.permission.WRITE_EXTERNAL_STORAGE");
        if (!checkPermission) {
            AppLog.logWarning(
                    "Init failed, storage permission request.", null);
            return;
        }

        // Gates the sentence step of both lookup methods; nothing in this class sets it back to
        // false.
        isLineOfflineInit = true;
    }

    /**
     * 初始化句子离线查询引擎
     *
     * @param line  离线查询的语言模式
     * @param linit 初始化回调
     */
    public synchronized void initLineLanguage(LangDirection line, EnLineNMTTranslator.EnLineInitListener linit) {
           // Goes to EnLineNMTTranslator whatever getUseN returns, so this call reaches the NMT
           // translator even when the channel uses TransEngine.
           EnLineNMTTranslator.init(line, linit);
    }

    /**
     * 初始化单词离线查询引擎
     *
     * @param name  离线查询的单词引擎名称
     * @param linit 初始化回调
     */
    public void initWordDict(String name, boolean zipLib, EnWordTranslator.EnWordInitListener linit) {
        //检查是否拥有文件系统的读写权限
        boolean checkPermission = ImageFileHelper
                .hasPermission(
                        Translator.appContext,
                        "android.permission.WRITE_EXTERNAL_STORAGE");
        // Unlike initLineDict, a missing permission is also reported through linit.fail, so linit
        // must not be null on this path.
        if (!checkPermission) {
            linit.fail(TranslateErrorCode.STORAGE_PERMISSION_ERROR);
            AppLog.logWarning(
                   "Init failed, storage permission request.", null);
            return;
        }
        // A zipped library builds the translator from the app context plus name; otherwise name is
        // passed with a true flag. Either way a fresh EnWordTranslator replaces any previous one
        // before init runs.
        if (zipLib)
            enWordTranslator = new EnWordTranslator(Translator.appContext, name);
        else
            enWordTranslator = new EnWordTranslator(name, true);
        enWordTranslator.init(linit, zipLib);
    }

    /**
     * Unlike initWordDict, this reuses an existing enWordTranslator and creates one only when none
     * exists, then hands name, wordConvert and zipLib to its init. Being synchronized, it cannot
     * overlap a lookup on this instance.
     */
    public synchronized void initWordDictWithWordConvert(String name, boolean zipLib,
                                                            WordConvert wordConvert,
                                                            EnWordTranslator.EnWordInitListener linit) {
        //检查是否拥有文件系统的读写权限
        boolean checkPermission = ImageFileHelper
                .hasPermission(
                        Translator.appContext,
                        "android.permission.WRITE_EXTERNAL_STORAGE");
        if (!checkPermission) {
            linit.fail(TranslateErrorCode.STORAGE_PERMISSION_ERROR);
            AppLog.logWarning(
                    "Init failed, storage permission request.", null);
            return;
        }

        if (null == enWordTranslator) {
            enWordTranslator = new EnWordTranslator();
        }
        enWordTranslator.init(linit, name, wordConvert, zipLib);
    }

    /**
     * Reports the readiness of the sentence backend itself, which is separate from
     * isLineOfflineInit: it reads the NMT translator's state or TransEngine's initialized field.
     */
    public boolean isLineInited() {
      if (getUseN()) {
            return EnLineNMTTranslator.isLineInited();
      } else {
            return TransEngine.getInstance().initialized;
      }
    }

    /**
     * Static and independent of enWordTranslator: readiness comes from DictParser, so it does not
     * tell which instance loaded the dictionary.
     */
    public static boolean isWordInited() {
        return DictParser.isInited();
    }

    /**
     * Validates in order: listener, empty input, length, language pair, authorization, then
     * storage permission. Each failure after the listener check ends with one onError carrying
     * requestId. A null listener is only logged, so the caller gets no callback at all. Past the
     * checks, exactly one of onResult or onError is called.
     */
    public synchronized void lookupNative(String input, TranslateParameters tps, String requestId, TranslateListener tl) {
        if (null == tl) {
            AppLog.logWarning("translate result callback is null listener!", null);
            return;
        }
        if (TextUtils.isEmpty(input)) {
            tl.onError(TranslateErrorCode.INPUT_PARAM_ILLEGAL, requestId);
            AppLog.logWarning("input is null", null);
            return;
        }

        // Length is counted in UTF-16 chars by String.length; with a maxInputLength of 10, a
        // 10-char input passes and an 11-char one fails.
        if (input.length() > TransEngine.maxInputLength) {
            AppLog.logWarning("more than the maximum characters of queries.", null);
            tl.onError(TranslateErrorCode.TRANS_MAX_QUERY_LENGTH_ERROR, requestId);
            return;
        }

        if (!LanguagePairChecker.isSupported(tps.getFrom().code, tps.getTo().code)) {
            tl.onError(TranslateErrorCode.INPUT_PARAM_ILLEGAL_NOT_SPPORT_LANG, requestId);
            AppLog.logWarning("from or to must be one Chinese", null);
            return;
        }

        if (!ImageFileHelper.isAuthorized()) {
            AppLog.logWarning("This application may be not init or authorized,please use YouDaoApplication init", null);
            tl.onError(TranslateErrorCode.INPUT_PARAM_ILLEGAL_KEY_INVALID, requestId);
            return;
        }

        //检查是否拥有文件系统的读写权限
        boolean checkPermission = ImageFileHelper
                .hasPermission(
                        Translator.appContext,
                        "android.permission.WRITE_EXTERNAL_STORAGE");
        if (!checkPermission) {
            tl.onError(TranslateErrorCode.STORAGE_PERMISSION_ERROR, requestId);
            AppLog.logWarning(
                    "lookup failed, storage permission request.", null);
            return;
        }

        // The word lookup runs first. translate stays null when no word translator was initialized
        // or it finds nothing, and each later step checks for that null.
        Translate translate = null;
        if (enWordTranslator != null) {
            translate = enWordTranslator.lookupNative(input, tps);
        }
        // Without auto word conversion, input already in the target language is echoed as its own
        // explanation. For example, to=ENGLISH with mostly Latin input "apple" sets explains
        // ["apple"] and from=to=English. The Chinese case also requires from=ENGLISH. Neither case
        // creates a Translate when the word lookup returned null.
        if (!tps.isUseAutoConvertWord()) {
            boolean isEN = tps.getTo().equals(Language.ENGLISH) && TransEngine.isMostlyLatin(input); // 自己是不是英文
            boolean isCN = tps.getTo().equals(Language.CHINESE) && TransEngine.containsChinese(input) && tps.getFrom().equals(Language.ENGLISH); // 自己是不是中文
            if (isEN) {
                ArrayList<String> explain = new ArrayList<String>();
                explain.add(input);
                if (null != translate) {
                    translate.setExplains(explain);
                    translate.setFrom(Language.ENGLISH.code);
                    translate.setTo(Language.ENGLISH.code);
                    translate.setLe(Language.ENGLISH.shortName);
                }
            } else if (isCN) {
                ArrayList<String> explain = new ArrayList<String>();
                explain.add(input);
                if (null != translate) {
                    translate.setExplains(explain);
                    translate.setFrom(Language.CHINESE.code);
                    translate.setTo(Language.CHINESE.code);
                    translate.setLe(Language.ENGLISH.shortName);
                }
            }
        } else {
            // With auto word conversion and English on either side, the script picks the
            // direction. Mostly Latin input is marked English to Chinese and anything else Chinese
            // to English; le is English in both cases.
            if (tps.getTo().equals(Language.ENGLISH) || tps.getFrom().equals(Language.ENGLISH)) {
                if (TransEngine.isMostlyLatin(input)) {
                    if (null != translate) {
                        translate.setFrom(Language.ENGLISH.code);
                        translate.setTo(Language.CHINESE.code);
                        translate.setLe(Language.ENGLISH.shortName);
                    }
                }else {
                    if (null != translate) {
                        translate.setTo(Language.ENGLISH.code);
                        translate.setFrom(Language.CHINESE.code);
                        translate.setLe(Language.ENGLISH.shortName);
                    }
                }

            }
        }

        // The sentence step runs only after initLineDict succeeded. The direction comes from the
        // from/to pair, or becomes AUTO when auto line conversion is on and English is on one
        // side.
        if (isLineOfflineInit) {
            LangDirection line = LangDirection.find(tps.getFrom(), tps.getTo());
            if (tps.isUseAutoConvertLine() && (tps.getTo().equals(Language.ENGLISH)
                    || tps.getFrom().equals(Language.ENGLISH))) {
                line = LangDirection.AUTO;
            }
            // AUTO resolves by script with Latin tested first, so input that is mostly Latin yet
            // contains Chinese becomes EN2CH. If neither test matches, line stays AUTO and is
            // still passed to the backend.
            if (line == LangDirection.AUTO) {
                boolean isEN = TransEngine.isMostlyLatin(input); // 自己是不是英文
                boolean isCN = TransEngine.containsChinese(input); // 自己是不是中文
                if (isEN) {
                    line = LangDirection.EN2CH;
                } else if (isCN) {
                    line = LangDirection.CH2EN;
                }
            }
            // LangDirection.find may yield null for a pair it does not know; the sentence lookup
            // is then skipped and only the word result remains.
            if (null != line) {
                try {
                    Translate lineRes;
                    if (getUseN()) {
                        lineRes = EnLineNMTTranslator.lookup(input, line);
                    } else {
                        lineRes = ImageFileHelper.lookupLine(input, line);
                    }
                    // When the word step found nothing, the sentence result becomes the whole
                    // result and gets from, to and le from the resolved direction. Otherwise only
                    // its translations replace those of the word result, which keeps its explains
                    // and language fields.
                    if (null == translate) {
                        if (null != lineRes) {
                            lineRes.setFrom(line.from.code);
                            lineRes.setTo(line.to.code);
                            lineRes.setLe(line.to.shortName);
                        }
                        translate = lineRes;
                    } else if (null != lineRes) {
                        translate.setTranslations(lineRes.getTranslations());
                    }
                } catch (Exception e) {
                    // Any backend exception is logged and swallowed, so translate keeps whatever
                    // the word step produced and the request can still succeed.
                    AppLog.logWarning("line translate unspecified error occured", e);
                }
            }
        }
        // Without auto line conversion, an empty placeholder is created when nothing matched so
        // the echo below has an object; its le is the target code, not a shortName. The echo
        // overwrites any sentence translations: to=ENGLISH with input "hello world" yields
        // translations ["hello world"].
        if (!tps.isUseAutoConvertLine()) {
            boolean isEN = tps.getTo().equals(Language.ENGLISH) && TransEngine.isMostlyLatin(input); // 自己是不是英文
            boolean isCN = tps.getTo().equals(Language.CHINESE) && TransEngine.containsChinese(input) && tps.getFrom().equals(Language.ENGLISH); // 自己是不是中文
            if (null == translate) {
                translate = new Translate();
                translate.setFrom(tps.getFrom().code);
                translate.setTo(tps.getTo().code);
                translate.setLe(tps.getTo().code);
                translate.setQuery(input);
            }
            if (isEN || isCN) {
                ArrayList<String> lines = new ArrayList<String>();
                lines.add(input);
                translate.setTranslations(lines);
            }

        }
        // A result counts as success only if it has translations or explains. A placeholder from
        // the block above where neither echo case matched has neither and ends in
        // UN_SPECIFIC_ERROR.
        if (null != translate && (null != translate.getTranslations() || null != translate.getExplains())) {
            tl.onResult(translate, input, requestId);
        } else {
            tl.onError(TranslateErrorCode.UN_SPECIFIC_ERROR, requestId);
        }

    }

    /**
     * Batch form of lookupNative. Whole-request checks (listener, empty list, count, parameter
     * list size, permission, authorization) fail with one onError. After that each item is
     * resolved on its own, and onResult is called once with two lists parallel to inputs: each
     * index holds either a Translate with a null error or null with an error code. Permission is
     * checked before authorization here, the reverse of lookupNative.
     */
    public synchronized void lookupNativeWithList(List<String> inputs, List<TranslateParameters> ltps, String requestId, TranslateListener tl) {
        if (null == tl) {
            AppLog.logWarning("translate result callback is null listener!", null);
            return;
        }
        if (null == inputs || inputs.size() == 0) {
            tl.onError(TranslateErrorCode.INPUT_PARAM_ILLEGAL, requestId);
            AppLog.logWarning("input is null", null);
            return;
        }
        int size = inputs.size();
        // Limits the number of queries; each input is checked for emptiness and length below.
        if (size > TransEngine.maxQueryCount) {
            AppLog.logWarning("more than the maximum characters of queries.", null);
            tl.onError(TranslateErrorCode.TRANS_MAX_QUERY_LENGTH_ERROR, requestId);
            return;
        }
        // ltps pairs one parameter set with each input by index, so 3 inputs need exactly 3
        // parameter objects.
        if (ltps == null || size != ltps.size()) {
            AppLog.logWarning("words size is not equal parameter size.", null);
            tl.onError(TranslateErrorCode.JSON_PARSE_PARAMETER_ERROR, requestId);
            return;
        }
        //检查是否拥有文件系统的读写权限
        boolean checkPermission = ImageFileHelper
                .hasPermission(
                        Translator.appContext,
                        "android.permission.WRITE_EXTERNAL_STORAGE");
        if (!checkPermission) {
            tl.onError(TranslateErrorCode.STORAGE_PERMISSION_ERROR, requestId);
            AppLog.logWarning(
                    "lookup failed, storage permission request.", null);
            return;
        }

        if (!ImageFileHelper.isAuthorized()) {
            AppLog.logWarning("This application may be not init or authorized,please use YouDaoApplication init", null);
            tl.onError(TranslateErrorCode.INPUT_PARAM_ILLEGAL_KEY_INVALID, requestId);
            return;
        }


        List<Translate> translateList = new ArrayList<Translate>();
        List<TranslateErrorCode> errorCodeList = new ArrayList<TranslateErrorCode>();

        for (int i = 0; i < size; i++) {
            String input = inputs.get(i);
            TranslateParameters tps = ltps.get(i);

            // An empty or over-long input or an unsupported pair fails only this item; both lists
            // still get an entry so indexes stay aligned.
            if (TextUtils.isEmpty(input) || input.length() > TransEngine.maxInputLength) {
                translateList.add(null);
                errorCodeList.add(TextUtils.isEmpty(input) ? TranslateErrorCode.INPUT_PARAM_ILLEGAL : TranslateErrorCode.TRANS_MAX_QUERY_LENGTH_ERROR);
                continue;
            }
            if (!LanguagePairChecker.isSupported(tps.getFrom().code, tps.getTo().code)) {
                translateList.add(null);
                errorCodeList.add(TranslateErrorCode.INPUT_PARAM_ILLEGAL_NOT_SPPORT_LANG);
                AppLog.logWarning("from or to must be one Chinese", null);
                continue;
            }

            Translate translate = null;
            if (enWordTranslator != null) {
                translate = enWordTranslator.lookupNative(input, tps);
            }
            if (!tps.isUseAutoConvertWord()) {
                boolean isEN = tps.getTo().equals(Language.ENGLISH) && TransEngine.isMostlyLatin(input); // 自己是不是英文
                boolean isCN = tps.getTo().equals(Language.CHINESE) && TransEngine.containsChinese(input) && tps.getFrom().equals(Language.ENGLISH); // 自己是不是中文
                if (isEN) {
                    ArrayList<String> explain = new ArrayList<String>();
                    explain.add(input);
                    if (null != translate) {
                        translate.setExplains(explain);
                        translate.setFrom(Language.ENGLISH.code);
                        translate.setTo(Language.ENGLISH.code);
                        translate.setLe(Language.ENGLISH.shortName);
                    }
                } else if (isCN) {
                    ArrayList<String> explain = new ArrayList<String>();
                    explain.add(input);
                    if (null != translate) {
                        translate.setExplains(explain);
                        translate.setFrom(Language.CHINESE.code);
                        translate.setTo(Language.CHINESE.code);
                        translate.setLe(Language.ENGLISH.shortName);
                    }
                }
            } else {
                // Here the auto word direction hinges on containsChinese rather than
                // isMostlyLatin. For input that is neither mostly Latin nor Chinese, or mostly
                // Latin with some Chinese, this marks the direction opposite to what lookupNative
                // marks for the same input.
                if (tps.getTo().equals(Language.ENGLISH) || tps.getFrom().equals(Language.ENGLISH)) {
                    if (TransEngine.containsChinese(input)) {
                        if (null != translate) {
                            translate.setFrom(Language.CHINESE.code);
                            translate.setTo(Language.ENGLISH.code);
                            translate.setLe(Language.ENGLISH.shortName);
                        }
                    }else {
                        if (null != translate) {
                            translate.setFrom(Language.ENGLISH.code);
                            translate.setTo(Language.CHINESE.code);
                            translate.setLe(Language.ENGLISH.shortName);
                        }
                    }
                }
            }

            if (isLineOfflineInit) {
                LangDirection line = LangDirection.find(tps.getFrom(), tps.getTo());
                if (tps.isUseAutoConvertLine() && (tps.getTo().equals(Language.ENGLISH)
                        || tps.getFrom().equals(Language.ENGLISH))) {
                    line = LangDirection.AUTO;
                }
                if (line == LangDirection.AUTO) {
                    boolean isEN = TransEngine.isMostlyLatin(input); // 自己是不是英文
                    boolean isCN = TransEngine.containsChinese(input); // 自己是不是中文
                    if (isEN) {
                        line = LangDirection.EN2CH;
                    } else if (isCN) {
                        line = LangDirection.CH2EN;
                    }
                }
                if (null != line) {
                    try {
                        Translate lineRes;
                        if (getUseN()) {
                            lineRes = EnLineNMTTranslator.lookup(input, line);
                        } else {
                            lineRes = ImageFileHelper.lookupLine(input, line);
                        }
                        // Unlike lookupNative, a sentence-only result is used as returned, without
                        // from, to or le taken from the resolved direction.
                        if (null == translate) {
                            translate = lineRes;
                        } else if (null != lineRes) {
                            translate.setTranslations(lineRes.getTranslations());
                        }
                    } catch (Exception e) {
                        AppLog.logWarning("line translate unspecified error occured", e);
                    }
                }
            }

            if (!tps.isUseAutoConvertLine()) {
                boolean isEN = tps.getTo().equals(Language.ENGLISH) && TransEngine.isMostlyLatin(input); // 自己是不是英文
                boolean isCN = tps.getTo().equals(Language.CHINESE) && TransEngine.containsChinese(input) && tps.getFrom().equals(Language.ENGLISH); // 自己是不是中文
                if (null == translate) {
                    translate = new Translate();
                    translate.setFrom(tps.getFrom().code);
                    translate.setTo(tps.getTo().code);
                    translate.setLe(tps.getTo().code);
                    translate.setQuery(input);
                }
                if (isEN || isCN) {
                    ArrayList<String> lines = new ArrayList<String>();
                    lines.add(input);
                    translate.setTranslations(lines);
                }
            }
            // Each item adds exactly one entry to each list, which keeps both aligned with inputs.
            if (null != translate && (null != translate.getTranslations() || null != translate.getExplains())) {
                translateList.add(translate);
                errorCodeList.add(null);
            } else {
                errorCodeList.add(TranslateErrorCode.UN_SPECIFIC_ERROR);
                translateList.add(null);
            }

        }
        // inputs is passed back as received, alongside the two per-index lists.
        tl.onResult(translateList, inputs, errorCodeList, requestId);
    }



}
