package auth.base;

import auth.session.AuthToken;

/**
 * Base of the classes that act for one signed-in app: they share its token.
 */
public class AuthBase {
	public AuthToken token;

	public AuthBase(AuthToken token) {
		// Public and assignable, so the token can be swapped later.
		this.token = token;
	}
}
