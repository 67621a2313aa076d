/*
 * Request to open the locations menu while creating a post. It carries a channel key and id, a
 * followers flag and the content type, all set in the constructor.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

/**
 * This is the event that gets published to when to open Locations menu while creating new post
 */
public final class CreatePostOpenLocationsEvent extends AppContextEvent {

	/**
	 * The key and id are not final but have no setters here, so they keep their constructor
	 * values.
	 */
	private String channelKey;
	private String channelId;
	private final boolean showFollowers;
	private final EntityType contentType;

	public CreatePostOpenLocationsEvent(String channelKey, String channelId, boolean showFollowers,
	                                    EntityType contentType) {
		this.channelKey = channelKey;
		this.channelId = channelId;
		this.showFollowers = showFollowers;
		this.contentType = contentType;
	}

	public String getChannelKey() {
		return channelKey;
	}

	public String getChannelId() {
		return channelId;
	}

	public boolean showFollowers() {
		return showFollowers;
	}

	public EntityType getContentType() {
		return contentType;
	}

	@Override
	public String toString() {
		// No separator comes before value=, so key k1 with id 42 prints as key=k1value=42. The
		// followers flag and the content type are left out.
		return "CreatePostOpenLocationsEvent{" +
				"key=" + channelKey +
				"value=" + channelId +
				'}';
	}
}
