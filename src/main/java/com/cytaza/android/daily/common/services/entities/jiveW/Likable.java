/*
 * Base class for likeable entities that tracks a like count and a liked flag from JSON; -1 and
 * null mean the value is not yet known. setLiked keeps the count in step with local toggles.
 * update merges only known values from a fresher copy, and isPartial reports whether either value
 * is still missing.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.common.UpdatableEntity;

public abstract class Likable extends EntityBase {

    @SerializedName("likeCount")
    protected int likeCount = -1;

    @SerializedName("isLiked")
    protected Boolean isLiked;

    public Likable() {
        super();
    }

    public Likable(final String id) {
        super(id);
    }

    public Likable(final String id, final int likeCount, final Boolean isLiked) {
        super(id);
        this.likeCount = likeCount;
        this.isLiked = isLiked;
    }

    /**
     * indicates if current item is liked
     */
    public Boolean isLiked() {
        return isLiked;
    }

    public void setLiked(final Boolean liked) {
        // A null flag counts as not liked, so going from null to false is no change. Any real
        // change stores a plain true or false. A known count follows the change: 5 liked, then
        // setLiked(false), gives 4. A count of -1 stays -1.
        if (Boolean.TRUE.equals(isLiked) != Boolean.TRUE.equals(liked)) {
            isLiked = Boolean.TRUE.equals(liked);
            if (likeCount > -1) {
                if (isLiked) {
                    likeCount += 1;
                } else {
                    likeCount -= 1;
                }
            }
        }
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(final int likeCount) {
        this.likeCount = likeCount;
    }

    @Override
    public void update(final UpdatableEntity newEntity) {
        // A null argument is ignored, and a non-Likable throws ClassCastException. If the source
        // has isLiked null or likeCount -1, the current values are kept.
        final Likable likable = (Likable) newEntity;
        if (likable == null) {
            return;
        }
        if (likable.isLiked != null) {
            this.isLiked = likable.isLiked;
        }
        if (likable.likeCount > -1) {
            this.likeCount = likable.likeCount;
        }
    }

    /**
     * @return true if this object isn't complete, false otherwise
     */
    @Override
    public boolean isPartial() {
        // Unlike Followable, a null liked flag also makes this partial.
        return likeCount < 0 || isLiked == null;
    }

    @Override
    public String toString() {
        return "Likable{isLiked=" + isLiked + ", likeCount=" + likeCount + "}";
    }
}
