/*
 * Requests saving a Post or the opposite action, with mSave choosing which. Equality and hashing
 * look only at the post, so two events for the same post are equal whatever their mSave flag.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;

public final class SavePostEvent extends AppContextEvent {

    private final Post mPost;

    /**
     * True to save the post, false for the opposite action.
     */
    private final boolean mSave;

    public SavePostEvent(Post post, boolean save) {
        mPost = post;
        mSave = save;
    }

    public Post getPost() {
        return mPost;
    }

    public boolean isSave() {
        return mSave;
    }

    @Override
    public String toString() {
        return "SavePostEvent{" +
                "mPost=" + mPost +
                ", mSave=" + mSave +
                '}';
    }

    @Override
    public boolean equals(Object object) {
        // isAssignableFrom accepts any SavePostEvent subtype, but the class is final, so only
        // SavePostEvent itself matches.
        if (object == null || !SavePostEvent.class.isAssignableFrom(object.getClass())) return false;

        SavePostEvent event = (SavePostEvent) object;

        // Compares post ids rather than Post instances; for example, two events built from
        // separate Post objects that both have id "42" are equal.
        return mPost == null ? event.mPost == null : mPost.getId().equals(event.mPost.getId());
    }

    @Override
    public int hashCode() {
        return EventUtils.returnEntityHashCode(mPost);
    }
}
