/*
 * Event with a no-argument constructor, whose toString reports a post id and a comment.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Comment;

/**
 * This event is published after successfully creating a comment
 */
public final class CommentAddedEvent extends AppContextEvent {

	private String mPostId;
	private Comment mComment;

	public CommentAddedEvent() {
	}

	@Override
	public String toString() {
		// The post id is wrapped in single quotes, and the comment is printed through its own
		// toString.
		return "CommentAddedEvent{" +
				"mPostId='" + mPostId + '\'' +
				", mComment=" + mComment +
				'}';
	}
}
