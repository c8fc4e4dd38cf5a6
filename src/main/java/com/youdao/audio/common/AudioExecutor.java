/*
 * Two shared dispatch points: a single background thread that runs audio tasks one at a time in
 * submission order, and a handler that posts tasks to the main thread's looper.
 */
package com.youdao.audio.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * audio 线程
 */
public class AudioExecutor {

	public final static ExecutorService executorService = Executors
			.newSingleThreadExecutor();

	public final static Handler mainHandler = new Handler(
			Looper.getMainLooper());

	public static void executeInAudioThread(Runnable task) {
		executorService.submit(task);
	}

	public static void executeInUIThread(Runnable task) {
		mainHandler.post(task);
	}

}
