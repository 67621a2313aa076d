/*
 * Request to like or unlike a Likable. Equality depends only on the entity's id, not on toLike, so
 * a like and an unlike of the same item compare equal. hashCode uses
 * EventUtils.returnEntityHashCode on that same id, which keeps it consistent with equals.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Likable;

public final class LikeUnlikeEntityEvent extends AppContextEvent {

    private final Likable mLikable;

    private final boolean mToLike;

    private final boolean mRollback;

    public LikeUnlikeEntityEvent(Likable likable, boolean toLike) {
        mLikable = likable;
        mToLike = toLike;
        mRollback = false;
    }

    public Likable getLikable() {
        return mLikable;
    }

    public boolean isToLike() {
        return mToLike;
    }

    @Override
    public String toString() {
        return "LikeUnlikeEntityEvent{" +
                "mLikable=" + mLikable +
                ", mToLike=" + mToLike +
                ", mRollback=" + mRollback +
                '}';
    }

    /**
     * Two events whose likables are both null are equal; otherwise the ids are compared with
     * equals.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == null || !LikeUnlikeEntityEvent.class.isAssignableFrom(o.getClass())) {
            return false;
        }

        final LikeUnlikeEntityEvent other = (LikeUnlikeEntityEvent) o;

        return (mLikable == null) ? other.mLikable == null : mLikable.getId().equals(other.mLikable.getId());
    }

    @Override
    public int hashCode() {
        return EventUtils.returnEntityHashCode(mLikable);
    }
}
