package com.youdao.audio.wav;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the PCM data of a WAV file: openFile() skips the 44-byte header.
 */
public class WavFileReader {

    private static final int HEADER_LENGTH = 44;

    private DataInputStream input;

    /**
     * Opening again closes the previous file first. Only the RIFF and WAVE tags are checked, and
     * the data is assumed to start at byte 44.
     */
    public synchronized void openFile(String path) throws IOException {
        if (input != null) {
            closeFile();
        }
        input = new DataInputStream(new FileInputStream(path));
        byte[] header = new byte[HEADER_LENGTH];
        input.readFully(header);
        if (header[0] != 'R' || header[1] != 'I' || header[2] != 'F' || header[3] != 'F'
                || header[8] != 'W' || header[9] != 'A' || header[10] != 'V' || header[11] != 'E') {
            closeFile();
            throw new IOException("not a WAV file: " + path);
        }
    }

    /**
     * Up to len bytes of PCM data into data at offset; the count read, or -1 at the end.
     */
    public synchronized int readData(byte[] data, int offset, int len) {
        // With no open file this returns -1, the same as end of data.
        if (input == null) {
            return -1;
        }
        try {
            // May return fewer than len bytes, so callers loop until -1.
            return input.read(data, offset, len);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public synchronized void closeFile() throws IOException {
        if (input != null) {
            input.close();
            input = null;
        }
    }
}
