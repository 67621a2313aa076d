/*
 * Result paired with a LoginForgotPasswordEvent. It copies the request's email and holds an
 * optional RestError, which stays null when the one-argument constructor is used.
 */
package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestError;

public final class LoginForgotPasswordResultEvent extends AppContextEvent
{
	private final String mMail;
	private final RestError mError;

	public LoginForgotPasswordResultEvent(LoginForgotPasswordEvent event)
	{
		// Passes the originating request to the AppContextEvent constructor before the email is
		// copied from it.
		super(event);
		// A null event throws a NullPointerException here.
		mMail = event.getMail();
		mError = null;
	}

	public LoginForgotPasswordResultEvent(LoginForgotPasswordEvent event, RestError error)
	{
		super(event);
		mMail = event.getMail();
		mError = error;
	}

	public RestError getError()
	{
		return mError;
	}

	@Override
	public String toString()
	{
		return "LoginForgotPasswordResultEvent{" +
				"mError=" + (mError != null ? mError.toString() : "null") +
				'}';
	}
}
