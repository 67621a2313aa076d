/*
 * Result of a direct message creation, built from the originating CreateDirectMessageEvent, whose
 * UUID is passed to the base constructor. Each constructor sets only one of the post and the error
 * and leaves the other null.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;

/**
 * This is the event that gets published after new direct message request completes
 */
public class CreateDirectMessageResultEvent extends AppContextEvent {
    private final Post mPost;
    private final RestError mError;

    /**
     * Failure path: the post stays null, so a handler can tell the outcome by which getter returns
     * a value.
     */
    public CreateDirectMessageResultEvent(CreateDirectMessageEvent createDirectMessageEvent, RestError error) {
        super(createDirectMessageEvent.getUuid());
        mPost = null;
        mError = error;
    }

    public CreateDirectMessageResultEvent(CreateDirectMessageEvent createDirectMessageEvent, Post post) {
        super(createDirectMessageEvent.getUuid());
        mPost = post;
        mError = null;
    }

    public Post getPost() {
        return mPost;
    }

    public RestError getError() {
        return mError;
    }
}
