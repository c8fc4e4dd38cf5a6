/*
 * Thin static wrapper over the YoudaoNMT singleton. init starts an asynchronous language load that
 * reports to the listener, lookup validates its input and translates synchronously, and close
 * releases the singleton's resources. isLineInited reports the singleton's initialized flag.
 */
package com.youdao.sdk.ydtranslate;

import android.content.Context;
import android.text.TextUtils;

import app.support.util.common.helper.ImageFileHelper;
import app.lang.LangDirection;
import app.translate.Translator;
import app.util.AppLog;

import com.youdao.nmt.YoudaoNMT;

/**
 * NMT翻译类
 */
public class EnLineNMTTranslator {

	public interface EnLineInitListener {
		public void success();
		public void fail(TranslateErrorCode error);
	}
	public static boolean isLineInited(){
		YoudaoNMT lib = YoudaoNMT.getInstance();
		return lib.initialized;
	}
	public static void initAbsoultDictPath(String absoultPath) {
        // Sets the static data directory before touching the singleton.
        YoudaoNMT.dataDir = absoultPath;
        YoudaoNMT.getInstance();
    }
	public static void init(LangDirection params, EnLineInitListener listener) {
		YoudaoNMT lib = YoudaoNMT.getInstance();
		lib.initLanguageAsync(params, listener);
	}
	/**
	 * Returns null with no application context, with empty input, with input longer than 5000
	 * characters, or when the engine returns an empty result.
	 */
	public static Translate lookup(String input,LangDirection params){
		Context context = Translator.appContext;
		if(context == null){
			AppLog.logSevere("context is null,please check youdao application init",null);
			return null;
		}
		if (TextUtils.isEmpty(input)) {
			AppLog.logSevere("input is null",null);
			return null;
		}
		int len = input.length();
        if (len > 5000) {
        	AppLog.logSevere("more than the maximum characters of queries.", null);
        	return null;
        }
		String result = YoudaoNMT.getInstance().translate(context, input, params);
		if (TextUtils.isEmpty(result)) {
			return null;
		}

		return ImageFileHelper.buildTranslate(input, result, params);
	}
	public static void close() {
		YoudaoNMT.getInstance().release();
		
	}
}
