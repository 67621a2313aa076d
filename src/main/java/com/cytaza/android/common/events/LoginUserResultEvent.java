/*
 * Result of a LoginUserEvent. Both constructors copy the request's mail, password, cookie,
 * authorization code and forgotten-password flag, so readers need not keep the request, and they
 * hold an optional RestError.
 */
package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestError;

public final class LoginUserResultEvent extends AppContextEvent
{
	private final String mMail;
	private final String mPassword;
	private final String mCookie;
	private final String mAuthorizationCode;
	private boolean mIsForgetPassword;
	private final RestError mError;

	public LoginUserResultEvent(LoginUserEvent event)
	{
		// Passes the request to the AppContextEvent constructor. The copies below are taken once,
		// so later writes to the request's public forgotten-password field are not seen here.
		super(event);
		mMail = event.getMail();
		mPassword = event.getPassword();
		mCookie = event.getCookie();
		mAuthorizationCode = event.getAuthorizationCode();
		mIsForgetPassword = event.isForgetPassword();
		mError = null;
	}

	public LoginUserResultEvent(LoginUserEvent event, RestError error)
	{
		super(event);
		mMail = event.getMail();
		mPassword = event.getPassword();
		mCookie = event.getCookie();
		mAuthorizationCode = event.getAuthorizationCode();
		mIsForgetPassword = event.isForgetPassword();
		mError = error;
	}

	public String getMail()
	{
		return mMail;
	}

	public String getPassword()
	{
		return mPassword;
	}

	public String getCookie()
	{
		return mCookie;
	}

	public RestError getError()
	{
		return mError;
	}

	/**
	 * Prints only the error; the credentials and cookie are left out.
	 */
	@Override
	public String toString()
	{
		return "LoginUserResultEvent{" +
				"mError=" + (mError != null ? mError.toString() : "null") +
				'}';
	}

	public String getAuthorizationCode()
	{
		return mAuthorizationCode;
	}

	public boolean isForgetPassword()
	{
		return mIsForgetPassword;
	}
}
