/*
 * Models a post entity that extends Post with permission flags, attachments, tags, categories,
 * helpful marks and visibility, and serves as the shared base for the blog, direct-message,
 * discussion, document and event variants. Permission flags are stored as nullable Booleans and
 * read through accessors that turn null into a fixed default. update merges a newer copy into this
 * one field by field, after Post has merged its own fields, and mostly keeps the current value
 * when the incoming one is null. getAvatar is built from getType, so subclass overrides of getType
 * change it too.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.app;

import com.cytaza.android.common.DateTime;
import com.cytaza.android.common.UpdatableEntity;
import com.cytaza.android.daily.common.services.entities.app.DailyMentionable;
import com.cytaza.android.daily.common.services.entities.jiveN.Activity;
import com.cytaza.android.daily.common.services.entities.jiveN.ActivityObjectType;
import com.cytaza.android.daily.common.services.entities.jiveN.Resource;
import com.cytaza.android.daily.common.services.entities.jiveN.TimeType;
import com.cytaza.android.daily.common.services.entities.jiveW.Attachment;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;
import com.cytaza.android.daily.common.services.entities.jiveW.Cover;
import com.cytaza.android.daily.common.services.entities.jiveW.Embedded;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;
import com.cytaza.android.daily.common.services.entities.jiveW.Stream;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fulfils DailyMentionable through getName, getAvatar, getDelimiter, isDisabled and getHtmlLink.
 */
public class NPost extends Post implements DailyMentionable {

    /**
     * Nullable flags: null means no value was supplied. The accessors below read null as true for
     * allowComments, canLike, canViewLikes and canComment, and as false for isModified,
     * isEditable, canBeDeleted and canMarkHelpful.
     */
    private Boolean allowComments;
    private Boolean canLike;
    private Boolean canViewLikes;
    private Boolean canComment;
    private ArrayList<Attachment> attachments;
    private Boolean isModified;
    private EntityType commentsType;
    private String link;
    private TimeType updated;
    private Boolean isEditable;
    private Boolean canBeDeleted;
    protected Resource resources;
    private ActivityObjectType activityVerb;
    private NPostVisibility visibility;
    private List<User> users;
    private List<String> tags;
    private Activity relevantActivity;
    private Boolean isHelpful;
    private Integer helpfulCount;
    private Boolean canMarkHelpful;
    /**
     * Set only by the categories constructor or setCategories; it stays null after the other
     * constructor, and getCategories reports that as an empty list.
     */
    private List<String> categories;


