package com.youdao.audio.common;

public enum SilenceMode {

	/**
	 *
	 * 极严格静音模式
	 *
	 */
	SILENCE_MODE_WITCHOUT_SILENCE_FRAME_STRICTLY,

	/**
	 * <pre>
	 * 静音模式
	 *
	 * 在长时间静音的情况下，会忽略掉静音部分的音频帧
	 * </pre>
	 *
	 */
	SILENCE_MODE_WITHOUT_SILENCE_FRAME,

	/**
	 * <pre>
	 * 正常模式
	 *
	 * 不忽略任何音频帧
	 * </pre>
	 *
	 */
	SILENCE_MODE_WITH_ALL_FRAME
}
