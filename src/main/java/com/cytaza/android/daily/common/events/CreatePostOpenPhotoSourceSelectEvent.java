package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

/**
 * This is the event that gets published to show options to select photo source
 */
public final class CreatePostOpenPhotoSourceSelectEvent extends AppContextEvent {
	/**
	 * Carries no data. The event type is the whole message.
	 */
	@Override
	public String toString() {
		return "CreatePostOpenPhotoSourceSelectEvent{}";
	}
}