    /**
     * Stores every argument as given, lists included, so the caller's attachments, users and tags
     * lists stay shared with this post; categories is left null.
     */
    public NPost(String id, int likeCount, Boolean isLiked, String subject, String content, String bodySummary, Cover
            cover, Embedded embedded, DateTime published, User author, User actor, Channel channel, Boolean
            isMandatory, Integer commentCount, Integer viewCount, Integer viewersCount, Stream stream, Integer followerCount,
                 Boolean isModified, EntityType commentsType, String link, Boolean allowComments, Boolean canLike,
                 Boolean canViewLikes, Boolean canComment, ArrayList<Attachment>
                         attachments, TimeType updated, Boolean
                         isEditable, Boolean canBeDeleted, Resource resources, ActivityObjectType activityVerb, NPostVisibility
                         visibility, List<User> users, List<String> tags, Activity relevantActivity, Boolean isHelpful,
                 Integer helpfulCount, Boolean canMarkHelpful) {
        super(id, likeCount, isLiked, subject, content, bodySummary, cover, embedded, published, author, actor, channel,
                isMandatory, commentCount, viewCount, viewersCount, stream, followerCount);
        this.allowComments = allowComments;
        this.canLike = canLike;
        this.canViewLikes = canViewLikes;
        this.canComment = canComment;
        this.attachments = attachments;
        this.isModified = isModified;
        this.commentsType = commentsType;
        this.link = link;
        this.updated = updated;
        this.isEditable = isEditable;
        this.canBeDeleted = canBeDeleted;
        this.resources = resources;
        this.activityVerb = activityVerb;
        this.visibility = visibility;
        this.users = users;
        this.tags = tags;
        this.relevantActivity = relevantActivity;
        this.isHelpful = isHelpful;
        this.helpfulCount = helpfulCount;
        this.canMarkHelpful = canMarkHelpful;
    }
    /**
     * Same as the constructor above, plus categories. The attachments and categories lists are
     * copied, so later changes to the caller's lists do not reach this post.
     */
    public NPost(String id, int likeCount, Boolean isLiked, String subject, String content, String bodySummary, Cover
            cover, Embedded embedded, DateTime published, User author, User actor, Channel channel, Boolean
            isMandatory, Integer commentCount, Integer viewCount, Integer viewersCount, Stream stream, Integer followerCount,
                 Boolean isModified, EntityType commentsType, String link, Boolean allowComments, Boolean canLike,
                 Boolean canViewLikes, Boolean canComment, List<Attachment>
                         attachments, TimeType updated, Boolean
                         isEditable, Boolean canBeDeleted, Resource resources, ActivityObjectType activityVerb, NPostVisibility
                         visibility, List<User> users, List<String> tags, Activity relevantActivity, Boolean isHelpful,
                 Integer helpfulCount, Boolean canMarkHelpful, List<String> categories) {
        this(id, likeCount, isLiked, subject, content, bodySummary, cover, embedded, published, author, actor, channel,
                isMandatory, commentCount, viewCount, viewersCount, stream, followerCount, isModified, commentsType,
                link, allowComments, canLike, canViewLikes, canComment, attachments == null ? null : new ArrayList<>(attachments), updated,
                isEditable, canBeDeleted, resources, activityVerb, visibility, users, tags, relevantActivity,
                isHelpful, helpfulCount, canMarkHelpful);

        // categories must be non-null here because the copy is made without a null check, while
        // attachments may be null.
        this.categories = new ArrayList<>(categories);
    }

    /**
     * Returns the stored list itself, so changes made through it alter this post.
     */
    public ArrayList<Attachment> getAttachments() { return this.attachments; }

    @Override
    public EntityType getType() {
        return EntityType.POST;
    }

    /**
     * True only when comments are not switched off and either commenting is possible or comments
     * already exist. For example, allowComments null, canComment false and a comment count of 3
     * gives true, while the same flags with a count of 0 give false.
     */
    public boolean allowComments() {
        return (allowComments == null || allowComments) && (canComment() || getCommentCount() > 0);
    }

    public boolean canLike() {
        return canLike == null || canLike;
    }

    public boolean canViewLikes() {
        return canViewLikes == null || canViewLikes;
    }

    @Override
    public boolean canComment() {
        return canComment == null || canComment;
    }

    /**
     * Detects a video by a plain substring search of the body for a fixed opening div tag, so the
     * same tag with other attribute order or spacing is not matched.
     */
    public boolean hasVideo() {
        String htmlLessPageContent = getBody();

        return htmlLessPageContent.contains("<div class=\"jive-video-view jive-content-video\"");
    }

    public boolean isModified() {
        return isModified != null && isModified;
    }

    @Override
    public EntityType getCommentsType() {
        return commentsType;
    }

    public String getLink() {
        return link;
    }

    public TimeType getUpdated() { return this.updated; }

    public boolean isEditable() {
        return isEditable != null && isEditable;
    }

    public boolean canBeDeleted() {
        return canBeDeleted != null && canBeDeleted;
    }

    public Resource getResources() { return this.resources; }

    public ActivityObjectType getActivityVerb() { return this.activityVerb; }

    public NPostVisibility getNPostVisibility() { return this.visibility; }

    public List<User> getUsers() { return this.users; }

    public List<String> getTags() { return this.tags; }

