/*
 * Event carrying a phone number string, stored unchanged and unchecked.
 */
package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public class DialPhoneNumberEvent extends AppContextEvent
{
	private final String mNumber;

	public DialPhoneNumberEvent(String number)
	{
		mNumber = number;
	}

	public String getNumber()
	{
		return mNumber;
	}
}
