package com.youdao.audio.common;

/**
 * Base for one chunk of recorded audio: subclasses give its bytes, its peak index for silence
 * checks and a loudness figure, while readResult holds how many units the read produced.
 */
public abstract class AudioChunkWrapper implements ISimpleSilenceSupporter {

	public int readResult;

	public static final double REFERENCE = 0.6;

	public abstract byte[] toBytes();

	public abstract double maxAmplitude();

	public abstract double maxAmplitudeRatio();

	public int getReadResult() {
		return readResult;
	}

	public void setReadResult(int readResult) {
		this.readResult = readResult;
	}

	/**
	 * Plain byte chunk with no analysis: peakIndex 0 makes SimpleSilenceDetector always count it
	 * as sound.
	 */
	public static class Default extends AudioChunkWrapper {

		public final byte[] bytes;

		public Default(byte[] bytes) {
			this.bytes = bytes;
			setReadResult(bytes.length);
		}

		@Override
		public byte[] toBytes() {
			return bytes;
		}

		@Override
		public int peakIndex() {
			return 0;
		}

		@Override
		public double maxAmplitude() {
			return 0;
		}

		@Override
		public double maxAmplitudeRatio() {
			return 0;
		}
	}
}
