/*
 * Request to start a new post, carrying whatever inputs its entry point has: an entity type,
 * shared text with the current activity, a shared image URI, or publish content with an upload
 * file and a channel. Each constructor fills only its own fields and leaves the rest null. The URL
 * flag starts false and only markAsUrlContent changes it.
 */
package com.cytaza.android.daily.common.events;

import android.app.Activity;
import android.net.Uri;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.UploadFile;
import com.cytaza.android.daily.common.services.entities.jiveN.PublishContent;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

/**
 * This event is published after clicking/signal the new post request
 */
public final class CreatePostEvent extends AppContextEvent {

    private boolean mIsUrl = false;
    private EntityType mEntityType;
    private String mSharedContent;
    private Activity mCurrentActivity;
    private Uri mSharedImageUri;
    private PublishContent mPublishContent;
    private UploadFile mFile;
    private Channel mChannel;

    public CreatePostEvent() {
    }

    public CreatePostEvent(EntityType entityType) {
        this.mEntityType = entityType;
    }

    /**
     * Shared-text path: the entity type stays null, and the URL flag can be set later with
     * markAsUrlContent.
     */
    public CreatePostEvent(String sharedContent, Activity currentActivity) {
        mSharedContent = sharedContent;
        mCurrentActivity = currentActivity;
    }

    /**
     * An image URI always implies N_POST_IMAGE, so this path needs no entity type from the caller.
     */
    public CreatePostEvent(Uri imageUri) {
        mEntityType = EntityType.N_POST_IMAGE;
        mSharedImageUri = imageUri;
    }


    /**
     * This is the event that gets published to start editing a new post
     */
    public CreatePostEvent(Activity currentActivity) {
        mCurrentActivity = currentActivity;
    }

    /**
     * This is the event that gets published to start editing a new post
     */
    public CreatePostEvent(EntityType entityType, PublishContent publishContent, UploadFile file, Channel channel) {
        // The full-content path sets the type, content, file and channel together, while the
        // shared text, activity and image URI stay null.
        mEntityType = entityType;
        mPublishContent = publishContent;
        mFile = file;
        mChannel = channel;
    }

    public EntityType getEntityType() {
        return mEntityType;
    }

    public String getSharedContent() {
        return mSharedContent;
    }

    /**
     * This is the only method that writes the flag, and nothing in this class sets it back to
     * false.
     */
    public void markAsUrlContent() {
        mIsUrl = true;
    }

    public boolean isContentUrl() {
        return mIsUrl;
    }

    public Uri getSharedImageUri() {
        return mSharedImageUri;
    }

    public PublishContent getPublishContent() {
        return mPublishContent;
    }

    public UploadFile getFile() {
        return mFile;
    }

    public Channel getChannel() {
        return mChannel;
    }

    @Override
    public String toString() {
        // Fixed text that includes none of the fields.
        return "CreatePostEvent{}";
    }
}
