/*
 * Outcome of a password change, holding an optional RestError; the no-argument constructor chains
 * with null, so the error is absent.
 */
package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestError;

public class ChangePasswordResultEvent extends AppContextEvent
{
	private final RestError mError;

	public ChangePasswordResultEvent()
	{
		this(null);
	}

	public ChangePasswordResultEvent(RestError error)
	{
		this.mError = error;
	}

	public RestError getError()
	{
		return mError;
	}

	/**
	 * Prints no field values, so the error is not shown either.
	 */
	@Override
	public String toString()
	{
		return "ChangePasswordResultEvent{" +
				'}';
	}
}
