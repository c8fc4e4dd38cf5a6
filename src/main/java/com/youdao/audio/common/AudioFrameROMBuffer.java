/*
 * Stores audio frames one after another in a file and reads them back by index or in order.
 * byteSizes holds cumulative offsets, so after n frames it has n+1 entries and frame i spans
 * offsets i to i+1. The no-argument getBytes walks the frames through mPos and returns END_BYTES
 * once past the last one.
 */
package com.youdao.audio.common;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * readonly 有序队列
 */
public class AudioFrameROMBuffer {

    /**
     * END_BYTES and EMPTY_BYTES are distinct instances, and callers detect the end by identity, as
     * getBytes() does, not by length.
     */
    public static final byte[] END_BYTES = new byte[0];
    public static final byte[] EMPTY_BYTES = new byte[0];

    public File mAudioFrameFile;
    public RandomAccessFile mAudioFrameCache;
    public ArrayList<Integer> byteSizes = new ArrayList<>();
    public int mPos = -1;

    public AudioFrameROMBuffer(File file) {
        try {
            mAudioFrameFile = file;
            mAudioFrameCache = new RandomAccessFile(file, "rw");
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("buffer 创建失败，请检查 file ");
        }

    }

    public void addBytes(byte[] bytes) {
        try {
            // Frames are written sequentially at the file pointer, so the offsets match file
            // positions only while nothing else seeks between writes. A failed write records no
            // offset.
            mAudioFrameCache.write(bytes, 0, bytes.length);
            if (byteSizes.size() > 0) {
                Integer lastByteSize = byteSizes.get(byteSizes.size() - 1);
                byteSizes.add(byteSizes.size(), lastByteSize + bytes.length);
            } else {
                //初始化后，队列里有两个 0 和 size
                byteSizes.add(byteSizes.size(), 0);
                byteSizes.add(byteSizes.size(), bytes.length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //非线程安全
    public byte[] getBytes() {
        ++mPos;
        byte[] bytes = getBytes(mPos);
        // Reaching the end rewinds to -1, so the next call starts again at frame 0.
        if (bytes == END_BYTES) {
            mPos = -1;
        }
        return bytes;
    }

    public byte[] getBytes(int index) {
        // Frames 100 and 50 bytes long give offsets [0, 100, 150]: index 1 reads 50 bytes from
        // offset 100, and index 2 returns END_BYTES.
        if (index >= (byteSizes.size() - 1)) {
            return END_BYTES;
        }
        Integer startIndex = byteSizes.get(index);
        Integer endIndex = byteSizes.get(index + 1);
        Integer size = endIndex - startIndex;
        try {
            mAudioFrameCache.seek(startIndex);
            byte[] readBuffer = new byte[size];
            mAudioFrameCache.read(readBuffer, 0, size);
            return readBuffer;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return END_BYTES;
    }

    /**
     * Counts offsets, not frames: one more than the frame count, or 0 when empty.
     */
    public int getSize() {
        return byteSizes.size();
    }

    public void releaseCache() {
        try {
            mAudioFrameCache.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //删除缓存文件
            mAudioFrameFile.delete();
        }

    }

    /**
     * Seeks to 0 without truncating the file, so new frames overwrite old bytes from the start and
     * the cleared offsets hide any left over.
     */
    public void resetCache() {
        mPos = -1;
        byteSizes.clear();
        try {
            mAudioFrameCache.seek(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void resetPos() {
        mPos = -1;
    }


    public void setPos(int pos) {
        mPos = pos;
    }
}
