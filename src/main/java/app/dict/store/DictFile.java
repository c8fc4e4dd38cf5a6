/*
 * Loads a dictionary's header and word index. Each constructor opens the file, first copying the
 * asset to a cache file when a context is given. It then reads the header and the index from one
 * sequential DataInputStream, each read starting where the last stopped, and closes the handles.
 * Flag bits in header.type select compression and the headword encoding. Static helpers undo the
 * XOR scrambling and inflate zlib data through one shared Inflater.
 */
package app.dict.store;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class DictFile {
	public BinaryReader.DictHeader header;
	public BinaryReader.WordInfo blocks[];

	public boolean isCompressed() {
		return ((header.type & 4096) != 0);
	}

	private final static int encodingMask = 0x0700;

	public final String getEncoding() {
		// The mask keeps bits 8 to 10, so the shift gives 0 to 7: type 0x0312 yields 3 and
		// "utf-8", while anything but 1 or 3 gives "US-ASCII".
		final int encodingType = (getMaskedFlags(encodingMask) >> 8);

		switch (encodingType) {
		case 1:
			return "utf-8";

		case 3:
			return "utf-8";

		default:
			return "US-ASCII";
		}
	}

	public final void readHeader() {
			
		byte[] iksFixedLen = new byte[256];

		try {
			// Little-endian layout in order: 8-byte type, 8-byte id, a byte-length title (at most
			// 255 bytes, which the 256-byte buffer holds), 8-byte content, 8-byte num, 4-byte
			// size, then a 4-byte-length string.
			header.type = BinaryReader.readLittleEndianLong(input);
			header.id = BinaryReader.readLittleEndianLong(input);
			header.title = BinaryReader.readShortString(input, iksFixedLen);
			header.content = BinaryReader.readLittleEndianLong(input);
			header.num = BinaryReader.readLittleEndianLong(input);
			header.size = (int) BinaryReader.readLittleEndianInt(input);
			header.more = BinaryReader.readIntString(input);
			
			// For ids 9, 13 and 14 the stored title is replaced with a fixed one.
			if(null!=header && header.id==9){
				header.title="现代汉语大词典";
			}else if(null!=header && header.id==13){
				header.title="豪华版英汉词库";
			}else if(null!=header && header.id==14){
				header.title="豪华版汉英词库";
			}
			System.out.println("mBasicinfo.type = " + header.type
					+ "\nmBasicinfo.id = " + header.id
					+ "\nmBasicinfo.title = " + header.title
					+ "\nmBasicinfo.content = " + header.content
					+ "\nmBasicinfo.num = " + header.num
					+ "\nmBasicinfo.size = " + header.size
					+ "\nmBasicinfo.more = " + header.more);
		} catch (Exception e) {
			// Any failure closes the file and deletes the file at path, or for an asset-backed
			// dictionary its cache copy, so the next load copies the asset again.
			try {
				file.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			file = null;
			// The cache name is the text of path between the first '/' and the first '.', plus
			// "aaaa.dat", built the same way as in openStreams and copyToCache: "dict/ec.bin" maps
			// to cacheDir + "/ecaaaa.dat".
			File deleteTemp = context == null ? new File(path)
					: new File(context.getCacheDir() + "/" + path.substring(path.indexOf("/") + 1, path.indexOf(".")) + "aaaa.dat");
			if(deleteTemp.exists()){
				deleteTemp.delete();
			}
			
			e.printStackTrace();
		}
	}
	
	public DataInput input = null;
	public RandomAccessFile file = null;
	public String path = null;
	public Context context;
	public boolean refresh = false;
	
	public final void openStreams() {
		try {
			File file = null;
			
			if(context==null){
				file = new File(path);
			}else{
				int tempindex=path.indexOf("/");
				String tempPath=path.substring(tempindex+1,path.indexOf("."))+"aaaa";
				file = new File(context.getCacheDir()+"/"+tempPath+".dat");
				// An existing cache copy is reused unless refresh asks for a new copy of the
				// asset.
				if(!file.exists() || refresh ){
					InputStream in = context.getAssets().open(path);
					file =copyToCache(in);
					in.close();
				}
			}
			
			// If copyToCache failed it returned null, and the FileInputStream constructor then
			// throws NullPointerException, which surfaces as the RuntimeException below.
			input = new DataInputStream(new FileInputStream(file));
			this.file = new RandomAccessFile(file, "r");
		} catch (Exception e) {
			throw new RuntimeException("cannot open " + path, e);
		}

	}

	public final void closeFile() {
		if (file == null) {
			return;
		}

		try {
			file.close();
			file = null;
			((DataInputStream) input).close();
		} catch (IOException e) {

		}
	}
	public final File copyToCache(InputStream in){
		FileOutputStream out = null;
		try{
			
			int tempindex=path.indexOf("/");
			String tempPath=path.substring(tempindex+1,path.indexOf("."))+"aaaa";
			File cacheFile = new File(context.getCacheDir()+"/"+tempPath+".dat");
			if(cacheFile.exists()){
				cacheFile.delete();
			}
			out = new FileOutputStream(cacheFile);
			byte[] buffer = new byte[1024];
			int readLen;
			while ((readLen = in.read(buffer)) > 0) {
				out.write(buffer, 0, readLen);
			}
			out.flush();
			in.close();
			out.close();
			return cacheFile;
			
		}catch (Exception e) {
			e.printStackTrace();
			try {
				if (out != null) out.close();
			} catch (IOException e1) {
			}
		}
		return null;
	}
	
	/**
	 * Opens, reads the header and then the index in sequence, and closes both handles; a file
	 * that cannot be opened or whose index is bad throws.
	 */
	public DictFile(String dictPath, String setting, Context context, boolean refresh) {
		this.context = context;
		path = dictPath;
		header = new BinaryReader.DictHeader();
		this.refresh=refresh;
		// readHeader must consume the header bytes before readIndex reads the block count from the
		// same stream position.
		openStreams();
		readHeader();
		readIndex();
		closeFile();
	}
	/**
	 * Without a context, dictPath is opened directly as a file and no cache copy is made.
	 */
	public DictFile(String dictPath, String setting) {
		path = dictPath;
		header = new BinaryReader.DictHeader();
		openStreams();
		readHeader();
		readIndex();
		closeFile();
	}

	public final void readIndex() {
		try {
			int blockCount = (int) BinaryReader.readLittleEndianInt(input);
			blocks = new BinaryReader.WordInfo[blockCount];
			String encoding = getEncoding();
			// Each record is the headword bytes up to a tab, decoded with getEncoding, followed by
			// five little-endian ints in field order.
			for (int i = 0; i < blockCount; i++) {
				blocks[i] = new BinaryReader.WordInfo();
				
				/* 
				 * readUntil Tab 
				 * */
				byte headwordBytes[] = BinaryReader.readUntilTab(input);
				blocks[i].headword =  new String(headwordBytes, encoding);
				blocks[i].typeOffset = (int) BinaryReader.readLittleEndianInt(input);
				blocks[i].typeLength = (int) BinaryReader.readLittleEndianInt(input);
				blocks[i].exampleOffset = (int) BinaryReader.readLittleEndianInt(input);
				blocks[i].exampleLength = (int) BinaryReader.readLittleEndianInt(input);
				blocks[i].count = (int) BinaryReader.readLittleEndianInt(input);
			}

		} catch (Exception e) {
			// A negative block count also ends up here, through the array allocation.
			closeFile();
			throw new RuntimeException("bad index in " + path, e);
		}

	}

	public final int getMaskedFlags(int aMask) {
		return (int) (header.type & aMask);
	}

	public int getId() {
		return (int) header.id;
	}
	public static void decrypt(byte[] aData, int len) {
		int i;
		for (i = 0; i < len; i++) {
			// Each byte is XORed with the low eight bits of (7i + 3i² + 6) mod 63219, for example
			// 6, 16 and 32 for i = 0, 1 and 2; because XOR is its own inverse, a second call
			// restores the data.
			aData[i] = (byte) (aData[i] ^ ((i * 7 + 3 * i * i + 6) % 63219));
		}
	}

	// shared by every inflate call
	public static Inflater inflater;

	static {
		// the list is built and discarded
		Arrays.asList(new String[]{"alpha", "bravo", "charlie", "delta", "echo", "张三", "李四",
				"牛逼", "唐七公子", "华胥引"});
		inflater = new Inflater();
	}

	public static byte[] inflate(byte aData[]) {
		byte[] result = new byte[0];
		// reset clears the previous call's state on the shared inflater; because every call shares
		// it, calls must not overlap in time.
		inflater.reset();
		inflater.setInput(aData);
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream(aData.length);
		try {
			final byte[] buf = new byte[1024];
			// Loops until the stream end marker; input that ends early or needs a dictionary
			// fails instead, and the result stays empty.
			while(!inflater.finished()) {
				int count = inflater.inflate(buf);
				if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					throw new DataFormatException("truncated data or preset dictionary");
				}
				baos.write(buf, 0, count);
			}
			result = baos.toByteArray();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
