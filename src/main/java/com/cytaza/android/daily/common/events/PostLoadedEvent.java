/*
 * Result of loading a post by id. It holds the post id and either the loaded Post or a RestError,
 * never both. The constructor used decides which one is set, and the other stays null.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;

public final class PostLoadedEvent extends AppContextEvent {

    private final String mPostId;
    private final Post mPost;
    private final RestError mError;

    public PostLoadedEvent(String postId, Post post) {
        // postId is checked the same way in both constructors; here the Post check uses the label
        // "article".
        ArgChecker.notNullOrEmpty(postId, "postId");
        ArgChecker.notNull(post, "article");

        mPostId = postId;
        mPost = post;
        mError = null;
    }

    public PostLoadedEvent(String postId, RestError error) {
        ArgChecker.notNullOrEmpty(postId, "postId");
        ArgChecker.notNull(error, "error");

        mPostId = postId;
        mError = error;
        mPost = null;
    }

    public String getPostId() {
        return mPostId;
    }

    public Post getPost() {
        return mPost;
    }

    public RestError getError() {
        return mError;
    }

    @Override
    public String toString() {
        // Prints only whether a Post is present (true or false), not the Post itself.
        return "PostLoadedEvent{"
            + "mPostId='" + mPostId + '\''
            + ", mPost=" + (mPost != null)
            + ", mError=" + mError
            + '}';
    }
}
