/*
 * Request to open a chat that carries a user email and an Android Context. The event keeps a
 * strong reference to that Context for as long as it lives, and toString shows only the email.
 */
package com.cytaza.android.common.events;

import android.content.Context;

import com.cytaza.android.common.context.AppContextEvent;

public class OpenChimeChatEvent extends AppContextEvent
{
	private final String mUserEmail;
	private final Context mContext;

	public OpenChimeChatEvent(String userEmail, Context context)
	{
		mUserEmail = userEmail;
		mContext = context;
	}

	public String getEmail()
	{
		return mUserEmail;
	}

	public Context getContext()
	{
		return mContext;
	}

	@Override
	public String toString()
	{
		return OpenChimeChatEvent.class.getSimpleName() + "{" +
				"mUserEmail='" + mUserEmail +
				'}';
	}
}
