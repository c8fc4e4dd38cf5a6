package com.youdao.audio.common;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Chunks of 16-bit PCM samples, held either as shorts or as little-endian bytes, with the shared
 * sample scan used for silence detection. Both forms measure loudness the same way: the largest
 * positive sample, floored at 1, is put in decibels relative to REFERENCE and truncated to an int.
 * That figure is divided by MAX_AMPLITUDE for the ratio.
 */
public abstract class AudioChunkWrapper16bit extends AudioChunkWrapper {

	public static double MAX_AMPLITUDE = 95;

	public static final short SILENCE_THRESHOLD = 2700;

	public abstract short[] toShorts();

	/**
	 * Returns the first sample whose magnitude reaches SILENCE_THRESHOLD, or -1 when the whole
	 * chunk stays below it, which SimpleSilenceDetector reads as silence.
	 */
	public int peakIndex(short[] shorts) {
		int len = shorts.length;
		for (int i = 0; i < len; i++) {
			if (shorts[i] >= SILENCE_THRESHOLD
					|| shorts[i] <= -SILENCE_THRESHOLD) {
				return i;
			}
		}
		return -1;
	}

	public static final class Shorts extends AudioChunkWrapper16bit {

		public final short[] shorts;

		public Shorts(short[] shorts) {
			this.shorts = shorts;
		}

		@Override
		public int getReadResult() {
			return readResult;
		}

		@Override
		public byte[] toBytes() {
			// readResult counts samples here, and the constructor does not set it, so
			// setReadResult must be called first; at the default 0 the result is empty.
			byte[] bytes = new byte[readResult * 2];
			int j = 0;
			for (int i = 0; i != readResult; ++i) {
				bytes[j] = (byte) (shorts[i] & 0xFF);
				// Low byte first: 0x1234 becomes 0x34, 0x12.
				bytes[j + 1] = (byte) ((shorts[i] & 0xFF00) >> 8);
				j += 2;
			}
			return bytes;
		}

		@Override
		public int peakIndex() {
			return peakIndex(shorts);
		}

		@Override
		public double maxAmplitude() {
			// Starting at 1 keeps log10 finite, and negative samples are never counted. A peak of
			// 32767 gives 20*log10(32767/0.6), about 94.7, truncated to 94, so the ratio is 94/95;
			// a chunk with no positive sample gives 4.
			double maxAmplitude = 1;
			int length = shorts.length;
			for (int i = 0; i < length; i++) {
				if (shorts[i] >= maxAmplitude) {
					maxAmplitude = shorts[i];
				}
			}
			double decibel = 20 * Math.log10(maxAmplitude / REFERENCE);
			return (int) decibel;
		}

		@Override
		public short[] toShorts() {
			return shorts;
		}

		@Override
		public void setReadResult(int readResult) {
			super.setReadResult(readResult);
		}

		@Override
		public double maxAmplitudeRatio() {
			return (maxAmplitude()) / MAX_AMPLITUDE;
		}
	}

	public static final class Bytes extends AudioChunkWrapper16bit {

		public final byte[] bytes;

		public Bytes(final byte[] bytes) {
			this.bytes = bytes;
			setReadResult(bytes.length);
		}

		@Override
		public final byte[] toBytes() {
			// Only the bytes read: after a short read the rest of the array is left from earlier reads.
			return readResult == bytes.length ? bytes : Arrays.copyOf(bytes, readResult);
		}

		@Override
		public final short[] toShorts() {
			// Uses the whole array, not readResult; an odd trailing byte is dropped.
			short[] shorts = new short[bytes.length / 2];
			ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
					.asShortBuffer().get(shorts);
			return shorts;
		}

		@Override
		public final Bytes clone() {
			return new Bytes(Arrays.copyOf(bytes, bytes.length));
		}

		public final Bytes getBytes() {
			return this.clone();
		}

		@Override
		public int peakIndex() {
			return peakIndex(toShorts());
		}

		@Override
		public double maxAmplitude() {
			double maxAmplitude = 1.0;
			short[] shorts = toShorts();
			int length = shorts.length;
			for (int i = 0; i < length; i++) {
				if (shorts[i] >= maxAmplitude) {
					maxAmplitude = shorts[i];
				}
			}
			double decibel = 20 * Math.log10(maxAmplitude / REFERENCE);
			return (int) decibel;
		}

		@Override
		public double maxAmplitudeRatio() {
			return (maxAmplitude()) / MAX_AMPLITUDE;
		}

	}
}