    /**
     * Merges fields from a newer copy; update must be an NPost or the cast throws
     * ClassCastException. Post's own fields are merged first by super.update.
     */
    @Override
    public void update(final UpdatableEntity update) {
        super.update(update);
        NPost entity = (NPost) update;

        // For each field, a null in the incoming copy keeps the current value, so a partial update
        // cannot erase known data. For example, current canLike false and incoming null leaves
        // false.
        this.allowComments = entity.allowComments == null ? allowComments : entity.allowComments;
        this.canLike = entity.canLike == null ? canLike : entity.canLike;
        this.canViewLikes = entity.canViewLikes == null ? canViewLikes : entity.canViewLikes;
        this.attachments = entity.attachments == null ? attachments : entity.attachments;
        this.canComment = entity.canComment == null ? canComment : entity.canComment;
        this.link = entity.link == null ? link : entity.link;

        // Unlike its neighbours, commentsType is always taken from the incoming copy, even when
        // that is null.
        this.commentsType = entity.commentsType;

        this.updated = entity.updated == null ? updated : entity.updated;
        this.isEditable = entity.isEditable == null ? isEditable : entity.isEditable;
        this.canBeDeleted = entity.canBeDeleted == null ? canBeDeleted : entity.canBeDeleted;
        this.resources = entity.resources == null ? resources : entity.resources;
        this.activityVerb = entity.activityVerb == null ? activityVerb : entity.activityVerb;
        this.visibility = entity.visibility == null ? visibility : entity.visibility;
        this.users = entity.users == null ? users : entity.users;
        this.tags = entity.tags == null ? tags : entity.tags;
        this.relevantActivity = entity.relevantActivity == null ? relevantActivity : entity.relevantActivity;
        this.isHelpful = entity.isHelpful == null ? isHelpful : entity.isHelpful;
        this.helpfulCount = entity.helpfulCount == null ? helpfulCount : entity.helpfulCount;
        this.canMarkHelpful = entity.canMarkHelpful == null ? canMarkHelpful : entity.canMarkHelpful;
        this.categories = entity.categories == null ? categories : entity.categories;
        // Runs after visibility is merged. The inherited page is cleared whenever the resulting
        // visibility is set to anything but PLACE, and kept when visibility is null or PLACE.
        this.page = this.visibility != null && this.visibility != NPostVisibility.PLACE ? null : page;
    }

    @Override
    public String getName() {
        return getSubject();
    }

    @Override
    public String getAvatar() {
        // Uses the enum constant name of getType(), so it follows subclass overrides; a plain
        // NPost gives "POST".
        return getType().name();
    }

    @Override
    public String getDelimiter() {
        return "*";
    }

    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public String getHtmlLink() {
        // Null when no resources object is held.
        return resources != null ? resources.getHtmlLink() : null;
    }

    public Activity getRelevantActivity() { return this.relevantActivity; }

    public Boolean isHelpful() { return this.isHelpful; }

    /**
     * Acts only when the value changes or was unknown. For example, isHelpful false with a count
     * of 4: setHelpful(true) gives true and 5, and a second call leaves 5. Going from null to
     * false subtracts one.
     */
    public void setHelpful(boolean helpful) {
        if(this.isHelpful == null || this.isHelpful != helpful) {
            this.isHelpful = helpful;
            if(helpfulCount > -1) { // negative counts are left unchanged
                helpfulCount = this.isHelpful ? helpfulCount + 1 : helpfulCount - 1;
            }
        }
    }

    public Integer getHelpfulCount() { return this.helpfulCount; }

    public boolean canMarkHelpful() { return canMarkHelpful != null && canMarkHelpful; }

    /**
     * Narrowing casts throw ClassCastException when the stored author, actor or channel is not of
     * the N type.
     */
    @Override
    public NUser getAuthor() {
        return (NUser) super.getAuthor();
    }

    @Override
    public NUser getActor() {
        return (NUser) super.getActor();
    }

    @Override
    public NChannel getChannel() {
        return (NChannel) super.getChannel();
    }

    /**
     * Returns a read-only view over the stored list, or an empty list when none is held, so
     * callers cannot change categories through it.
     */
    public List<String> getCategories() {
        return categories == null ? Collections.emptyList() : Collections.unmodifiableList(categories);
    }

    /**
     * Copies the given list so later changes by the caller do not reach this post; null becomes an
     * empty immutable list.
     */
    public void setCategories(final List<String> categories) {
        this.categories = categories == null? Collections.emptyList() : new ArrayList<>(categories);
    }

    /**
     * @return content categories all in lower case
     */
    public List<String> getCategoriesLowercase() {
        // Builds a new list on each call and keeps order and duplicates; toLowerCase() without
        // arguments uses the default locale.
        final List<String> result = new ArrayList<>();

        for (String category : getCategories()) {
            result.add(category.toLowerCase());
        }

        return result;
    }
}
