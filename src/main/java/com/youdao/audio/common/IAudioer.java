package com.youdao.audio.common;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Base for audio workers: each instance starts its own HandlerThread named after the concrete
 * class, and workHandler runs posted work on that thread; subclasses implement the init, start,
 * stop and release lifecycle.
 */
public abstract class IAudioer {
	public Handler workHandler = null;

	public IAudioer() {
		super();
		HandlerThread workerThread = new HandlerThread("Audio_"
				+ this.getClass().getSimpleName());
		workerThread.start();
		workHandler = new Handler(workerThread.getLooper());
	}

	public abstract void init();

	public abstract void start();

	public abstract void stop();

	public abstract void stop(OnStopListener listener);

	public abstract boolean isStarted();

	public abstract boolean isReleased();

	public abstract void release();



	public interface OnStopListener {
		void onStop();

		void onStopFail(int errorCode);
	}

}
