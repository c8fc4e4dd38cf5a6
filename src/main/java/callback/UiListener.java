package callback;

/**
 * Result of a request made for the user: its reply, its failure, or the user's cancel.
 */
public interface UiListener {
	/**
	 * The response is an Object; its type depends on the request.
	 */
	void onComplete(Object response);

	void onError(AuthError error);

	void onCancel();
}
