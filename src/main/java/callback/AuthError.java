package callback;

/**
 * A failed request: code, message and detail.
 */
public class AuthError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public AuthError(int errorCode, String errorMessage, String errorDetail) {
		// Stored as given. The message and detail may be null.
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
