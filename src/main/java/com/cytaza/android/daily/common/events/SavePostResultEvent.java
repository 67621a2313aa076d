/*
 * Reports how a SavePostEvent ended by copying its post and save flag and reusing its UUID. The
 * one-argument constructor is for success and leaves mError null; the two-argument one records the
 * failure.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;

public final class SavePostResultEvent extends AppContextEvent {

    private final Post mPost;

    private final boolean mSave;

    private final RestError mError;

    public SavePostResultEvent(SavePostEvent context) {
        super(context.getUuid());
        mPost = context.getPost();
        mSave = context.isSave();
        mError = null;
    }

    /**
     * The error is stored without a null check, so passing null makes getError() report success
     * even though this constructor was used.
     */
    public SavePostResultEvent(SavePostEvent context, RestError error) {
        super(context.getUuid());
        mPost = context.getPost();
        mSave = context.isSave();
        mError = error;
    }

    public Post getPost() {
        return mPost;
    }

    public boolean isSave() {
        return mSave;
    }

    public RestError getError() {
        return mError;
    }

    @Override
    public String toString() {
        return "SavePostResultEvent{" +
                "mPost=" + mPost +
                ", mSave=" + mSave +
                ", mError=" + mError +
                '}';
    }
}
