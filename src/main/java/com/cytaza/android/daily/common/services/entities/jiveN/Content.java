/*
 * Models one content item of many kinds (posts, polls, videos, events, files, external stream
 * entries), filled by Gson from the keys in each SerializedName. Outgoing items are built through
 * newContent, which wraps the body as HTML and applies per-type subject and question rules, and
 * are then adjusted with the setters. Several getters compute their value instead of just
 * returning a field. getContentId and getAttachments fill a field on first call and return that
 * stored value afterwards. getType and getCommentsType turn raw strings and resource permissions
 * into EntityType values. Many getters read through resources, so they need that object from the
 * server.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.jiveN.app.Banner;
import com.cytaza.android.daily.common.services.entities.jiveW.Embedded;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Content {

    /**
     * Key to pass to getProperty when reading the avatar entry of the properties map.
     */
    public static final String PROPERTY_AVATAR = "avatar";

    @SerializedName("id")
    private String id;

    @SerializedName("contentID")
    private String contentID;

    @SerializedName("content")
    private ContentBody content;

    @SerializedName("type")
    private String type;

    @SerializedName("subject")
    private String subject;

    @SerializedName("question")
    private boolean question;

    /**
     * The -1 initializers here only take effect when the object goes through a constructor, as it
     * does with newContent.
     */
    @SerializedName("favoriteCount")
    private int favoriteCount = -1;

    @SerializedName("likeCount")
    private int likeCount = -1;

    @SerializedName("published")
    private TimeType published;

    @SerializedName("updated")
    private TimeType updated;

    @SerializedName("publishDate")
    private String publishDate;

    @SerializedName("author")
    private Person author;

    @SerializedName("onBehalfOf")
    private OnBehalfOf onBehalfOf;

    @SerializedName("authors")
    private List<Person> authors;

    @SerializedName("updater")
    private Person updater;

    @SerializedName("resources")
    private Resource resources;

    @SerializedName("followed")
    private boolean followed;

    @SerializedName("replyCount")
    private int replyCount;

    @SerializedName("followerCount")
    private int followerCount;

    @SerializedName("viewCount")
    private int viewCount;

    @SerializedName("dueDate")
    public TimeType dueDate;
    
    @SerializedName("contentImages")
    private List<Image> contentImages;

    @SerializedName("contentType")
    private String contentType;

    @SerializedName("name")
    private String name;

    @SerializedName("tags")
    public List<String> tags;

    @SerializedName("helpfulCount")
    public Integer helpfulCount;

    @SerializedName("visibility")
    private String visibility;

    @SerializedName("users")
    private List<Person> users;

    @SerializedName("entityType")
    private String entityType;

    @SerializedName("playerBaseURL")
    private String playerBaseURL;

    @SerializedName("version")
    private int version;

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    @SerializedName("externalID")
    private String externalID;

    @SerializedName("authtoken")
    private String authtoken;

    @SerializedName("parent")
    private String parent;

    @SerializedName("stillImageURL")
    private String stillImageURL;

    @SerializedName("parentPlace")
    private ParentPlace parentPlace;

    @SerializedName("properties")
    private HashMap<String, String> properties;

    @SerializedName("authorship")
    private String authorship;

    @SerializedName("discussion")
    public String discussion;

    @SerializedName("videoSource")
    private String videoSource;

    @SerializedName("status")
    private String status;

    @SerializedName("videoThumbnail")
    private String videoThumbnail;

    @SerializedName("videoType")
    private String videoType;

    @SerializedName("object")
    public ExtStreamObject extStreamActivityObject;

     /*
     Poll specific fields
     */
    @SerializedName("stage")
    public String stage;

    @SerializedName("voted")
    public boolean voted;

    @SerializedName("voteCount")
    public int voteCount;

    @SerializedName("score")
    public int score;

    @SerializedName("promote")
    public boolean promote;

    @SerializedName("optionsImages")
    private List<PollOptionImage> optionsImages;

    @SerializedName("options")
    private List<String> options;

    @SerializedName("startDate")
    private TimeType startDate;

    @SerializedName("endDate")
    private TimeType endDate;

    @SerializedName("votes")
    private List<String> votes;

    @SerializedName("favoriteObject")
    private Content favoriteObject;

    @SerializedName("embedSource")
    private String embedSource;

    @SerializedName("restrictComments")
    public Boolean restrictComments;

    @SerializedName("binaryURL")
    private String binaryURL;

    @SerializedName("size")
    private String size;

    @SerializedName("attachments")
    private List<NAttachment> attachments;

    @SerializedName("archived")
    private boolean archived;

    @SerializedName("exif")
    public Exif exif;

    @SerializedName("location")
    public String location;

    @SerializedName("categories")
    private List<String> categories;
    
    @SerializedName("completed")
    public boolean completed;

    @SerializedName("eventAccess")
    public String eventAccess;

    @SerializedName("eventAccessID")
    public int eventAccessID;

    @SerializedName("maxAttendees")
    public int maxAttendees;

    @SerializedName("participants")
    public List<Person> participants;

    @SerializedName("city")
    public String city;

    @SerializedName("country")
    public String country;

    @SerializedName("street")
    public String street;

    @SerializedName("attendance")
    public Attendance attendance;

    @SerializedName("phone")
    public String phone;

    @SerializedName("email")
    public String email;

    @SerializedName("url")
    public String url;

    @SerializedName("banner")
    public Banner banner;

    @SerializedName("productIcon")
    public String productIcon;

    @SerializedName("productName")
    public String productName;



    /**
     * Set through setEmbedded and read back by getEmbedded. Unlike the fields above, it has no
     * SerializedName.
     */
    private Embedded dailyEmbeddedContent;

    /**
     * Private, so callers go through newContent. The body is always wrapped as a text/html
     * ContentBody. question is true only for N_POST_DISCUSSION_QUESTION, so every other type is
     * sent as a non-question.
     */
    private Content(String subject, String body, EntityType type) {
        content = new ContentBody(body, "text/html");
        this.type = type.mFriendlyName;
        // Status updates are sent without a subject.
        this.subject = type == EntityType.N_POST_UPDATE ? null : subject;
        this.question = type == EntityType.N_POST_DISCUSSION_QUESTION;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Returns blank when content is null.
     */
    public String getBody() {
        return content == null ? "" : content.getText();
    }

    /**
     * Replaces the whole body object, so any body type parsed earlier is reset to text/html.
     */
    public void setBody(String message) {
        this.content = new ContentBody(message, "text/html");
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public TimeType getPublished() {
        return published;
    }

    public Person getAuthor() {
        return author;
    }

    public boolean isFollowed() {
        return followed;
    }

    public int getRepliesCount() {
        return replyCount;
    }

    public int getViewsCount() {
        return viewCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public String getStillImageURL() {
        return stillImageURL;
    }

    public TimeType getUpdated() {
        return updated;
    }

    /**
     * For example, a self ref ending in "/contents/1234" yields "1234". If the ref has no slash,
     * lastIndexOf returns -1 and the whole ref is kept. The derived value is written back into
     * contentID, so later calls skip the lookup.
     */
    public String getContentId() {
        // When contentID is missing, derive the id from the self resource.
        if(TextUtils.isEmpty(contentID)) {
            String ref = resources.getSelf().getRef();
            contentID = ref.substring(ref.lastIndexOf("/") + 1);
        }
        return contentID;
    }

    public String getId() {
        return id;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getSelf() {
        return resources.getSelf().getRef();
    }

    public String getEmbeddedLink() {
        return resources.getExternalUrl();
    }

    public List<Image> getContentImages() {
        return contentImages;
    }

    /**
     * Passes the raw type string and the discussion field to EntityType.parse, with POST as the
     * third argument. Use getRawType for the unparsed string.
     */
    public EntityType getType() {
        return EntityType.parse(type, discussion, EntityType.POST);
    }

    /**
     * The checks run in order, so an item that allows both comments and messages reports
     * N_COMMENT. N_COMMENT_DISABLED is returned only when neither can be viewed.
     */
    public EntityType getCommentsType() {
        if (resources.canViewComments()) {
            return EntityType.N_COMMENT;
        } else if (resources.canViewMessages()) {
            return EntityType.N_MESSAGE;
        } else {
            return EntityType.N_COMMENT_DISABLED;
        }
    }

    public ParentPlace getParentPlace() {
        return parentPlace;
    }

    public String getPlayerBaseURL() {
        return playerBaseURL;
    }

    public String getExternalID() {
        return externalID;
    }

    public String getAuthtoken() {
        return authtoken;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Reads the properties map sent by the server, for example with PROPERTY_AVATAR. HashMap.get
     * gives null for a key that is absent.
     */
    public String getProperty(String propertyName) {
        return properties.get(propertyName);
    }

    public OnBehalfOf getOnBehalfOf() {
        return onBehalfOf;
    }

    public Boolean isLiked() {
        return resources.isLiked();
    }

    /**
     * Calling equals on the literal means a null type simply gives false.
     */
    public boolean isExtStream() {
        return "extStreamActivity".equals(type);
    }

    public String getEntityType() {
        return entityType;
    }

    public String getRawType() {
        return type;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public String getStatus() {
        return status;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public String getVideoType() {
        return videoType;
    }

    public Resource getResources() {
        return resources;
    }

    public void setEmbedded(Embedded embedded) {
        this.dailyEmbeddedContent = embedded;
    }

    public Embedded getEmbedded() {
        return dailyEmbeddedContent;
    }

    public String getEmbedSource() {
        return embedSource;
    }

    /**
     * When the server sends no attachments array, the method builds one attachment from binaryURL
     * on the first call, with id "-1" and the item's contentType, name and size. Later calls
     * return that same stored list, so a later change to updated is not reflected. If both
     * attachments and binaryURL are empty, the result is null.
     */
    public List<NAttachment> getAttachments() {
        // Without an attachments array, a binaryURL is turned into a single attachment.
        if (attachments == null && !TextUtils.isEmpty(binaryURL)) {
            attachments = new ArrayList<NAttachment>();
            Uri uri = Uri.parse(binaryURL);

            // Without a "v" parameter, add the update time to the URL.
            Uri.Builder builder = uri.buildUpon();
            // For example, "/files/9/data" with an updated time of 1500 ms becomes
            // "/files/9/data?updated=1500". A URL that already has a v parameter, or an item with
            // no updated time, is left unchanged.
            if (TextUtils.isEmpty(uri.getQueryParameter("v")) && updated != null) {
                builder.appendQueryParameter("updated", Long.toString(updated.getMills()));
                uri = builder.build();
            }

            attachments.add(new NAttachment("-1", contentType, name, size, uri.toString()));
        }

        return attachments;
    }

    public String getBinaryURL() {
        return binaryURL;
    }

    public String getContentType() {
        return contentType;
    }

    public String getStage() {
        return this.stage;
    }

    public boolean hasVoted() {
        return this.voted;
    }

    public int getVoteCount() {
        return this.voteCount;
    }

    public int getScore() {
        return this.score;
    }

    public boolean getPromote() {
        return this.promote;
    }

    public List<PollOptionImage> getOptionsImages() {
        return this.optionsImages;
    }

    public List<String> getOptions() {
        return this.options;
    }

    public List<String> getPollVotes() {
        return this.votes;
    }

    public TimeType getEndDate() {
        return this.endDate;
    }

    public TimeType getStartDate() {
        return this.startDate;
    }

    public boolean isQuestion() {
        return question;
    }

    public Content getFavoriteObject() {
        return favoriteObject;
    }

    public String getName() {
        return name;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * The only way to create a Content from outside the class. It forwards to the private
     * constructor, so the subject, question and HTML body rules apply.
     */
    public static Content newContent(String subject, String body, EntityType type) {
        return new Content(subject, body, type);
    }

    public String getVisibility() { return visibility; }

    public List<Person> getUsers() { return users; }

    public Integer getHelpfulCount() {
        return helpfulCount;
    }

    /**
     * Returns a read-only view when categories were sent, and an empty list otherwise, so the
     * result is never null.
     */
    public List<String> getCategories() {
        if (this.categories != null) {
            return Collections.unmodifiableList(this.categories);
        } else {
            return Collections.emptyList();
        }
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Stores the given place id in the parent field that is sent with the item.
     */
    public void setParent(String placeId) {
        this.parent = placeId;
    }

    public void setVisibility(String visibility) { this.visibility = visibility; }

    public void setUsers(ArrayList<Person> users) { this.users = users; }

    public void setAuthorship(String authorship) { this.authorship = authorship;}

}
