/*
 * Notification entity read from JSON. It holds the text, a read flag, a time, a target entity, two
 * type strings and a map of string parameters, and always reports EntityType.NOTIFICATION. The
 * nested Type class lists known values for notificationType, and ParamsConsts lists keys for
 * getParam, which reads from params. Only the read flag can change after construction, through
 * setRead.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.common.DateTime;

import java.io.Serializable;
import java.util.Map;

public final class Notification extends EntityBase implements Serializable {

    @SerializedName("text")
    private String text;

    @SerializedName("isRead")
    private boolean isRead;

    @SerializedName("time")
    private DateTime time;

    @SerializedName("target")
    private EntityBase target;

    @SerializedName("notificationType")
    private String notificationType;

    /**
     * The same value is returned by both getOriginType and getNotificationOriginType.
     */
    @SerializedName("notificationOriginType")
    private String mNotificationOriginType;

    @SerializedName("params")
    private Map<String, String> params;

    public Notification() {
        super();
    }

    public Notification(final String id, final String text, final boolean isRead,
                        final DateTime time, final EntityBase target, final String notificationType,
                        final String notificationOriginType, final Map<String, String> params) {
        super(id);
        this.text = text;
        this.isRead = isRead;
        this.time = time;
        this.target = target;
        this.notificationType = notificationType;
        this.mNotificationOriginType = notificationOriginType;
        this.params = params;
    }

    @Override
    public EntityType getType() {
        // Fixed whatever type is stored in EntityBase, so every instance reports NOTIFICATION.
        return EntityType.NOTIFICATION;
    }

    public String getText() {
        return text;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(final boolean isRead) {
        this.isRead = isRead;
    }

    public DateTime getTime() {
        return time;
    }

    public EntityBase getTarget() {
        return target;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getOriginType() {
        return mNotificationOriginType;
    }

    public String getNotificationOriginType() {
        return mNotificationOriginType;
    }

    public String getParam(final String key) {
        // A plain map lookup: an absent key gives null. A notification built with null params, or
        // parsed without them, throws NullPointerException here.
        return params.get(key);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Notification{");
        sb.append("isRead=").append(isRead);
        sb.append(", time=").append(time);
        sb.append(", target=").append(target);
        // toString leaves out the text and the origin type.
        sb.append(", notificationType='").append(notificationType).append('\'');
        sb.append(", params=").append(params);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Keys that can be used to extract the values out of the
     * {@link com.cytaza.android.daily.common.services.entities.jiveW.Notification#getParam(String)}
     */
    public static final class ParamsConsts {
        /**
         * Keys into params; for example getParam(ParamsConsts.ACTOR_NAME) looks up "actorName".
         */
        public static final String SHARE_ID = "shareId";
        public static final String ACTOR_NAME = "actorName";
        public static final String ACTOR_ID = "actorId";
        public static final String ACTOR_AVATAR = "actorAvatar";
        public static final String STREAM_ID = "streamId";
        public static final String STREAM = "stream";
        public static final String CONTENT = "content";
        public static final String IMAGE_URL = "imageUrl";
        public static final String TITLE = "title";
        public static final String TYPE = "type";
        public static final String ARTICLE_ID = "articleId";
    }

    /**
     * Notification types
     */
    public static final class Type {
        /**
         * Values that notificationType may carry. Posts are named "article" on the wire, so
         * POST_LIKED is "article.liked", and a channel follow is "page.followed".
         */
        public static final String COMMENT_LIKED = "comment.liked";
        public static final String POST_LIKED = "article.liked";
        public static final String POST_COMMENT_CREATED = "comment.created";
        public static final String USER_FOLLOWED = "user.followed";
        public static final String CHANNEL_FOLLOWED = "page.followed";
        public static final String POST_MENTION = "article.mention";
        public static final String COMMENT_MENTION = "comment.mention";
        public static final String POST_CREATED = "article.created";
        public static final String SHARE_CREATED = "share.created";
        public static final String SHARE_COMMENT_CREATED = "share.comment.created";
        public static final String STREAMS = "streams";
        public static final String ANNOUNCEMENT = "announcement";
        public static final String INBOX = "inbox";
        public static final String DIRECT_MESSAGE = "dm";
    }
}
