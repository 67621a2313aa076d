/*
 * Event recording the entity type of uploaded content, set in the constructor and read through
 * getEntityType.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public class ContentUploadedEvent extends AppContextEvent {
	private EntityType mEntityType;

	public ContentUploadedEvent(EntityType entityType) {
		this.mEntityType = entityType;
	}

	public EntityType getEntityType() {
		return mEntityType;
	}

}
