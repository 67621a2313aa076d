/*
 * Event carrying the email address of a verify-email request; the address is fixed at construction
 * and shown by toString.
 */
package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public final class LoginVerifyEmailEvent extends AppContextEvent
{
	private final String mMail;

	public LoginVerifyEmailEvent(String mail)
	{
		mMail = mail;
	}

	public String getMail()
	{
		return mMail;
	}

	@Override
	public String toString()
	{
		return "LoginUserEmailEvent{" +
				"mMail='" + mMail + '\'' +
				'}';
	}
}
