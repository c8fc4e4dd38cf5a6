package com.youdao.sdk.ydtranslate;

import android.content.Context;
import android.text.TextUtils;

import app.support.util.common.helper.ImageFileHelper;
import lib.sdk.nmt.NmtParams;
import lib.sdk.core.base.SdkContext;
import lib.sdk.core.log.SdkLog;

import com.youdao.nmt.YoudaoNMT;

/**
 * NMT翻译类
 */
public class EnLineNMTTranslator {

	/**
	 * Callback for the asynchronous setup of the on-device neural model.
	 */
	public interface EnLineInitListener {
		public void success();
		public void fail(TranslateErrorCode error);
	}
	public static boolean isLineInited(){
		YoudaoNMT lib = YoudaoNMT.getInstance();
		return lib.inited;
	}
	/**
	 * The path must be set before getInstance creates the singleton, so that it is picked up.
	 */
	public static void initAbsoultDictPath(String absoultPath) {
        YoudaoNMT.dictPath = absoultPath;
        YoudaoNMT.getInstance();
    }
	public static void init(NmtParams params, EnLineInitListener l) {
		YoudaoNMT lib = YoudaoNMT.getInstance();
		lib.init(params, l);
	}
	/**
	 * Returns null on a missing context, empty input, input over 5000 characters, or an empty
	 * model result.
	 */
	public static Translate lookup(String input,NmtParams params){
		Context context = SdkContext.context;
		if(context == null){
			SdkLog.error("context is null,please check youdao application init",null);
			return null;
		}
		if (TextUtils.isEmpty(input)) {
			SdkLog.error("input is null",null);
			return null;
		}
		int len = input.length();
        if (len > 5000) {
        	SdkLog.error("more than the maximum characters of queries.", null);
        	return null;
        }
		YoudaoNMT lib = YoudaoNMT.getInstance();

		String result = lib.translate(context, input, params);
		if (TextUtils.isEmpty(result)) {
			return null;
		}

		return ImageFileHelper.buildTranslate(input, result, params);
	}
	public static void close() {
		YoudaoNMT lib = YoudaoNMT.getInstance();
		lib.close();
		
	}
}
