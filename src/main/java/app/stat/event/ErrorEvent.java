/*
 * Reports a throwable as an error event, with the printed stack trace under "er" and the error
 * type under "ea". For error types 2 and 3, device data is also appended through a new
 * StatService. If a thread was given, that data is written in error mode as a string under
 * "errkv". With the constructor that takes no thread, the thread is null and the ordinary-mode
 * object goes under "ev".
 */
package app.stat.event;

import android.content.Context;

import app.stat.core.JsonUtils;
import app.stat.core.StatService;

import app.stat.AppParams;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorEvent extends BaseEvent {
	public String stackTrace;
	public int errorType;
	public Thread thread = null;

	public ErrorEvent(Context context, int sessionIndex, int errorType, Throwable throwable, AppParams appParams) {
		super(context, sessionIndex, appParams);
		setError(errorType, throwable);
	}

	public ErrorEvent(Context context, int sessionIndex, int errorType, Throwable throwable, Thread thread, AppParams appParams) {
		super(context, sessionIndex, appParams);
		setError(errorType, throwable);
		this.thread = thread;
	}

	@Override
	public EventType getEventType() {
		return EventType.ERROR;
	}

	@Override
	public boolean fillJson(JSONObject jsonObject) throws JSONException {
		JsonUtils.putString(jsonObject, "er", stackTrace);
		jsonObject.put("ea", errorType);

		if (errorType == 2 || errorType == 3) {
			new StatService(context).fillEventData(jsonObject, thread);
		}
		return true;
	}

	/**
	 * With a null throwable nothing is set: stackTrace stays null and errorType stays 0, whatever
	 * value is passed in.
	 */
	public final void setError(int errorType, Throwable t) {
		if (t != null) {
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			t.printStackTrace(printWriter);
			stackTrace = writer.toString();
			this.errorType = errorType;
			printWriter.close();
		}
	}
}
