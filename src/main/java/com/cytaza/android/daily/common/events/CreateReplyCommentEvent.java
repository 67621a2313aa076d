/*
 * Describes a comment or reply about to be posted: the parent id, the comment and parent types, a
 * reply flag and the GlobalSource it came from, with an optional parent post id. The five-argument
 * constructor leaves the parent post id null. The six-argument one delegates to it and then sets
 * that id.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

/**
 * This is the event that gets published to when a comment reply is posted
 */
public class CreateReplyCommentEvent extends AppContextEvent {

	private final String parentId;
	private final EntityType commentType;
	private final EntityType parentType;
	private final boolean isReply;
	/**
	 * Not final, because the longer constructor assigns it after delegating through this(...), and
	 * a final field could not be assigned there.
	 */
	private String parentPostId;
	private GlobalSource mGlobalSource;

	public CreateReplyCommentEvent(String parentId, EntityType commentType, EntityType parentType, boolean isReply, GlobalSource globalSource) {
		this.parentId = parentId;
		this.commentType = commentType;
		this.parentType = parentType;
		this.isReply = isReply;
		mGlobalSource = globalSource;
    }

    public CreateReplyCommentEvent(String parentId, EntityType commentType, EntityType parentType, boolean isReply, String parentPostId, GlobalSource source) {
        // The delegation runs first, so every other field is already set when the parent post id
        // is added.
        this(parentId, commentType, parentType, isReply, source);
        this.parentPostId = parentPostId;
    }

    public EntityType getCommentType() {
        return commentType;
    }

    public String getParentId() {
        return parentId;
    }

    public boolean isReply() {
        return isReply;
    }

    public EntityType getParentType() {
        return parentType;
    }

    public String getParentPostId() {
        return parentPostId;
    }

    public GlobalSource getGlobalSource() {
        return mGlobalSource;
    }

    @Override
    public String toString() {
        // Fixed text that includes none of the fields.
        return "CreateReplyCommentEvent{}";
    }
}
