/*
 * Authentication agent that only passes its token to AuthBase; the context is ignored.
 */
package auth;

import android.content.Context;

import auth.base.AuthBase;
import auth.session.AuthToken;

public class AuthAgent extends AuthBase {
	public AuthAgent(Context context, AuthToken token)
	{
		super(token);
	}
}
