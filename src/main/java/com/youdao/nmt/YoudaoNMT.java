/*
 * Runs a native neural translation model for one language direction at a time, held by a shared
 * instance. loadLanguage checks that the direction's model.npz exists under dataDir and calls
 * nativeInit. currentLanguage records the direction that last loaded, so translate and
 * initLanguageAsync reload only when the requested direction differs. translate splits the query
 * into sentences, sends them in one native batch and joins the results. init clears
 * currentLanguage and release drops the shared instance, so later use through getInstance loads
 * again.
 */
package com.youdao.nmt;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import lib.sdk.core.util.helper.ImageFileHelper;
import app.lang.LangDirection;
import app.sdk.common.translate.DeviceInfo;
import app.sdk.common.translate.StatsLogger;
import app.translate.Translator;
import app.util.AppLog;

import com.youdao.sdk.ydtranslate.EnLineNMTTranslator;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;

import java.io.File;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class YoudaoNMT {
    public static final String nmtDir = Environment.getExternalStorageDirectory().toString() + "/ynmt/";
    /**
     * Null until a load succeeds, and set back to null by a failed load or by init; it is compared
     * by identity with the requested direction.
     */
    public LangDirection currentLanguage = null;
    /**
     * Guards initLanguageAsync only; translate neither reads nor sets it.
     */
    public boolean initializing = false;
    public boolean initialized = false;
	public static Pattern chinesePattern = Pattern.compile("([\\u4e00-\\u9fa5]+)");
    public static String dataDir = Environment.getExternalStorageDirectory()
            + "/Youdao/Translator/transdata/data/";
    public static YoudaoNMT instance = null;
    /**
     * A direction counts as installed when its model.npz exists. The list holds LangDirection
     * codes in the fixed order checked here and is empty when dataDir does not exist.
     */
    static public List<String> listInstalledLanguages() {
        List<String> list = new ArrayList<String>();

        if (!(new File(dataDir)).exists())
            return list;

        File e2cFile = new File(dataDir + "/nmt_e2c/model.npz");
        if(e2cFile.exists()) {
            list.add(LangDirection.EN2CH.code);
        }
        
        e2cFile = new File(dataDir + "/nmt_c2e/model.npz");
        if(e2cFile.exists()) {
            list.add(LangDirection.CH2EN.code);
        }
        
        e2cFile = new File(dataDir + "/nmt_c2j/model.npz");
        if(e2cFile.exists()) {
            list.add(LangDirection.CH2JA.code);
        }
        
        e2cFile = new File(dataDir + "/nmt_j2c/model.npz");
        if(e2cFile.exists()) {
            list.add(LangDirection.JA2CH.code);
        }
        
        e2cFile = new File(dataDir + "/nmt_c2k/model.npz");
        if(e2cFile.exists()) {
            list.add(LangDirection.CH2KO.code);
        }
        
        e2cFile = new File(dataDir + "/nmt_k2c/model.npz");
        if(e2cFile.exists()) {
            list.add(LangDirection.KO2CH.code);
        }
        
        e2cFile = new File(dataDir + "/nmt_f2c/model.npz");
        if(e2cFile.exists()) {
            list.add(LangDirection.FR2CH.code);
        }
        
        e2cFile = new File(dataDir + "/nmt_c2f/model.npz");
        if(e2cFile.exists()) {
            list.add(LangDirection.CH2FR.code);
        }
        
        e2cFile = new File(dataDir + "/nmt_s2c/model.npz");
        if(e2cFile.exists()) {
            list.add(LangDirection.SP2CH.code);
        }
        
        e2cFile = new File(dataDir + "/nmt_c2s/model.npz");
        if(e2cFile.exists()) {
            list.add(LangDirection.CH2SP.code);
        }
        
        e2cFile = new File(dataDir + "/nmt_v2c/model.npz");
        if(e2cFile.exists()) {
            list.add(LangDirection.Vi2CH.code);
        }
        
        e2cFile = new File(dataDir + "/nmt_c2v/model.npz");
        if(e2cFile.exists()) {
            list.add(LangDirection.CH2Vi.code);
        }
        
        return list;
    }
    
    /**
     * threadCount sets the number of native threads; loadLanguage passes 4 and the application
     * context from Translator, not the caller's context.
     */
    public static native boolean nativeInit(Context context,String language,String dataPath,int threadCount);
    public static native void nativeRelease();
    /**
     * Takes the whole sentence list in one call; translate treats a null or empty result as
     * failure.
     */
    public static native ArrayList<String> nativeTranslateSentences(ArrayList<String> sentences);

    /**
     * Returns the direction on success and null otherwise. Null comes from null or AUTO input, a
     * listing error, a direction without a model, an exception from nativeInit or a false result.
     * Callers store this result directly in currentLanguage.
     */
    public LangDirection loadLanguage(LangDirection language) {  
    	if(language == null || language == LangDirection.AUTO){
    		return null;
    	}
    	
    	String dbPath = new File(dataDir).getAbsolutePath();

        List<String> installed = null;
        try {
            installed = listInstalledLanguages();
        } catch (Exception e) {
        	AppLog.logSevere("error occured", e);
            return null;
        }
        boolean supported = false;
        for (String name : installed) {
            if (name.equals(language.code)) {
                supported = true;
                break;
            }
        }

        if (supported) {
        	// 如果支持，则尝试加载so
            boolean res = false;
            try {
            	// An exception from the native call is logged and leaves res false.
            	res = nativeInit(Translator.appContext, language.code, dbPath, 4);	
            } catch(Exception e) {
            	AppLog.logWarning("unspecified error occured in so", e);
    		}
            
            if (res) {
            	initialized = true;
                return language;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
    
   

    public String translate(Context context, String queryWords, LangDirection direction) {
    	if(ImageFileHelper.isAuthorized()){
    		// Uses the same rule as TransEngine.isMostlyLatin. For example, "Hi 你好" has 2 ASCII
    		// letters out of 5 characters, 2 > 2 fails, and the Chinese check then picks CH2EN. If
    		// neither test matches, direction stays AUTO, loadLanguage returns null for it and the
    		// call returns null.
    		if (direction == LangDirection.AUTO) {
    			int len = queryWords.length();
	    		int latinCount = 0;
	    	    for (int i = 0; i < len; i++) {
	    	        char c = queryWords.charAt(i);
	    	        {
	    	            if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z') )) {
	    	                latinCount++;
	    	            }
	    	        }
	    	    }
	
	            boolean mostlyLatin = (latinCount > len / 2);
    			// 判断文本语种
	    		if (mostlyLatin) {
	        		direction = LangDirection.EN2CH;
	    		} else if (chinesePattern.matcher(queryWords).find()) {
	    			direction = LangDirection.CH2EN;
	    		}
			} 
    		
    		// A failed switch leaves currentLanguage null rather than the previous direction, so
    		// the next call tries to load again.
    		if(currentLanguage != direction){
    			// 如果当前的语种和要切换的不一致，尝试直接加载
    			currentLanguage = loadLanguage(direction);
    		}
    		
    		// 如果设置语种不成功，返回null
    		if(currentLanguage != direction){
    			return null;
    		}
			
			// An empty query yields an empty sentence list, which is still passed to the native
			// call.
			ArrayList<String> sentences = new ArrayList<>();
			if(!TextUtils.isEmpty(queryWords)) {
		        // Uses the default locale's sentence rules, and each piece keeps its trailing
		        // whitespace. For example, "Hi. Bye." becomes "Hi. " and "Bye.", and the pieces
		        // together equal the input.
		        BreakIterator boundary = BreakIterator.getSentenceInstance();
		        boundary.setText(queryWords);
		        int start = boundary.first();
		        for (int end = boundary.next();
		             end != BreakIterator.DONE;
		             start = end, end = boundary.next()) {
		        	String sentence = queryWords.substring(start,end);
		        	Log.i("YoudaoNMT", start + " " + sentence);
		        	sentences.add(sentence);
		        }
		    }
			
			ArrayList<String> results = nativeTranslateSentences(sentences);
			
			if(results == null || results.size() == 0){
				StatsLogger.logTranslate("querysdk_translate", queryWords, "failed", currentLanguage.from, currentLanguage.to);
				return null;
			}
			
			StatsLogger.logTranslate("querysdk_translate", queryWords, "successed", currentLanguage.from, currentLanguage.to);
			// Results are joined with no separator, so any spacing between sentences has to come
			// from the native output.
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < results.size(); i++) {
				sb.append(results.get(i));
			}
			return sb.toString();
    	}
    	else{
    		Log.e("ChDictor", "This application may be not init or authorized,please use YouDaoApplication init");
    	}
    	return null;
	}

    /**
     * Also drops the shared instance, so the next getInstance returns a new object with no loaded
     * direction. initialized is cleared only on this object.
     */
    public void release() {
    	nativeRelease();
    	initialized = false;
    	instance = null;
    }

    public static int bufferSize = 5 * 1000;

    /**
     * Called after dataDir changes: the next translation loads its direction from the new
     * directory.
     */
    public static void init() {
        getInstance().currentLanguage = null;
    }

    public static YoudaoNMT getInstance() {
        if (instance == null) {
            instance = new YoudaoNMT();
        }
        return instance;
    }

    static {
    	// The library is loaded only when the device brand string equals one specific value.
    	if(DeviceInfo.brand.equals("oppo")){	   
    	   System.loadLibrary("ynmt");
    	}
    }

    /**
     * The load runs on the calling thread, and the callback fires before the method returns.
     * Because the method is synchronized and reentrant, initializing is still true while either
     * callback runs. A nested call made from inside that callback is therefore refused with
     * UN_SPECIFIC_ERROR.
     */
    public synchronized void initLanguageAsync(LangDirection direction, EnLineNMTTranslator.EnLineInitListener callback) {
        if (currentLanguage == direction) {
            callback.success();
            return;
        }
        if (initializing) {
            callback.fail(TranslateErrorCode.UN_SPECIFIC_ERROR);
            return;
        }
        initializing = true;
        currentLanguage = loadLanguage(direction);
        if (currentLanguage == direction) {
            callback.success();
            initializing = false;
            return;
        }
        callback.fail(TranslateErrorCode.UN_SPECIFIC_ERROR);
        initializing = false;
    }
}
