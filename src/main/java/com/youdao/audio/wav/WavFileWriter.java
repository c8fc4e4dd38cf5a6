/*
 * One open RandomAccessFile lives between openFile() and closeFile(). dataSize counts the PCM
 * bytes appended so far, and closeFile() uses it to patch the header. Every public method
 * synchronizes on the writer.
 */
package com.youdao.audio.wav;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes PCM data into a WAV file: a 44-byte header, then the data; closeFile() fills in the RIFF
 * and data sizes.
 */
public class WavFileWriter {

    private static final int HEADER_LENGTH = 44;

    private RandomAccessFile file;
    private long dataSize;

    public synchronized void openFile(String path, int sampleRateInHz, int channels, int bitsPerSample) throws IOException {
        if (file != null) {
            closeFile();
        }
        file = new RandomAccessFile(path, "rw");
        // Truncates an existing file, so bytes left from a longer earlier recording can't outlive
        // the new data.
        file.setLength(0);
        dataSize = 0;
        file.write(header(sampleRateInHz, channels, bitsPerSample));
    }

    /**
     * Appends len bytes from data; a write that fails is dropped (the file is then short).
     */
    public synchronized void writeData(byte[] data, int offset, int len) {
        if (file == null) {
            return;
        }
        try {
            file.write(data, offset, len);
            // Counted only after the write succeeds, so the patched sizes match what is on disk.
            dataSize += len;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void closeFile() throws IOException {
        if (file == null) {
            return;
        }
        try {
            file.seek(4);
            // RIFF size is the file length minus the 8 bytes of "RIFF" and this field: 1000 data
            // bytes give 1000 + 44 - 8 = 1036.
            file.write(le32(dataSize + HEADER_LENGTH - 8));
            file.seek(40);
            file.write(le32(dataSize));
        } finally {
            // Runs even if patching throws, so the file is always closed and the writer can be
            // reopened.
            file.close();
            file = null;
        }
    }

    private static byte[] header(int sampleRate, int channels, int bitsPerSample) {
        byte[] h = new byte[HEADER_LENGTH];
        put(h, 0, "RIFF");
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        System.arraycopy(le32(16), 0, h, 16, 4);
        h[20] = 1; // PCM
        h[22] = (byte) channels;
        System.arraycopy(le32(sampleRate), 0, h, 24, 4);
        // Byte rate: 16000 Hz, 1 channel, 16 bits gives 16000 * 1 * 16 / 8 = 32000 bytes per
        // second.
        System.arraycopy(le32((long) sampleRate * channels * bitsPerSample / 8), 0, h, 28, 4);
        // Block align is the bytes per frame: 2 channels of 16 bits give 4.
        h[32] = (byte) (channels * bitsPerSample / 8);
        h[34] = (byte) bitsPerSample;
        put(h, 36, "data");
        return h;
    }

    private static void put(byte[] h, int off, String tag) {
        for (int i = 0; i < 4; i++) {
            h[off + i] = (byte) tag.charAt(i);
        }
    }

    private static byte[] le32(long v) {
        // Keeps only the low 32 bits, least significant byte first, so a size of 4 GiB or more
        // wraps.
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }
}
