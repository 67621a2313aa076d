/*
 * Result of a create-me request. Both constructors hand the request event itself to the base
 * constructor and set either the user or the error, leaving the other null.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

public final class CreateMeResultEvent extends AppContextEvent {

	private final User mUser;
	private final RestError mError;

	public CreateMeResultEvent(CreateMeEvent createMeEvent, User user) {
		super(createMeEvent);
		mUser = user;
		mError = null;
	}

	public CreateMeResultEvent(CreateMeEvent createMeEvent, RestError error) {
		super(createMeEvent);
		mError = error;
		mUser = null;
	}

	/**
	 * Only the error has a getter; the user is visible only through toString.
	 */
	public RestError getError() {
		return mError;
	}

	@Override
	public String toString() {
		return "CreateMeResultEvent{" +
				"user=" + mUser +
				", mError=" + mError +
				'}';
	}
}
