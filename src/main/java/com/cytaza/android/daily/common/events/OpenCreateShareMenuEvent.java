/*
 * Request to open the share menu for a Post. Equality and hash code depend only on the post id,
 * through EventUtils.returnEntityHashCode. So two events for the same post compare equal and hash
 * alike.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;

public class OpenCreateShareMenuEvent extends AppContextEvent {

    private Post mPost;

    public OpenCreateShareMenuEvent(Post post) {
        mPost = post;
    }

    public Post getPost() {
        return mPost;
    }

    @Override
    public boolean equals(Object o) {
        // Two events whose posts are both null are equal; otherwise the post ids are compared with
        // equals.
        if (o == null || !OpenCreateShareMenuEvent.class.isAssignableFrom(o.getClass())) {
            return false;
        }

        final OpenCreateShareMenuEvent other = (OpenCreateShareMenuEvent) o;

        return (mPost == null) ? other.mPost == null : mPost
                .getId()
                .equals(other.mPost.getId())
                ;
    }

    @Override
    public int hashCode() {
        return EventUtils.returnEntityHashCode(mPost);
    }
}
