package app.stat;

/**
 * Values given for one event in place of the app's own: key, channel and version (used only when
 * non-empty), and whether the event is marked important.
 */
public class AppParams {
	public String appKey = null;
	public String channel = null;
	public String appVersion = null;
	/**
	 * Unset by default, so an event is important only when this is set.
	 */
	public boolean important = false;
}
