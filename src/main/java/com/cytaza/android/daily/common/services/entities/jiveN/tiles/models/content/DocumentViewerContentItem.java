/*
 * Gson model of a viewed document: id and type, subject and body, comment count, author and last
 * editor, timestamps, sharing and comment flags, and like state. Author and editor map to the
 * nested User class and the like block maps to LikeInfo, each filled from its own JSON object.
 * Timestamps arrive as numbers and become Date objects only when read.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DocumentViewerContentItem {
    @SerializedName("id")
    private long mId;
    @SerializedName("type")
    private int mType;
    @SerializedName("subject")
    private String mSubject;
    @SerializedName("body")
    private String mBody;
    @SerializedName("commentCount")
    private int mCommentCount;
    @SerializedName("originalAuthor")
    private User mAuthor;
    @SerializedName("lastModifiedBy")
    private User mModifiedBy;
    /**
     * Milliseconds since the epoch, as java.util.Date expects; a missing value stays 0, so
     * getCreationDate then returns the epoch itself.
     */
    @SerializedName("creationDate")
    private long mCreationDate;
    @SerializedName("modificationDate")
    private long mModificationDate;
    @SerializedName("shareable")
    private boolean mIsShareable;
    @SerializedName("commentsAllowed")
    private boolean mIsCommentsAllowed;
    @SerializedName("likeInfo")
    private LikeInfo mLikeInfo;

    public long getId() {
        return mId;
    }

    public int getType() {
        return mType;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getBody() {
        return mBody;
    }

    public User getAuthor() {
        return mAuthor;
    }

    public User getModifiedBy() {
        return mModifiedBy;
    }

    /**
     * Builds a new Date on every call, so changing the returned object never alters this item.
     */
    public Date getCreationDate() {
        return new Date(mCreationDate);
    }

    public Date getModificationDate() {
        return new Date(mModificationDate);
    }

    public boolean isShareable() {
        return mIsShareable;
    }

    public boolean isCommentsAllowed() {
        return mIsCommentsAllowed;
    }

    public LikeInfo getLikeInfo() {
        return mLikeInfo;
    }

    public int getCommentCount() {
        return mCommentCount;
    }

    /**
     * Minimal user reference holding the username, display name and user id.
     */
    public static class User {
        @SerializedName("username")
        private String mName;
        @SerializedName("displayName")
        private String mDisplayName;
        @SerializedName("userID")
        private String mUserId;

        public String getName() {
            return mName;
        }

        public String getDisplayName() {
            return mDisplayName;
        }

        public String getUserId() {
            return mUserId;
        }
    }

    /**
     * Like block read from the likeable, liked and canLike flags plus the likeCount total; absent
     * keys leave false and 0.
     */
    public static class LikeInfo {
        @SerializedName("likeable")
        private boolean mIsLikeable;
        @SerializedName("liked")
        private boolean mIsLiked;
        @SerializedName("canLike")
        private boolean mIsCanLike;
        @SerializedName("likeCount")
        private int mLikeCount;

        public boolean isLikeable() {
            return mIsLikeable;
        }

        public boolean isCanLike() {
            return mIsCanLike;
        }

        public boolean isLiked() {
            return mIsLiked;
        }

        public int getLikeCount() {
            return mLikeCount;
        }
    }
}
