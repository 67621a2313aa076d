package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

/**
 * This is the event that gets published that request to delete a post
 */
public class DeletePostEvent extends AppContextEvent {

	private final String mPostId;

	/**
	 * The post id is stored as given, with no null check.
	 */
	public DeletePostEvent(String postId) {
		mPostId = postId;
	}

	public String getPostId() {
		return mPostId;
	}
}
