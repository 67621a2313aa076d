/*
 * Holds one comment or message as parsed by Gson from the keys named in each SerializedName, plus
 * the fields a caller fills before sending one back. Permission questions (liked, helpful, can
 * reply) go through the resources object, and the text goes through the nested Content class.
 * Inside this class, Content means that nested class, not the top-level Content of the same
 * package. isReply works only from the parent URI string, so it needs no other field to be set.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentN {
    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;

    @SerializedName("content")
    private Content content;

    @SerializedName("subject")
    private String subject;

    @SerializedName("author")
    private Person author;

    @SerializedName("replyCount")
    private int replyCount;

    @SerializedName("likeCount")
    private int likeCount;

    @SerializedName("helpfulCount")
    private int helpfulCount;

    @SerializedName("published")
    private TimeType published;

    @SerializedName("updated")
    private TimeType updated;

    @SerializedName("resources")
    private Resource resources;

    @SerializedName("contentImages")
    private List<Image> contentImages;

    @SerializedName("parent")
    private String parent;

    @SerializedName("parentContent")
    private ParentContent parentContent;

    @SerializedName("messageTarget")
    private String messageTarget;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Person getAuthor() {
        return author;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getHelpfulCount() {
        return helpfulCount;
    }

    public TimeType getPublished() {
        return published;
    }

    public TimeType getUpdated() {
        return updated;
    }

    public Resource getResources() {
        return resources;
    }

    public List<Image> getContentImages() {
        return contentImages;
    }

    public Content getContent() {
        return content;
    }

    public String getParent() {
        return parent;
    }

    /**
     * isLiked, isHelpful and canMarkHelpful all read resources, so they depend on the server
     * having sent a resources object.
     */
    public Boolean isLiked() {
        return resources.isLiked();
    }

    public Boolean isHelpful() {
        return resources.isHelpful();
    }

    public boolean canMarkHelpful() {
        return resources.canMarkHelpful();
    }

    public String getMessage() {
        return content.getText();
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ParentContent getParentContent() {
        return parentContent;
    }

    /**
     * A comment counts as a reply when its parent URI points to another comment or message. For
     * example, a parent ending in "/comments/42" gives true, while a parent under a content path
     * gives false. A null parent also gives false.
     */
    public boolean isReply() {
        if (parent == null) {
            return false;
        }

        return parent.contains("/comments/") || parent.contains("/messages/");
    }

    /**
     * The isDM flag picks which permission applies: message posting in a direct message, comment
     * posting everywhere else.
     */
    public boolean canReply(boolean isDM) {
        if (isDM) {
            return resources.canPostMessage();
        } else {
            return resources.canPostComment();
        }
    }

    /**
     * Replaces any parsed body with a new nested Content whose type is fixed to "text/html".
     */
    public void setBody(String message) {
        this.content = new Content(message);
    }

    public static class ParentContent {
        @SerializedName("id")
        private String id;
        @SerializedName("contentID")
        private String contentID;
        @SerializedName("name")
        private String name;
        @SerializedName("type")
        private String type;
        @SerializedName("uri")
        private String uri;

        public String getId() {
            return id;
        }

        public String getContentID() {
            return contentID;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getUri() {
            return uri;
        }
    }

    /**
     * Carries no SerializedName, so Gson maps it through the field names type and text. The
     * constructor is the only place type is set, and it always sets "text/html".
     */
    public static class Content {
        private String type;
        private String text;

        public Content(String message) {
            super();
            this.type = "text/html";
            this.text = message;
        }

        public String getText() {
            return text;
        }
    }
}
