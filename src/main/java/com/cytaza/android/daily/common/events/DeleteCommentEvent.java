/*
 * Request to delete a comment from a post. The constructor checks the post id and the comment with
 * ArgChecker.notNull before storing them in final fields.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Comment;

/**
 * This event is published after requested to delete a comment
 */
public final class DeleteCommentEvent extends AppContextEvent {

	private final String mPostId;
	private final Comment mComment;

	public DeleteCommentEvent(String mPostId, Comment mComment) {
		ArgChecker.notNull(mPostId, "postId");
		ArgChecker.notNull(mComment, "comment");
		this.mPostId = mPostId;
		this.mComment = mComment;
	}

	public String getPostId() {
		return mPostId;
	}

	public Comment getComment() {
		return mComment;
	}

	@Override
	public String toString() {
		// Both values are wrapped in single quotes, and the comment is printed through its own
		// toString.
		return "DeleteCommentEvent{" +
				"mPostId='" + mPostId + '\'' +
				", mComment='" + mComment + '\'' +
				'}';
	}
}
