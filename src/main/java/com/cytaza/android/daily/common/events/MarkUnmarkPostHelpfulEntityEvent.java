/*
 * Request to mark or unmark a Post as helpful. Unlike the comment variant, it carries no analytics
 * source and sends nothing to analytics itself.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;

public final class MarkUnmarkPostHelpfulEntityEvent extends AppContextEvent {

    private final Post mPost;

    private final boolean mHelpful;

    private final boolean mRollback;

    public MarkUnmarkPostHelpfulEntityEvent(Post post, boolean helpful) {
        mPost = post;
        mHelpful = helpful;
        mRollback = false;
    }

    public Post getPost() {
        return mPost;
    }

    public boolean isHelpful() {
        return mHelpful;
    }

    @Override
    public String toString() {
        // Prints only the post and the helpful flag.
        return "MarkUnmarkPostHelpfulEntityEvent{" +
                "mPost=" + mPost +
                ", mHelpful=" + mHelpful +
                '}';
    }
}
