/*
 * Result of an access-token refresh. Success is the absence of a RestError, and a separate flag
 * says whether a logout is requested.
 */
package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestError;

public final class AccessTokenRefreshEvent extends AppContextEvent
{
	private final RestError mError;
	private final boolean mLogout;

	public AccessTokenRefreshEvent(RestError error, boolean logout)
	{
		mError = error;
		mLogout = logout;
	}

	/**
	 * The result depends only on the error; the logout flag can be true or false in either case.
	 */
	public boolean isSuccess()
	{
		return mError == null;
	}

	public boolean isLogout()
	{
		return mLogout;
	}

	public RestError getError()
	{
		return mError;
	}

	@Override
	public String toString()
	{
		return "AccessTokenRefreshEvent{" +
				"mError=" + mError +
				", mLogout=" + mLogout +
				'}';
	}
}
