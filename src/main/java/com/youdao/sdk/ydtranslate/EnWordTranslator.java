/*
 * Offline word lookup that routes by language pair. Pairs involving English go through
 * DictParser's native dictionary. Other pairs use a DictFile from lanPaserMap with a two-level
 * search: a binary search picks a block, the block's index entries are decoded and cached in
 * DictCache, a second binary search finds the word, and its definition is read from the block's
 * definition data. The constructors and both init methods set the shared static Lemmatizer.dictDir
 * and clear Lemmatizer.loaded so base forms are reloaded from the new directory. When the exact
 * word is not found, its base forms are tried.
 */
package com.youdao.sdk.ydtranslate;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.support.util.common.helper.ImageFileHelper;
import lib.sdk.dict.model.DictEntry;
import app.translate.Language;
import lib.sdk.core.base.LanguagePairChecker;
import app.sdk.common.translate.StatsLogger;
import app.util.AppLog;
import lib.sdk.core.offline.dict.ConvertInitTask;
import app.dict.store.DictCache;
import app.dict.store.BinaryReader;
import app.dict.store.BinaryReader.IndexEntry;
import app.dict.store.DictLoader;
import app.dict.store.DictFile;
import app.dict.store.Lemmatizer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnWordTranslator {
	public interface EnWordInitListener {
		public void success();
		public void fail(TranslateErrorCode error);
	}
	public String dictFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Youdao/localdict/";
	/**
	 * lookupSimple passes whether this is non-null to DictParser.lookUp as the asset-mode flag.
	 */
	public Context context;
	public boolean updateDict;
	public EnWordTranslator(){}
	/**
	 * The flag true makes DictParser treat the path as absolute; the Lemmatizer is pointed at the
	 * same directory and marked unloaded.
	 */
	public EnWordTranslator(Context context,String absoultPath){
		this.context = context;
		DictParser.setDataFile(absoultPath, true);

		dictFilePath = absoultPath;
		Lemmatizer.dictDir = dictFilePath;
		Lemmatizer.loaded = false;
	}
	/**
	 * Same as the context constructor but with no context, so English lookups run in file mode.
	 */
	public EnWordTranslator(String absoultPath,boolean flag){
		dictFilePath = absoultPath;
		Lemmatizer.dictDir = dictFilePath;
		Lemmatizer.loaded = false;
		DictParser.setAbsoultDataFile(absoultPath);
	}
	/**
	 * Both the Lemmatizer and DictParser resolve the relative name against the external storage
	 * root.
	 */
	public EnWordTranslator(String file){
		initOfflineLib(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+file);
		DictParser.setDataFile(file, false);
	}
	private void initOfflineLib(String path) {
		dictFilePath = path;
		Lemmatizer.dictDir = dictFilePath;
		Lemmatizer.loaded = false;
	}
	public static boolean isInited(){
		return DictParser.isInited();
	}
	/**
	 * Keyed by TranslateParameters.getTranslateType(). lookupSimple reads it, and a missing key
	 * makes it log "Please init" and return null.
	 */
	public static Map<String,DictFile> lanPaserMap = new HashMap<String,DictFile>();
	/**
	 * These three arrays are index-aligned: entry i of lans and tips belongs to dats[i].
	 */
	public static String[] dats = new String[]{
		"zhja.dat",
		"jazh.dat",
		"zhko.dat",
		"kozh.dat",
		"zhfr.dat",
		"frzh.dat",
		"es.dat",
		"zhvi.dat",
		"vizh.dat",
		"enhi.dat",
	};
	public static String[] lans = new String[]{
		Language.CHINESE.code + "-" + Language.JAPANESE.code,
        Language.JAPANESE.code + "-" + Language.CHINESE.code,
        Language.CHINESE.code + "-" + Language.KOREAN.code,
        Language.KOREAN.code + "-" + Language.CHINESE.code,
        Language.CHINESE.code + "-" + Language.FRENCH.code,
        Language.FRENCH.code + "-" + Language.CHINESE.code,
        Language.CHINESE.code + "-" + Language.SPANISH.code,
        Language.CHINESE.code + "-" + Language.Vietnamese.code,
        Language.Vietnamese.code + "-" + Language.CHINESE.code,
        Language.ENGLISH.code + "-" + Language.HINDI.code
	};
	public static String[] tips = new String[]{
		"zhja dict ",
		"jazh dict ",
		"zhko dict ",
		"kozh dict ",
		"zhfr dict ",
		"frzh dict ",
		"es dict ",
		"zhvi dict ",
		"vizh dict ",
		"enhi dict "
	};
    /**
     * 在后台线程中初始化词典
     */
    public void init(EnWordInitListener listener, boolean fromAssets) {
        // Each call starts a new background thread running DictLoader.
        new Thread(new DictLoader(this,fromAssets, listener)).start();
    }
    /**
     * 在后台线程中按语言方向初始化词典
     */
    public synchronized void init(EnWordInitListener listener,String dictFilePath,WordConvert convert,boolean updateDict) {
		this.dictFilePath = dictFilePath;
		if(convert == WordConvert.EN2CH){
			this.dictFilePath = dictFilePath;
	        Lemmatizer.dictDir = dictFilePath;
	        Lemmatizer.loaded = false;
			DictParser.setAbsoultDataFile(dictFilePath);
		}
        new Thread(new ConvertInitTask(this,convert,updateDict, dictFilePath, listener)).start();
    }

    /**
     * Returns null for empty input, an unsupported pair or a missing authorization. Otherwise it
     * tries the query and then each base form in order, returning the first hit. Exceptions are
     * logged and counted as a failed lookup, and null is returned.
     */
    public Translate lookupNative(String query, TranslateParameters tps) {
        if (TextUtils.isEmpty(query)) {
            AppLog.logSevere("input is null",null);
            return null;
        }
        if (!LanguagePairChecker.isSupported(tps.getFrom().code, tps.getTo().code)) {
            return null;
        }
        if (!ImageFileHelper.isAuthorized()) {
            return null;
        }
        Translate translate = null;
        try {
            translate = lookupSimple(query,tps);
            if (translate == null) {
                List<String> results = Lemmatizer.getInstance().getBaseForms(query);
                if (results.size() > 0) {
                    for (String baseForm : results) {
                        Translate baseFormResult = lookupSimple(baseForm,tps);
                        if (baseFormResult != null) {
                            return baseFormResult;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logSevere("word translate unspecified error occured", e);
            StatsLogger.logTranslate("querysdk_lookup",query, "failed", tps.getFrom(), tps.getTo());
        }
        if (translate == null) {
            AppLog.logWarning("find no word", null);
        }
        return translate;
    }
    /**
     * Reports through the listener instead of a return value: it rejects empty input and input
     * longer than 5000 characters, and otherwise runs the lookup only when authorized.
     */
    public void lookupNative(String query, TranslateParameters tps,String taskId, TranslateListener listener) {
        if (TextUtils.isEmpty(query)) {
            listener.onError(TranslateErrorCode.INPUT_PARAM_ILLEGAL, taskId);
            AppLog.logSevere("input is null", null);
            return;
        }
        int len = query.length();
        if (len > 5000) {
            AppLog.logSevere("more than the maximum characters of queries.", null);
            listener.onError(TranslateErrorCode.TRANS_MAX_QUERY_LENGTH_ERROR,taskId);
            return;
        }

        if (!tps.getFrom().equals(Language.CHINESE) && !tps.getTo().equals(Language.CHINESE)) {//必须有一方是中文
            listener.onError(TranslateErrorCode.INPUT_PARAM_ILLEGAL_NOT_SPPORT_LANG, taskId);
            AppLog.logSevere("from or to must be one Chinese", null);
            return;
        }

        if (ImageFileHelper.isAuthorized()) {
            Translate translate = null;
            try {
                translate = lookupSimple(query,tps);
                if (translate == null) {
                    // Base forms are tried only when the source language is English.
                    if (tps.getFrom()==Language.ENGLISH) {
                        List<String> results = Lemmatizer.getInstance().getBaseForms(query);
                        if (results.size() > 0) {
                            for (String baseForm : results) {
                                Translate baseFormResult = lookupSimple(baseForm, tps);
                                if (baseFormResult != null) {
                                    listener.onResult(baseFormResult, query, taskId);
                                }
                            }
                        }
                    }

                }
                if (translate == null) {

                    AppLog.logWarning("find no word", null);
                    listener.onError(TranslateErrorCode.UN_SPECIFIC_ERROR, taskId);
                    return;
                }
                listener.onResult(translate, query, taskId);
            } catch (Exception e) {
                AppLog.logSevere("word translate unspecified error occured", e);
                listener.onError(TranslateErrorCode.UN_SPECIFIC_ERROR, taskId);
                StatsLogger.logTranslate("querysdk_lookup",query, "failed", tps.getFrom(), tps.getTo());
            }
        } else {
            AppLog.logSevere("This application may be not init or authorized,please use YouDaoApplication init",null);
            listener.onError(TranslateErrorCode.INPUT_PARAM_ILLEGAL_KEY_INVALID, taskId);
        }
    }

	public void setUpdateDict(boolean updateDict) {
		this.updateDict = updateDict;
	}
	/**
	 * Builds a Translate from a DictEntry, or returns null when the dictionary is missing or the
	 * entry has no explanations; each outcome is logged to StatsLogger.
	 */
	private Translate lookupSimple(String query, TranslateParameters tps) {
		Translate translate = new Translate();
		DictEntry entry = null;

		int result = -1;
		// Pairs with no English side use a DictFile from lanPaserMap; all other pairs go to
		// DictParser.
		if(tps.getFrom()!=Language.ENGLISH && tps.getTo()!=Language.ENGLISH){
			DictFile dict = lanPaserMap.get(tps.getTranslateType());
			// lanType is the two codes joined with no separator; it is used in the error message
			// and in DictEntry.create.
			String lanType = tps.getFrom().code + tps.getTo().code;
			if (dict == null) {
				AppLog.logSevere("Please init "+lanType +" first",null);
				return null;
			}
			// 在块索引中二分查找词所在的块
			if (query != null) {
				// Finds the block whose headword equals the query ignoring case, or else the last
				// block whose headword sorts before it. With headwords [apple, cat, dog] and the
				// query "bee", lo ends at 1, giving block 0. A query before the first headword
				// gives -1, meaning no block.
				int lo = 0;
				int hi = dict.blocks.length - 1;
				boolean found = false;
				while (lo <= hi) {
					// Shift binds more loosely than minus, so this is (hi - lo) / 2 + lo, which
					// stays in range for large indexes.
					int mid = (hi - lo >> 1) + lo;
					int cmp = dict.blocks[mid].headword.compareToIgnoreCase(query);
					if (cmp == 0) {
						result = mid;
						found = true;
						break;
					}
					if (cmp < 0) {
						lo = mid + 1;
					} else {
						hi = mid - 1;
					}
				}
				if (!found) {
					result = lo - 1;
					if (result < 0 || result >= dict.blocks.length) {
						result = -1;
					}
				}
			}
			String word = "";

			if (result != -1) {
			    // Cache key combining the dictionary id and the block number, so blocks from
			    // different dictionaries do not collide.
			    String key = dict.getId() + ":" + result;
			    if(!DictCache.getInstance().contains(key)){
			        dict.openStreams();
		        	int offset = dict.blocks[result].typeOffset;
		    		int len = dict.blocks[result].typeLength;
		    		int count = dict.blocks[result].count;
		    		
		    		IndexEntry[] entrys = new IndexEntry[0];
		    		try {
		    			// Offsets and lengths are checked against the file before reading. Any
		    			// failure is caught below, and an empty array is still cached, so that
		    			// block yields no matches until it is evicted.
		    			if (offset < 0 || len < 0 || count < 0 || (long) offset + len > dict.file.length()) {
		    				throw new IOException("invalid word block " + result);
		    			}
		    			byte[] ens = new byte[len];
		    			dict.file.seek(offset);
		    			dict.file.read(ens, 0, ens.length);
                        // Compressed blocks are decrypted in place before they are inflated.
                        if (dict.isCompressed()) {
                            DictFile.decrypt(ens, len);
                        }
		    			byte[] enByte = DictFile.inflate(ens);
		    			// 每条至少占 5 字节
		    			if (count > enByte.length / 5) {
		    				throw new IOException("invalid word count in block " + result);
		    			}
		    			entrys = new IndexEntry[count];
		    			String charsetName = dict.getEncoding();
		    			int index = 0;
		    			for (int i = 0; i < count; ++i) {  // 每条: [词条字节] [1字节分隔] [4字节偏移]
		    				entrys[i] = new IndexEntry();
		    				byte[] bs = BinaryReader.readBytesUntilTab(enByte, index);
		    				// Keys are decoded with the dictionary's own encoding. Each offset is
		    				// a big-endian position inside the block's inflated definition data.
		    				entrys[i].key = new String(bs, charsetName);
		    				
		    				index += bs.length + 1;
		    				entrys[i].offset = (int) BinaryReader.readBigEndianInt(enByte, index);
		    				index += 4;
		    			}
		    		} catch (Exception e) {
		    			e.printStackTrace();
		    		}
		    		DictCache cache = DictCache.getInstance();
		    		cache.indexMap.put(key,entrys);
		    		cache.pendingQueue.add(key);
		    		// Keeps a first-in, first-out queue of at most 50 cached blocks; adding the
		    		// 51st removes the oldest key and its entries.
		    		if(cache.pendingQueue.size()>50){
		    			String evictedKey = cache.pendingQueue.poll(); //retrieves and removes.head poll()
		    			if(!ImageFileHelper.isEmpty(evictedKey)){
		    				cache.indexMap.remove(evictedKey);
		    			}
		    		}
		    		// The file is closed after each block read and reopened below for the
		    		// definition.
		    		dict.closeFile();
			    }
				
    			int pos = -1;
    			IndexEntry[] entries = null;
    			DictCache cache = DictCache.getInstance();
    			if (cache.contains(key)) {
    				entries = cache.indexMap.get(key);
    				
    				// Lower-bound search: L ends at the first entry whose key is not less than the
    				// query, ignoring case. An empty array leaves L at 0, and the check below
    				// turns that into -1.
    				int L = 0;int R = entries.length - 1;
    				String lowerQuery = query.toLowerCase();
    				while(L<R){
    					int M = (R-L>>1)+L;
    					if(entries[M].key.compareToIgnoreCase(lowerQuery)>=0){
    						R = M;
    					}else{
    						L = M+1;
    					}
    				}
    				if(entries.length == 0 || entries[L].key.compareToIgnoreCase(lowerQuery)<0)L=-1;
    				int n = L;
    				pos = -1;
    				if(n>=0 && n<entries.length){
    					// Scans the run of keys that equal the query ignoring case and prefers one
    					// that matches it exactly, including case.
    					while(n<entries.length &&entries[n].key.toLowerCase().equals(lowerQuery)){
    						if(entries[n].key.equals(query)){
    							pos = n;
    							break;
    						}
    						++n;
    					}
    					// With no exact-case match, the last key in the run that equals the query
    					// ignoring case is used. For ["Apple", "apple"] and the query "APPLE", the
    					// scan ends at 2, steps back to 1, and picks "apple".
    					if(pos == -1){
    						if(n<entries.length){
    							--n;
    							// n is -1 when the first entry from L already differs.
    							if(n>=0 && entries[n].key.toLowerCase().equals(lowerQuery)){
    								pos = n;
    							}
    						}else{
    							--n;
    							if(n<entries.length && entries[n].key.toLowerCase().equals(lowerQuery)){
    								pos = n;
    							}
    						}
    					}
    				}
				} 
    			String substring = "";
    			if(pos!=-1){
    				int offset = entries[pos].offset;
    				int cursor = -1;
    				dict.openStreams();
    				int blockOffset = -1;
    				int len = 0;
    		    	int pLength = 0;
    				String ans = "";
                    cursor = offset;
    	        	// The definition comes from the same block's definition section, and the
    	        	// entry's offset is a cursor into its inflated bytes.
    	        	blockOffset = dict.blocks[result].exampleOffset;
    	    		len = dict.blocks[result].exampleLength;
    	    		try {
    	    			if (blockOffset < 0 || len < 0 || (long) blockOffset + len > dict.file.length()) {
    	    				throw new IOException("invalid definition block " + result);
    	    			}
    	    			byte[] buffer = new byte[len];
    					dict.file.seek(blockOffset);
    		    		dict.file.read(buffer, 0, buffer.length);
                        if(dict.isCompressed()) {
                            DictFile.decrypt(buffer, len);
                        }
    		    		byte[] uncompress = DictFile.inflate(buffer);
    		    		
    		    		// An offset outside the buffer yields an empty string rather than null.
    		    		if (cursor < 0 || cursor >= uncompress.length) {
    		    			ans = substring;
    		    		}else{
    			    		// The top two bits of the first byte choose a length field of 1 to 4
    			    		// bytes; for example, 0x45 masks to 64, which means 2 bytes.
    			    		int widthBits = uncompress[cursor] & 0xc0;
    			    		// 高两位表示长度字段所占的字节数
    			    		switch (widthBits){
    			    		case 0:
    			    			pLength = 1;
    			    			break;
    			    		case 64:
    			    			pLength = 2;
    			    			break;
    			    		case 128:
    			    			pLength = 3;
    			    			break;
    			    		case 192:
    			    			pLength = 4;
    			    			break;
    			    		}
    			    		long readVarInt = BinaryReader.readPartialInt(uncompress, cursor, pLength);
    			    		cursor += pLength;
    			    		try {
								ans = BinaryReader.decodeString(uncompress, cursor, (int) readVarInt);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
								ans = "";
							}catch (IndexOutOfBoundsException e) {
								ans = "";
							}
    		    		}
						
					} catch (IOException e) {
						e.printStackTrace();
						ans = "";
					} catch (IndexOutOfBoundsException e) {
						ans = "";
					}
					dict.closeFile();
					substring = ans;
    			}else{
    				// null means the index had no match, and an empty string means the read
    				// failed; both go to DictEntry.create.
    				substring = null;
    			}
    			word = substring;
			}else{
			    word = null;
			}
			entry = DictEntry.create(word, query, lanType);
		}
		else{
			// DictParser.isInited is also true when only the index file exists, so a lookup can
			// still return null here.
			if (!isInited()) {
				AppLog.logSevere("Please init English dict first",null);
				return null;
			}
			AppLog.logConfig("English dict is ready",null);//这就是简单查询单词
			AppLog.logConfig("start lookup in English dict",null);
			entry = DictParser.lookUp(query,context==null?false:true);
		}
		// Any missing or empty explanation list counts as "not exist" and is logged as a failed
		// lookup.
		if (entry == null || entry.explains == null || entry.explains.size() == 0) {
			AppLog.logSevere("the word "+query+" is not exist",null);
			StatsLogger.logTranslate("querysdk_lookup",query, "failed", tps.getFrom(), tps.getTo());
			return null;
		}
		StatsLogger.logTranslate("querysdk_lookup",entry.word, "successed", tps.getFrom(), tps.getTo());
		AppLog.logConfig("nativeToTranslate"+entry.word, null);
		
		try {
			translate.setExplains(entry.explains);
			translate.setQuery(entry.word);
			translate.setErrorCode(0);
			translate.setPhonetic(entry.phonetic);
			translate.setUkPhonetic(entry.ukPhonetic);
			translate.setUsPhonetic(entry.usPhonetic);
			translate.setFrom(tps.getFrom().code);
			translate.setTo(tps.getTo().code);
			// The le code comes from the non-Chinese side: the target when the source is Chinese,
			// otherwise the source.
			translate.setLe((tps.getFrom()==Language.CHINESE?tps.getTo():tps.getFrom()).leCode);
		} catch (Exception e) {
			AppLog.logWarning("json parse error",e);
		}
		return translate;
	}
}
