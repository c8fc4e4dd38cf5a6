/*
 * Wraps a native dictionary translation engine for English and Chinese behind one shared instance,
 * turning a query string into a translated string. translate picks a direction, inspecting the
 * text when asked to detect it, then calls loadLanguage. loadLanguage checks for that direction's
 * ini file under dataDir and initializes the native engine with init. translate then passes the
 * query bytes to translatorPara and decodes what it writes into a fixed buffer. Each authorized
 * request with a resolved direction runs init again before translating; release tears the native
 * engine down.
 */
package com.youdao.localtransengine;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import lib.sdk.core.util.helper.ImageFileHelper;
import app.lang.LangDirection;
import app.sdk.common.translate.DeviceInfo;
import app.sdk.common.translate.StatsLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TransEngine {
	/**
	 * Matches a run of characters in the CJK Unified Ideographs range U+4E00 to U+9FA5;
	 * containsChinese needs only one such run anywhere in the string.
	 */
	public static Pattern chinesePattern = Pattern.compile("([\\u4e00-\\u9fa5]+)");
    public static String dataDir = Environment.getExternalStorageDirectory()
            + "/Youdao/Translator/transdata/data/";
    public boolean initialized = false;

    public static TransEngine instance = null;
    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static TransEngine getInstance() {
        if (instance == null) {
            instance = new TransEngine();
        }
        return instance;
    }

    public final native int init(byte[] dictName, byte[] dbDir, int bufferSize);

    public final native int destroy();

    public final native int translatorPara(byte[] deftnames, byte[] data);
    
    static {
    	// The native library is loaded unless the device brand string equals one specific value,
    	// so on those devices this block loads nothing.
    	if(!DeviceInfo.brand.equals("oppo")){	   
    	   System.loadLibrary("localTransEngine");
    	}
    }
    
    /**
     * A direction counts as installed when its ini file exists. The list is empty when dataDir is
     * missing, and e2c comes before c2e when both are present.
     */
    static public List<String> listInstalledLanguages() {
        List<String> list = new ArrayList<String>();

        if (!(new File(dataDir)).exists())
            return list;

        File iniFile = new File(dataDir + "/e2c/e2c.ini");
        if(iniFile.exists()) {
            list.add("e2c");
        }
        
        iniFile = new File(dataDir + "/c2e/c2e.ini");
        if(iniFile.exists()) {
            list.add("c2e");
        }
        
        return list;
    }
    
    /**
     * Returns 0 once init succeeds, -1 if listing fails or init returns nonzero, and 1 if the
     * language is not installed. For example, "c2e" with only e2c.ini present gives 1. Strings
     * become bytes in the platform default charset.
     */
    public int loadLanguage(String language) {
    	String dbPath = new File(dataDir).getAbsolutePath();
        byte[] pathbytes = dbPath.getBytes();

        List<String> installed = null;
        try {
            installed = listInstalledLanguages();
        } catch (Exception e) {
            return -1;
        }
        boolean supported = false;
        for (String name : installed) {
            if (name.equals(language)) {
                supported = true;
                break;
            }
        }

        if (supported) {
            int res = -1;
            res = getInstance().init(language.getBytes(), pathbytes, bufferSize);
            if (res == 0) {
            	initialized = true;
                return 0;
            } else {
                return -1;
            }
        } else {
            return 1;
        }
    }
    
    public static int bufferSize = 5 * 1000;
    public static int maxInputLength = 200;
    /** The most queries one batch lookup takes. */
    public static int maxQueryCount = 100;

    /**
     * Counts only ASCII A–Z and a–z and needs strictly more than half. "abc1" gives 3 > 2 and
     * returns true; "ab12" gives 2 > 2 and returns false; an empty string returns false.
     */
    public static boolean isMostlyLatin(String str) {
        int strLength = str.length();
        int latinCharNum = 0;

        for (int i = 0; i < strLength; i++) {
            char c = str.charAt(i);
            if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z'))) {
                latinCharNum++;
            }
        }

        return (latinCharNum > strLength / 2);
    }

    public static boolean containsChinese(String str) {
    	return chinesePattern.matcher(str).find(); 
    }
    
    public String translate(Context context, String queryWords,
			LangDirection direction) {
		String code = "querysdk_translate";

    	if(ImageFileHelper.isAuthorized()){
			int status = -1;
			
			// Latin detection runs first, so text that is mostly ASCII letters goes to e2c even if
			// it contains Chinese. Text matching neither test leaves status at -1.
			if (direction == LangDirection.AUTO) {
				if (isMostlyLatin(queryWords)) {
					status = getInstance().loadLanguage("e2c");
				} else if (containsChinese(queryWords)) {
					status = getInstance().loadLanguage("c2e");
				}
			} else if (direction == LangDirection.EN2CH) {
				status = getInstance().loadLanguage("e2c");
			} else if (direction == LangDirection.CH2EN) {
				status = getInstance().loadLanguage("c2e");			
			}
			
			// Any nonzero status, including 1 for a direction that is not installed, returns
			// without logging a stats event.
			if (status != 0) {
				return null;
			}
			
			byte[] data = new byte[bufferSize];
			int datalen = getInstance().translatorPara(queryWords.getBytes(), data);
			if (datalen < 1) {
				StatsLogger.logTranslate(code, queryWords, "failed", null, null);
	        	return null;
			}
			 
			// Only the first datalen bytes are decoded, using the platform default charset, the
			// same charset used to encode the query.
			String strData = new String(data, 0, datalen);
			if (TextUtils.isEmpty(strData)) {
				StatsLogger.logTranslate(code, queryWords, "failed", null, null);
				return null;
			}
			StatsLogger.logTranslate(code, queryWords, "successed", null, null);
			return strData;
    	}
    	else{
    		Log.e("ChDictor", "This application may be not init or authorized,please use YouDaoApplication init");
    	}
    	return null;
	}

    public void release() {
    	getInstance().destroy();
    	initialized = false;
    }
}
