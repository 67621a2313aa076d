/*
 * Read-only Gson model of a share entry. It covers identifiers and type, publish and update times
 * as TimeType, author, body, parent and parentPlace, counts, visibility flags, participants,
 * places, and the shared content or place. Primitive fields read 0 or false when their JSON key is
 * missing, and object and list fields stay null.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShareN {
    @SerializedName("entityType")
    private String entityType;

    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;

    /**
     * TimeType wraps the millisecond value found under "mills" in this object.
     */
    @SerializedName("published")
    private TimeType published;

    @SerializedName("updated")
    private TimeType updated;

    @SerializedName("parentPlace")
    private ParentPlace parentPlace;


    @SerializedName("author")
    private Person author;

    @SerializedName("content")
    private ContentBody content;

    @SerializedName("parent")
    private String parent;

    /**
     * Keys absent from the JSON read as zero for replyCount and viewCount.
     */
    @SerializedName("replyCount")
    private int replyCount;

    @SerializedName("subject")
    private String subject;

    @SerializedName("viewCount")
    private int viewCount;

    /**
     * The three visibility flags default to false when their keys are absent.
     */
    @SerializedName("visibleToExternalContributors")
    private boolean visibleToExternalContributors;

    @SerializedName("parentVisible")
    private boolean parentVisible;

    @SerializedName("parentContentVisible")
    private boolean parentContentVisible;

    /**
     * Participants and places map to full Person and Place objects. SharePost sends plain
     * reference strings instead.
     */
    @SerializedName("participants")
    private List<Person> participants;

    @SerializedName("places")
    private List<Place> places;

    /**
     * sharedContent and sharedPlace are read independently. Either getter returns null when its
     * key is missing.
     */
    @SerializedName("sharedContent")
    private Content sharedContent;

    @SerializedName("sharedPlace")
    private Place sharedPlace;

    public String getEntityType() {
        return entityType;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public TimeType getPublished() {
        return published;
    }

    public TimeType getUpdated() {
        return updated;
    }

    public ParentPlace getParentPlace() {
        return parentPlace;
    }

    public Person getAuthor() {
        return author;
    }

    public ContentBody getContent() {
        return content;
    }

    public String getParent() {
        return parent;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getSubject() {
        return subject;
    }


    public int getViewCount() {
        return viewCount;
    }

    public boolean isVisibleToExternalContributors() {
        return visibleToExternalContributors;
    }

    public boolean isParentVisible() {
        return parentVisible;
    }

    public boolean isParentContentVisible() {
        return parentContentVisible;
    }

    public List<Person> getParticipants() {
        return participants;
    }

    public List<Place> getPlaces() {
        return places;
    }

    public Content getSharedContent() {
        return sharedContent;
    }

    public Place getSharedPlace() {
        return sharedPlace;
    }
}
