/*
 * Decodes dictionary data: static helpers read length-prefixed strings, tab-terminated byte runs
 * and integers, either from a DataInput stream, where integers are little-endian, or at an offset
 * in a byte array, where they are big-endian. Text is decoded with the shared charsetName.
 * DictHeader and WordInfo are plain holders that DictFile fills while parsing a header and an
 * index.
 */
package app.dict.store;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import lombok.SneakyThrows;

public class BinaryReader {
		
		/**
		 * Every string decoder here reads this mutable static, so reassigning it changes decoding
		 * for all callers at once.
		 */
		public static String charsetName = "utf-8";
		
		public static class DictHeader { // file basic info;
			public long type;
			public long id;
			public String title;
			public long content;
			public long num;
			public int size;
			public String more;
		}
		
		public static class WordInfo { // iks info;
			public String headword;
			public int typeOffset;
			public int typeLength;
			public int exampleOffset;
			public int exampleLength;
			public int count;
		}
		
		public static class IndexEntry { // index info;
			public String key;
			public int offset;
		}
		
		public static String readShortString(DataInput aInput, byte[] aBuff) throws IOException {
			// The length byte is unsigned, 0 to 255; aBuff must hold at least that many bytes.
			int iSize = aInput.readUnsignedByte();
			
			// Read chars
			aInput.readFully(aBuff, 0, iSize);
			
			return new String(aBuff, 0, iSize, charsetName);
		}
		
		@SneakyThrows
		public static String readIntString(DataInput aInput) {
			// A negative length makes the array allocation throw, and I/O failures propagate
			// unchecked through SneakyThrows.
			int lenContent = (int)readLittleEndianInt(aInput);
			byte content[] = new byte[lenContent];
			aInput.readFully(content, 0, lenContent);
			return new String(content, 0, lenContent, charsetName);
		}
		
		public static String decodeString(byte abString[], int iOffset, int iLength) throws UnsupportedEncodingException {
			return new String(abString, iOffset, iLength, charsetName);
		}
		
		public static byte[] readUntilTab(final DataInput aInput) throws IOException {			
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while (true) {
				// readByte throws EOFException if the stream ends before a tab; the tab itself is
				// consumed but not returned.
				byte nextb = aInput.readByte();
				if(nextb == '\t') {
					break;
				}
				baos.write(nextb);
			}
			
			return baos.toByteArray();
			
		}
		
		public static byte[] readBytesUntilTab(final byte[] aBytes,int iOffset) {
			byte nextb;
			int count=0,start=iOffset;
			
			// Bytes "ab\t" at iOffset give count 2 and return {'a','b'}; with no tab ahead, the
			// scan runs off the end and throws ArrayIndexOutOfBoundsException.
			nextb=aBytes[iOffset++];
			//should not out of bounds
			while(nextb != '\t') {
				count++;
				nextb=aBytes[iOffset++];
			}
			
			// store to baos
			int index=start+count; 
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			baos.write(aBytes, index-count,count );
			return baos.toByteArray() ;
		}
		
			public static long readBigEndianInt(byte[] aInputIntBytes, int offset) {
				int ch1 = aInputIntBytes[offset++];
				int ch2 = aInputIntBytes[offset++];
				int ch3 = aInputIntBytes[offset++];
				int ch4 = aInputIntBytes[offset++];
				// Shifts run in int before widening to long, so bytes 00 00 01 02 give 258, and a
				// first byte of 0x80 or more gives a negative value.
				return ((ch1 & 0xFF) << 24) | ((ch2 & 0xFF) << 16) | ((ch3 & 0xFF) << 8) | (ch4 & 0xFF);
			}
			
			
			/**
			 * Reads up to four big-endian bytes; returns -1 for more than four.
			 */
			public static long readPartialInt(byte[] aInputIntBytes, int offset, int count) {
				if(count>4)
					return -1;
				//The higher bits of head integer should be set zero.
				//Each byte's convert of signed to unsigned also need a shift.
				int shift=24-8*(4-count);
				int head=0x3f;
				long ret=0;
				for(int i=0;i<count;i++){
					int byt=0xff & aInputIntBytes[offset++];
					byt=(i==0)?byt&head : byt;
					ret|=byt<<shift;
					shift-=8;
				}
				return ret;
			}
				
			@SneakyThrows
			public static long readLittleEndianInt(DataInput aInput){
				byte content[] = new byte[4];
				aInput.readFully(content, 0, 4);
				// The int result is sign-extended into the long: bytes 01 00 00 00 give 1, and FF
				// FF FF FF give -1.
				return ((content[3] & 0xFF)<<24) | ((content[2] & 0xFF)<<16) | ((content[1] & 0xFF)<<8) | (content[0] & 0xFF);
			}
			
			public static long readLittleEndianLong(DataInput aInput) throws IOException {
				byte content[] = new byte[8];
				aInput.readFully(content, 0, 8);
				return ((content[7] & 0xFFL) << 56) | ((content[6] & 0xFFL) << 48) | ((content[5] & 0xFFL) << 40) | ((content[4] & 0xFFL) << 32) | 
					((content[3] & 0xFFL) << 24) | ((content[2] & 0xFFL) << 16) | ((content[1] & 0xFF) << 8 ) | (content[0] & 0xFFL);
			}
			
			
	}
