/*
 * A comment with message text, author, creation time and mentions, on top of the like count and
 * liked flag kept by Likable. update merges a newer copy field by field and keeps local values
 * wherever the newer copy has null. enrichEntity swaps the author for the entity found under the
 * author's id in a shared map.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.common.DateTime;
import com.cytaza.android.common.UpdatableEntity;

import java.util.List;
import java.util.Map;

public class Comment extends Likable {
    @SerializedName("message")
    private String message;
    @SerializedName("author")
    private User author;
    @SerializedName("creationTime")
    private DateTime creationTime;
    @SerializedName("mentions")
    private List<Mention> mentions;

    public Comment(String id, String message, User author, List<Mention> mentions, DateTime creationTime, int likeCount, Boolean isLiked) {
        super(id, likeCount, isLiked);
        this.message = message;
        this.author = author;
        this.mentions = mentions;
        this.creationTime = creationTime;
    }

    @Override
    public EntityType getType() {
        return EntityType.COMMENT;
    }

    public String getMessage() {
        return message;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public List<Mention> getMentions() {
        return mentions;
    }

    public DateTime getCreationTime() {
        return creationTime;
    }


    /**
     * mentions is replaced as a whole list when the other copy has one, not merged item by item.
     */
    @Override
    public void update(UpdatableEntity other) {
        super.update(other);
        Comment o2 = (Comment) other;
        if (o2 != null) {
            this.message = o2.message == null ? message : o2.message;
            this.creationTime = o2.creationTime == null ? creationTime : o2.creationTime;
            this.mentions = o2.mentions == null ? mentions : o2.mentions;

            // An existing author is updated in place, so every holder of that User object sees the
            // new data; only when there is no author yet is the incoming one taken over.
            if (o2.author != null) {
                if (author != null) {
                    this.author.update(o2.author);
                } else {
                    this.author = o2.author;
                }
            }
        }
    }

    /**
     * Replaces the author with the map entry stored under the author's id and leaves it as is when
     * there is no entry. The cast throws ClassCastException if that entry is not a User.
     */
    @Override
    protected void enrichEntity(Map<String, EntityBase> contributingEntities) {
        if (author != null) {
            EntityBase entityBase = contributingEntities.get(author.getId());
            if (entityBase != null) {
                author = (User) entityBase;
            }
        }
    }

    public void setCreationTime(DateTime creationTime) {
        this.creationTime = creationTime;
    }

    @Override
    public String toString() {
        return "Comment{" +
                "id=" + id + "" +
                "message='" + message + '\'' +
                ", author=" + author +
                ", likeCount=" + likeCount +
                ", isLiked=" + isLiked +
                ", creationTime=" + creationTime +
                '}';
    }
}
