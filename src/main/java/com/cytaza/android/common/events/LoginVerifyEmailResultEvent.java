/*
 * Result paired with a LoginVerifyEmailEvent. It copies the request's email and holds an optional
 * RestError, which stays null with the one-argument constructor.
 */
package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestError;

public final class LoginVerifyEmailResultEvent extends AppContextEvent
{
	private final String mMail;
	private final RestError mError;

	public LoginVerifyEmailResultEvent(LoginVerifyEmailEvent event)
	{
		// Links this result to its request through the AppContextEvent constructor; a null request
		// fails at the getMail call below.
		super(event);
		mMail = event.getMail();
		mError = null;
	}

	public LoginVerifyEmailResultEvent(LoginVerifyEmailEvent event, RestError error)
	{
		super(event);
		mMail = event.getMail();
		mError = error;
	}

	public String getMail()
	{
		return mMail;
	}

	public RestError getError()
	{
		return mError;
	}

	@Override
	public String toString()
	{
		return "LoginEmailUserResultEvent{" +
				"mError=" + (mError != null ? mError.toString() : "null") +
				'}';
	}
}
