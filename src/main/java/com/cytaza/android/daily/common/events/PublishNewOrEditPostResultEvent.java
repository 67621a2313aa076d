/*
 * Carries the outcome of a PublishNewOrEditPostEvent: either the published NPost or a RestError,
 * never both, plus flags saying whether the request was an edit and whether it was a draft. Both
 * constructors reuse the request event's UUID, and only the error path keeps a reference to the
 * request event itself.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;

public final class PublishNewOrEditPostResultEvent extends AppContextEvent {

    private final NPost mPost;

    /**
     * Null on success; the two constructors make mPost and mError mutually exclusive, so a null
     * check on getError() tells the two outcomes apart.
     */
    private final RestError mError;
    private final boolean mIsEdit;
    private final boolean mIsDraft;


    // the PublishNewOrEditPostEvent this result responds to; only kept for errors
    private final PublishNewOrEditPostEvent event;

    /**
     * Success path: ArgChecker rejects a null post, and the request event reference is left null.
     */
    public PublishNewOrEditPostResultEvent(PublishNewOrEditPostEvent context, NPost post ,boolean isEdit, boolean isDraft) {
        super(context.getUuid());
        ArgChecker.notNull(post, "post");
        mPost = post;
        mError = null;
        mIsEdit = isEdit;
        mIsDraft = isDraft;
        event = null;
    }

    /**
     * Failure path: a null error is rejected, and the request event is kept alongside the error.
     */
    public PublishNewOrEditPostResultEvent(PublishNewOrEditPostEvent context, RestError error, boolean isEdit, boolean isDraft) {
        super(context.getUuid());
        ArgChecker.notNull(error, "error");
        mError = error;
        mPost = null;
        mIsEdit = isEdit;
        mIsDraft = isDraft;

        event = context;
    }

    public NPost getPost() {
        return mPost;
    }

    public RestError getError() {
        return mError;
    }

    @Override
    public String toString() {
        return "PublishNewOrEditPostResultEvent{" +
                ", mPost=" + mPost +
                ", mError=" + mError +
                '}';
    }

    /**
     * Returns null instead of throwing on an error result, because mPost is null there.
     */
    public String getPostId() {
        return mPost != null ? mPost.getId() : null;
    }


    public boolean isEdit() {
        return  mIsEdit;
    }
}
