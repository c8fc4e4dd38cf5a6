/*
 * Holds a map from string keys to IndexEntry arrays and a FIFO queue of strings, shared through
 * one instance that getInstance creates on its first call; contains treats a key mapped to null as
 * absent.
 */
package app.dict.store;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class DictCache {
	
	public HashMap<String, BinaryReader.IndexEntry[]> indexMap = null;
	public Queue<String> pendingQueue = null;

	public static DictCache instance = null;

	public static DictCache getInstance() {
		if (instance == null) {
			instance = new DictCache();
		}
		return instance;
	}

	public DictCache() {
		indexMap = new HashMap<String, BinaryReader.IndexEntry[]>();
		pendingQueue = new LinkedList<String>();
		
	}

	public boolean contains(String entry) {
		return (indexMap.get(entry) != null);
	}

}
