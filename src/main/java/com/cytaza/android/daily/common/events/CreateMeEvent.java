package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Me;

/**
 * This is the event that gets published to create the current user
 */
public final class CreateMeEvent extends AppContextEvent {

	private final Me mMe;

	public CreateMeEvent(Me me) {
		mMe = me;
	}

	public Me getMe() {
		return mMe;
	}

	@Override
	public String toString() {
		// Includes mMe's own toString, so whatever Me prints ends up in the log text.
		return "CreateMeEvent{" +
				"Me=" + mMe +
				'}';
	}
}
