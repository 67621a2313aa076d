package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;

/**
 * Asks for the signed-in user's password to be changed to the given one. The outcome is reported
 * with a ChangePasswordResultEvent.
 */
public class ChangePasswordEvent extends AppContextEvent
{
	private final String mPassword;

	public ChangePasswordEvent(String password)
	{
		mPassword = password;
	}

	public String getPassword()
	{
		return mPassword;
	}

	@Override
	public String toString()
	{
		// The password is not included in this string.
		return "ChangePasswordEvent{" +
				'}';
	}
}
