/*
 * Event pairing an entity type with an integer progress value. Both are set once in the
 * constructor and only exposed through getters, and progress is stored as given with no range
 * check.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

/**
 * This is the event that gets published while uploading content
 */
public class ContentUploadingEvent extends AppContextEvent {
    private EntityType mEntityType;
    private int mProgress;

    public ContentUploadingEvent(EntityType entityType, int progress) {
        this.mEntityType = entityType;
        this.mProgress = progress;
    }

    public EntityType getEntityType() {
        return mEntityType;
    }

    public int getProgress() {
        return mProgress;
    }
}
