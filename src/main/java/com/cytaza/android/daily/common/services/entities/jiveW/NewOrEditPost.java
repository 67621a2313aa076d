/*
 * Serializable draft of a post to create or edit. It carries the text, subject, cover, embed, tags
 * and media paths, plus targeting: user ids, a channel and the hidden and personal-blog flags. All
 * values arrive through the constructor; only body and status can change afterwards, through
 * setPost and setStatus. Only body, cover, embed and tags carry SerializedName names.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class NewOrEditPost implements Serializable {

    /**
     * Changing this value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 21423534635645L;

    @SerializedName("body") private String body;

    private String subject;

    @SerializedName("cover") private final Cover cover;

    @SerializedName("embed") private final Embedded embed;

    private EntityType entityType;

    /**
     * Arrays are stored as passed, so later changes made by the caller show through getMediaPaths
     * and getUserIds.
     */
    private String[] mMediaPaths;

    private String mMimeType;

    private String mVideoEmbeddedUrl;

    @SerializedName("tags") private final List<String> tags;

    /**
     * Holds the wire name of a Status, not the enum itself, for example "pending_approval". It
     * stays null until setStatus or the incomplete flag sets it.
     */
    private String status;

    private String editContentId;

    private String[] userIds;

    private String channelId;

    private boolean isHidden;
    
    private final boolean isPersonalBlog;

    public NewOrEditPost(final String editContentId, final String subject, final String post,
                         final Cover cover, final Embedded embeddedContent, final EntityType entityType,
                         final String[] mediaPaths, final String mimeType,
                         final String videoEmbeddedUrl, final boolean incomplete,
                         final List<String> tags, final String[] userIds,
                         final String channelId, final boolean isHidden, final boolean isPersonalBlog) {
        this.editContentId = editContentId;
        this.subject = subject;
        this.body = post;
        this.cover = cover;
        this.embed = embeddedContent;
        this.entityType = entityType;
        this.mMediaPaths = mediaPaths;
        this.mMimeType = mimeType;
        this.userIds = userIds;
        this.channelId = channelId;
        this.isHidden = isHidden;
        this.isPersonalBlog = isPersonalBlog;
        // TextUtils.isEmpty treats both null and "" as empty, so an empty URL leaves
        // mVideoEmbeddedUrl null rather than "".
        if (!TextUtils.isEmpty(videoEmbeddedUrl)){
            this.mVideoEmbeddedUrl = videoEmbeddedUrl;
        }
        this.tags = tags;
        // incomplete=true sets status to "incomplete"; false leaves status null rather than
        // choosing another value.
        if (incomplete) {
            setStatus(Status.INCOMPLETE);
        }
    }

    public void setStatus(final Status status) {
        // Passing null throws NullPointerException when its name is read.
        this.status = status.name;
    }

    public String getStatus() {
        return status;
    }

    public Embedded getEmbeddedContent() {
        return embed;
    }

    public String getPost() {
        return body;
    }

    public Cover getCover() {
        return cover;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("NewOrEditPost{");
        sb.append("body='").append(body).append('\'');
        sb.append("cover='").append(cover).append('\'');
        sb.append('}');

        return sb.toString();
    }

    public void setPost(String text) {
        this.body = text;
    }

    public EntityType getEntityType() {
        return entityType;
    }

    public String getSubject() {
        return subject;
    }

    public String[] getMediaPaths() {
        return mMediaPaths;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getVideoEmbeddedUrl() {
        return mVideoEmbeddedUrl;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getEditContentId() {
        return editContentId;
    }

    public String[] getUserIds() {
        return userIds;
    }

    public boolean isHidden(){
        return isHidden;
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean isPersonalBlog() {
        return isPersonalBlog;
    }


    public static enum Status {

        /**
         * Each constant carries the lowercase string that setStatus stores, for example REJECTED
         * becomes "rejected".
         */
        INCOMPLETE("incomplete"), PENDING_APPROVAL("pending_approval"), REJECTED("rejected"), PUBLISHED("published");

        private Status(String name) {
            this.name = name;
        }

        private String name;
    }
}
