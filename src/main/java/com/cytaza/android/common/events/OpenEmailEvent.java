/*
 * Event carrying an email address string, passed through unchanged from the constructor.
 */
package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public class OpenEmailEvent extends AppContextEvent
{
	private final String mEmail;

	public OpenEmailEvent(String email)
	{
		mEmail = email;
	}

	public String getEmail()
	{
		return mEmail;
	}
}
