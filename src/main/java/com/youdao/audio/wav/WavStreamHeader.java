/*
 * Builds the 44-byte RIFF/WAVE PCM header from an AudioRecordConfig. toBytes derives rate,
 * channels, bit depth and byte rate, then wavStreamHeader fills a fixed template and writes
 * multi-byte fields little-endian. The size fields hold a fixed value near the 32-bit signed
 * maximum rather than a measured length.
 */
package com.youdao.audio.wav;

import com.youdao.audio.recorder.AudioRecordConfig;

/**
 * Writing the wave file requires manually inserting a wave file header.
 */
public final class WavStreamHeader {
  public final AudioRecordConfig mConfig;

  public static byte[] getHeaderBytes(AudioRecordConfig config) {
    return new WavStreamHeader(config).toBytes();
  }

  public WavStreamHeader(AudioRecordConfig config) {
    mConfig = config;
  }

  private byte[] wavStreamHeader(
      long dataSize,
      long fileSize,
      long outSampleRate,
      int outChannels,
      long byteRate,
      byte mBitsPerSample
  ) {
    byte mWaveHeader[] = {
        'R', 'I', 'F', 'F',     // 00-03: "RIFF"
        0, 0, 0, 0,             // 04-07: file size
        'W', 'A', 'V', 'E',     // 08-11: "WAVE"
        // Format subchunk
        'f', 'm', 't', ' ',     // 12-15: "fmt "
        16, 0, 0, 0,            // 16-19: size of this chunk
        1, 0,                   // 20-21: format tag : 1 - PCM
        0, 0,                   // 22-23: mChannels
        0, 0, 0, 0,             // 24-27: mSampleRate
        0, 0, 0, 0,             // 28-31: mByteRate
        0, 0,                   // 32-33: mBlockAlign
        0, 0,                   // 34-35: mBitsPerSample
        // Data subchunk
        'd', 'a', 't', 'a',     // 36-39: "data"
        0, 0, 0, 0,             // 40-43: data chunk size
    };

    // Convert ints to little-endian.
    set32(mWaveHeader, 4, fileSize);

    set16(mWaveHeader, 22, outChannels);

    set32(mWaveHeader, 24, outSampleRate);
    set32(mWaveHeader, 28, byteRate);
    // Block align is bytes per frame; for example, 16-bit stereo gives 16 / 8 * 2 = 4.
    mWaveHeader[32] = (byte) (mBitsPerSample / 8 * outChannels);
    mWaveHeader[34] = mBitsPerSample;
    set32(mWaveHeader, 40, dataSize);
    return mWaveHeader;
  }

  private void set16(byte[] a, int off, long value) {
    a[off] = (byte) (value & 255);
    a[off + 1] = (byte) ((value >> 8) & 255);
  }

  /**
   * Writes the least significant byte first, so 44100 (0xAC44) becomes 0x44, 0xAC, 0x00, 0x00.
   */
  private void set32(byte[] a, int off, long value) {
    a[off] = (byte) (value & 255);
    a[off + 1] = (byte) ((value >> 8) & 255);
    a[off + 2] = (byte) ((value >> 16) & 255);
    a[off + 3] = (byte) ((value >> 24) & 255);
  }

  public byte[] toBytes() {
    // Write Header.
    long outSampleRate = mConfig.sampleRateInHz();
    int outChannels = mConfig.channelCount();
    byte mBitPerSample = (byte) mConfig.bitsPerSample();

    final int WAV_HEADER_LENGTH = 44;
    // dataSize is 0x7fffffff - 44 = 2147483603; fileSize adds 36, giving 2147483639, because the
    // RIFF size excludes the first 8 bytes.
    long dataSize = 0x7fffffffL - WAV_HEADER_LENGTH;

    long fileSize = dataSize + WAV_HEADER_LENGTH - 8;

    // For 16-bit mono at 44100 Hz this is 16 * 44100 * 1 / 8 = 88200 bytes per second.
    long byteRate = mBitPerSample * outSampleRate * outChannels / 8;

    return wavStreamHeader(dataSize, fileSize, outSampleRate, outChannels, byteRate, mBitPerSample);
  }
}
