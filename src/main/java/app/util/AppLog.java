/*
 * Routes java.util.logging records to the Android log. Class loading registers a named Logger at
 * level FINE with a LogHandler, and the static methods log a message and throwable at CONFIG,
 * SEVERE or WARNING.
 */
package app.util;

import android.util.Log;

import app.util.text.StringHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class AppLog {

	public static final Logger logger = Logger.getLogger("com.youdao");

	public static final LogHandler handler = new LogHandler();
	
	static {
		LogManager.getLogManager().addLogger(logger);
		logger.addHandler(handler);
		// FINER and FINEST records are dropped by the logger before they reach the handler.
		logger.setLevel(Level.FINE);
	}

	public static void logConfig(String msg, Throwable e) {
		logger.log(Level.CONFIG, msg, e);
	}

	public static void logSevere(String msg, Throwable e) {
		logger.log(Level.SEVERE, msg, e);
	}

	public static void logWarning(String msg, Throwable e) {
		logger.log(Level.WARNING, msg, e);
	}

	/**
	 * Forwards java.util.logging records to the Android log.
	 */
	final static class LogHandler extends Handler {
		/**
		 * java.util.logging level to Android log priority
		 */

		public final static Map<Level, Integer> levelMap = new HashMap<Level, Integer>(7);
		static {
			levelMap.put(Level.FINEST, Log.VERBOSE);
			levelMap.put(Level.FINER, Log.VERBOSE);
			levelMap.put(Level.FINE, Log.VERBOSE);
			levelMap.put(Level.CONFIG, Log.DEBUG);
			levelMap.put(Level.INFO, Log.INFO);
			levelMap.put(Level.WARNING, Log.WARN);
			levelMap.put(Level.SEVERE, Log.ERROR);
		}
		@Override
		public void close() {}

		@Override
		public void flush() {}

		@Override
		public void publish(LogRecord record) {
			if (isLoggable(record)) {
				// Levels absent from levelMap, such as custom ones, print at VERBOSE.
				final int level = levelMap.containsKey(record.getLevel()) ? levelMap.get(record.getLevel()) : Log.VERBOSE;

				// getMessage returns the raw text, so {0}-style parameters stay unfilled; a thrown
				// exception's stack trace is appended after the newline.
				final String message = record.getMessage() + "\n";
				Throwable e = record.getThrown();

				Log.println(level, "AppLog",
						e != null ? StringHelper.newBuilder(message).append(Log.getStackTraceString(e)).toString() : message);
			}
		}
	}
}
