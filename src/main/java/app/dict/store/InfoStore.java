/*
 * Looks up a word's info strings in bucketed text files chosen by the word's hash, keeping found
 * results in one static map per suffix. Lookups check the map first, read the bucket file on a
 * miss, and cache only hits.
 */
package app.dict.store;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InfoStore {
	public static final String[] EMPTY = new String[0];

	final private static int CACHE_SIZE = 100;
	/**
	 * Small caches of a word's phoInfo and posInfo. A map is cleared
	 * once it holds more than CACHE_SIZE entries.
	 */

	final public static Map<String, String[]> phoInfoCache = new ConcurrentHashMap<String, String[]>();
	final public static Map<String, String[]> posInfoCache = new ConcurrentHashMap<String, String[]>();
	
	public static String[] readInfoFromFile(String key, String suffix) {
		File file;
		BufferedReader br = null;
		String line = null;
		int pos;
		String word;
		
		// The remainder lies in -1023..1023, so index is 0..1023; suffix "posInfo" with index 17
		// names the file Lemmatizer.dictDir + "posInfo17".
		int index = Math.abs(key.hashCode() % 1024);
		file = new File(Lemmatizer.dictDir + suffix + index);
		try {
			if(Lemmatizer.appContext == null){
				br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			}else{
				br = new BufferedReader(new InputStreamReader(Lemmatizer.appContext.openFileInput(Lemmatizer.dictDir + suffix + index)));
			}
			
			while ((line = br.readLine()) != null) {
				pos = line.indexOf("@");
				// Lines have the form word@info@info; a line without @ is skipped.
				if (pos < 0) {
					continue;
				}
				word = line.substring(0, pos);
				// A line "a@b@c" gives word "a" and infos ["b", "c"]; matching ignores case, and
				// the first matching line wins.
				String[] infoStrs=line.substring(pos+1).split("@");
				if (word.equalsIgnoreCase(key)) {
					  return infoStrs;
				}
			}

		} catch (IOException e) {
		} finally{
			try{
				br.close();
			}catch(Exception e){
			
			}
		}

		// Null means either no line matched or the file could not be read, since the IOException
		// is swallowed.
		return null;
	}
	public synchronized void putCapped(Map<String, String[]> map, String key,
			String[] info){
		// With 101 entries the map is over the cap, so the next put clears it and leaves only the
		// new entry.
		if(map.size() > CACHE_SIZE){
			map.clear();
		}
		map.put(key, info);
	}
	/**
	 * this function is the main method of phoInfo
	 */
	public String[] getPhoInfo(String key) {
		final String[] hit  = phoInfoCache.get(key);
		if(hit != null){
			return hit;
		}
		
		final String suffix = "phoInfo";
		
		final String[] info = readInfoFromFile(key, suffix);
		
		if(info != null){
			putCapped(phoInfoCache, key, info);
			return info;
		}
		
		// Misses are not cached, so each lookup of an unknown word reads its bucket file again.
		return EMPTY;
	}
	/**
	 * this function is the main method of posInfo
	 */
	public String[] getPosInfo(String key) {
		final String[] hit = posInfoCache.get(key);
		if (hit != null) {
			return hit;
		}
		
		final String suffix = "posInfo";
		final String[] info = readInfoFromFile(key, suffix);
		if (info != null) {
			putCapped(posInfoCache, key, info);
			return info;
		}
		
		return EMPTY;
	}
}
