/*
 * Event carrying the email address for a forgotten-password request; toString includes that
 * address in quotes.
 */
package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public class LoginForgotPasswordEvent extends AppContextEvent
{
	private final String mMail;

	public LoginForgotPasswordEvent(String mail)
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
		return "LoginForgotPasswordEvent{" +
				"mMail='" + mMail + '\'' +
				'}';
	}
}
