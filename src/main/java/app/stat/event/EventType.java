package app.stat.event;

/**
 * Kinds of event; code is the value sent as "et".
 */
public enum EventType {
	/**
	 * The code is what gets sent, not the ordinal, so reordering is harmless but changing a code
	 * is not.
	 */
	PAGE_VIEW(1), SESSION_ENV(2), ERROR(3), NETWORK_MONITOR(4), NETWORK_DETECTOR(5);

	public final int code;

	EventType(int code) {
		this.code = code;
	}
}
