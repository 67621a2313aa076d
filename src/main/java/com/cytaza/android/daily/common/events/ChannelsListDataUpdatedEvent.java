package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

/**
 * This is the event that gets published when the channels list data is updated
 */
public final class ChannelsListDataUpdatedEvent extends AppContextEvent {

	/**
	 * Carries no data. The event type alone signals that the list changed.
	 */
	public ChannelsListDataUpdatedEvent() {
	}

	@Override
	public String toString() {
		return "ChannelsListDataUpdatedEvent{}";
	}
}
