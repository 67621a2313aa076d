/*
 * Gson model for the Jive extension block of an activity entry: links to the update and its
 * collection, the parent object and actor, counts, permissions, and read and like state. Several
 * counters exist twice, once for the entry and once for its parent. Whether parent is set selects
 * which pair getLikesCount, getReplyCount and their setters use.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JiveExtension {

    @SerializedName("productName")
    private String productName;

    @SerializedName("productIcon")
    private String productIcon;

    @SerializedName("update")
    private String update;

    @SerializedName("updateCollection")
    private String updateCollection;

    @SerializedName("collection")
    private String collection;

    @SerializedName("parent")
    private ActivityObject parent;

    @SerializedName("parentActor")
    private PersonActivityObj parentActor;

    @SerializedName("likeCount")
    private int likeCount;

    @SerializedName("replyCount")
    private int replyCount;

    @SerializedName("objectType")
    private int objectType;

    @SerializedName("parentLikeCount")
    private int parentLikeCount;

    @SerializedName("parentReplyCount")
    private int parentReplyCount;

    @SerializedName("objectID")
    private String objectID;

    @SerializedName("question")
    private boolean question;

    @SerializedName("resolved")
    private String resolved;

    @SerializedName("answer")
    private String answer;

    /**
     * Boxed so that a missing key stays null instead of false; isCanComment passes that null on,
     * so callers must check it before unboxing.
     */
    @SerializedName("canComment")
    private Boolean canComment;

    @SerializedName("canReply")
    private boolean canReply;

    @SerializedName("canLike")
    private boolean canLike;

    @SerializedName("mentioned")
    private ActivityObject mentioned;

    @SerializedName("display")
    private String display;

    @SerializedName("iconCss")
    private String iconCss;

    @SerializedName("discovery")
    private List<String> discovery;

    @SerializedName("collectionRead")
    private boolean collectionRead;

    /**
     * Boxed like canComment, so it is null when the key is absent.
     */
    @SerializedName("objectViewed")
    private Boolean objectViewed;

    @SerializedName("read")
    private boolean read;

    @SerializedName("followingInStream")
    private boolean followingInStream;

    @SerializedName("state")
    private String state;

    @SerializedName("onBehalfOf")
    private OnBehalfOf onBehalfOf;

    @SerializedName("parentOnBehalfOf")
    private OnBehalfOf parentOnBehalfOf;

    @SerializedName("outcomeComment")
    private String outcomeComment;

    @SerializedName("collectionLink")
    private String collectionLink;

    @SerializedName("collectionUpdated")
    private TimeType collectionUpdated;

    @SerializedName("outcomeTypeName")
    private String outcomeTypeName;

    @SerializedName("liked")
    private boolean liked;

    @SerializedName("via")
    private Via via;


    public boolean isLiked() {
        return liked;
    }

    /**
     * Returns the entry's own likeCount even when a parent is set, unlike getLikesCount, which
     * follows the parent rule.
     */
    public int getLikeCount() {
        return likeCount;
    }

    public boolean isRead() {
        return read;
    }

    public String getUpdate() {
        return update;
    }

    public boolean isFollowingInStream() {
        return followingInStream;
    }

    public String getCollection() {
        return collection;
    }

    public boolean isCanReply() {
        return canReply;
    }

    public boolean isCanLike() {
        return canLike;
    }

    public Boolean isCanComment() {
        return canComment;
    }


    public String getAnswer() {
        return answer;
    }


    public ActivityObject getParent() {
        return parent;
    }

    public PersonActivityObj getParentActor() {
        return parentActor;
    }

    /**
     * Uses parentLikeCount when parent is set and likeCount otherwise. For example, an entry with
     * a parent, likeCount 2 and parentLikeCount 7 returns 7.
     */
    public int getLikesCount() {
        return parent==null ? likeCount : parentLikeCount;
    }

    /**
     * Same selection as getLikesCount, between parentReplyCount and replyCount.
     */
    public int getReplyCount() {
        return parent==null ? replyCount : parentReplyCount;
    }

    /**
     * Writes to whichever counter getLikesCount reads, so after setLikesCount(5), getLikesCount
     * returns 5.
     */
    public void setLikesCount(int count) {
        if (parent == null) {
            likeCount = count;
        } else {
            parentLikeCount = count;
        }
    }

    /**
     * Mirrors setLikesCount for the reply counters.
     */
    public void setReplyCount(int count){
        if(parent == null){
            replyCount = count;
        }else{
            parentReplyCount = count;
        }
    }

    public OnBehalfOf getOnBehalfOf() {
        return onBehalfOf;
    }

    public OnBehalfOf getParentOnBehalfOf() {
        return parentOnBehalfOf;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public int getObjectType() {
        return objectType;
    }

    public String getObjectId() {
        return objectID;
    }

    public String getUpdateCollection() {
        return updateCollection;
    }

    public String getOutcomeTypeName() {
        return outcomeTypeName;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Changes only the liked flag; likeCount and parentLikeCount stay as they are, so a count
     * change needs a separate setLikesCount call.
     */
    public void setLiked(boolean value){
        liked = value;
    }

    public ActivityObject getMentioned() {
        return mentioned;
    }

}
