/*
 * Page view event with page id, referrer and an optional duration; "du" is written only when
 * duration is non-null.
 */
package app.stat.event;

import android.content.Context;

import app.stat.core.JsonUtils;

import app.stat.AppParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PageViewEvent extends BaseEvent {
	public String pageId;
	public String referrer;
	public Long duration = null;

	/**
	 * The referrer comes before pageId in the parameter list, the reverse of the field order.
	 */
	public PageViewEvent(Context context, String referrer, String pageId, int sessionIndex, Long duration, AppParams appParams) {
		super(context, sessionIndex, appParams);
		this.referrer = referrer;
		this.pageId = pageId;
		this.duration = duration;
	}

	@Override
	public EventType getEventType() {
		return EventType.PAGE_VIEW;
	}

	@Override
	public boolean fillJson(JSONObject jsonObject) throws JSONException {
		JsonUtils.putString(jsonObject, "pi", pageId);
		JsonUtils.putString(jsonObject, "rf", referrer);
		if (duration != null) {
			jsonObject.put("du", duration);
		}
		return true;
	}
}
