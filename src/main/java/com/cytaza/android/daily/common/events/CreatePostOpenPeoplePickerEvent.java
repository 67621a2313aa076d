package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

/**
 * This is the event that gets published to when to open People picker menu while creating new post
 */
public final class CreatePostOpenPeoplePickerEvent extends AppContextEvent {
	/**
	 * The array is stored and returned by reference, so a change made by either the publisher or a
	 * subscriber is seen by both.
	 */
	private final String[] usersIds;
	private final EntityType type;

	public CreatePostOpenPeoplePickerEvent(String[] usersIds, EntityType type) {
		this.usersIds = usersIds;
		this.type = type;
	}

	public String[] getUsersIds() {
		return usersIds;
	}

	public EntityType getType() {
		return type;
	}

	@Override
	public String toString() {
		return "CreatePostOpenPeoplePickerEvent{}";
	}
}
