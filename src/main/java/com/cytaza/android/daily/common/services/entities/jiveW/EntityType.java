/*
 * Classifies content entities into a fixed set of kinds and maps each kind to the localized
 * strings the UI shows for it. Raw object-type strings enter through parse, which turns them into
 * a constant or a caller-supplied fallback. The is* predicates then group constants into families
 * (users, channels, posts, comments, notifications), so callers can test a family instead of
 * listing constants. The getContentType* methods pick a string resource per post kind through
 * AndroidUtils.getString and fall back to a generic post string; the restricted-place message also
 * branches on the target channel kind.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import android.text.TextUtils;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.daily.common.R;

public enum EntityType {

  /** base user */
  USER("Person"),
  /** new web user */
  N_USER("Person"),
  PAGE("Channel"),
  N_CHANNEL_PROJECT("project"),
  N_CHANNEL_SPACE("space"),
  N_CHANNEL_BLOG("blog"),
  N_CHANNEL_GROUP("group"),
  N_CHANNEL_PERSON("person"),
  POST("Post"),
  N_POST_DOCUMENT("document"),
  /**
   * Uses the two-argument constructor, so mFriendlyName is "file" while mObjectType is "document";
   * N_POST_BLOG, N_POST_DISCUSSION and N_POST_DISCUSSION_QUESTION split the two fields the same
   * way.
   */
  N_POST_FILE("file", "document"),
  N_POST_VIDEO("Video"),
  N_POST_UPDATE("Status"),
  N_POST_TASK("task"),
  N_POST_IDEA("Idea"),
  N_POST_EVENT("event"),
  N_POST_POLL("poll"),
  N_POST_BLOG("Blog", "blogpost"),
  N_POST_DIRECT_MESSAGE("Direct message"),
  N_POST_URL("url"),
  N_POST_IMAGE("photo"),
  N_POST_DISCUSSION("Discussion", "thread"),
  N_POST_DISCUSSION_QUESTION("Question", "thread"),
  /**
   * Has no case in isPost, parse or any getContentType* switch, so it is not a post and gets the
   * generic post strings.
   */
  N_POST_DISCUSSION_QUESTION_ANSWERED("discussion.correct"),
  N_POST_FAVORITE("Post"),
  N_SHARE("Post"),
  COMMENT("Comment"),
  N_COMMENT("Comment"),
  N_MESSAGE("Comment"),
  N_COMMENT_DIRECT_MESSAGE("Message"), // used when replying as a direct message
  /**
   * Both fields are null for this constant, so a caller reading mFriendlyName or mObjectType on it
   * must handle null.
   */
  N_COMMENT_DISABLED(null),
  NOTIFICATION("Notification"),
  N_NOTIFICATION("Notification"),
  N_ANNOUNCEMENT("Announcement"),
  N_POST_EXT_STREAM_ACTIVITY("extStreamActivity"),
  /**
   * Kept apart from N_SHARE: parse returns this constant, and isPost includes it while isShare
   * does not.
   */
  N_POST_SHARE("2901"),
  N_PHOTO_ALBUM("photoAlbum");

  /**
   * Label stored per constant; it equals mObjectType for every constant built with the
   * one-argument constructor.
   */
  public final String mFriendlyName;
  /**
   * Object-type string stored per constant. parse reads neither this field nor mFriendlyName and
   * matches raw strings through its own switch, so a new constant needs its incoming strings added
   * there as well.
   */
  public final String mObjectType;

  /**
   * Copies the single name into both fields; for example, N_POST_POLL gets "poll" for each.
   */
  EntityType(String friendlyName) {
    mFriendlyName = friendlyName;
    mObjectType = friendlyName;
  }

  /**
   * Lets the label and the object type differ, as for N_POST_FILE.
   */
  EntityType(String friendlyName, String objectType) {
    mFriendlyName = friendlyName;
    mObjectType = objectType;
  }

  /**
   * True only for USER and N_USER; N_CHANNEL_PERSON counts as a channel, not a user, even though
   * parse maps "person" to N_USER.
   */
  public boolean isUser() {
    switch (this) {
      case USER:
      case N_USER:
        return true;
    }
    return false;
  }

  /**
   * Covers PAGE and the five N_CHANNEL_* constants; isTypeBaseEqual uses this list to treat any
   * two of them as the same base kind.
   */
  public boolean isChannel() {
    switch (this) {
      case PAGE:
      case N_CHANNEL_BLOG:
      case N_CHANNEL_GROUP:
      case N_CHANNEL_PROJECT:
      case N_CHANNEL_SPACE:
      case N_CHANNEL_PERSON:
        return true;
    }
    return false;
  }

  /**
   * This list decides which constants isTypeBaseEqual treats as interchangeable posts. N_SHARE,
   * N_POST_DISCUSSION_QUESTION_ANSWERED and the comment constants are left out and return false,
   * while N_POST_SHARE is included.
   */
  public boolean isPost() {
    switch (this) {
      case POST:
      case N_POST_SHARE:
      case N_POST_DOCUMENT:
      case N_POST_FILE:
      case N_POST_VIDEO:
      case N_POST_UPDATE:
      case N_POST_TASK:
      case N_POST_IDEA:
      case N_POST_EVENT:
      case N_POST_POLL:
      case N_POST_BLOG:
      case N_POST_DISCUSSION:
      case N_POST_DISCUSSION_QUESTION:
      case N_POST_FAVORITE:
      case N_POST_URL:
      case N_POST_IMAGE:
      case N_POST_EXT_STREAM_ACTIVITY:
      case N_POST_DIRECT_MESSAGE:
      case N_PHOTO_ALBUM: // a collection of images, treated as a post
        return true;
    }
    return false;
  }

  /**
   * Only N_SHARE counts; N_POST_SHARE, which parse can return, is reported by isPost instead.
   */
  public boolean isShare() {
    switch (this) {
      case N_SHARE:
        return true;
    }
    return false;
  }

  /**
   * True for COMMENT and, through isNComment, for N_COMMENT and N_MESSAGE;
   * N_COMMENT_DIRECT_MESSAGE and N_COMMENT_DISABLED return false.
   */
  public boolean isComment() {
    switch (this) {
      case COMMENT:
        return true;
    }
    return isNComment();
  }

  /**
   * Identity check against a single constant, which isComment does not include.
   */
  public boolean isDirectMessageReply() {
    return this == N_COMMENT_DIRECT_MESSAGE;
  }

  /**
   * Narrower than isComment because it leaves out the base COMMENT constant.
   */
  public boolean isNComment() {
    switch (this) {
      case N_COMMENT:
      case N_MESSAGE: // shares the "message" object type with N_POST_DISCUSSION, see parse
        return true;
    }
    return false;
  }

  /**
   * Groups the base and N_ notification constants, which isTypeBaseEqual does not treat as one
   * family.
   */
  public boolean isNotification() {
    switch (this) {
      case NOTIFICATION:
      case N_NOTIFICATION:
        return true;
    }
    return false;
  }

  public boolean isAnnouncement() {
    switch (this) {
      case N_ANNOUNCEMENT:
        return true;
    }
    return false;
  }

  /**
   * True when the two constants are identical or share a family under isPost, isUser or isChannel.
   * For example, N_POST_FILE against POST gives true through isPost, but N_COMMENT against COMMENT
   * gives false, because comments have no family check here and match only when equal. A null type
   * throws NullPointerException when this constant is a post, user or channel, and yields false
   * otherwise.
   */
  public boolean isTypeBaseEqual(EntityType type) {
    return this == type
        || (isPost() && type.isPost())
        || (isUser() && type.isUser())
        || (isChannel() && type.isChannel());
  }

  /**
   * Identity check; the same constant also counts as a post in isPost.
   */
  public boolean isExtStream() {
    return this == N_POST_EXT_STREAM_ACTIVITY;
  }

  /**
   * Inverted list: only the three constants named here return false, and every other constant
   * returns true, including non-posts such as USER.
   */
  public boolean isBadgeSupported() {
    switch (this) {
      case N_COMMENT_DIRECT_MESSAGE:
      case N_POST_UPDATE:
      case N_POST_DIRECT_MESSAGE:
        return false;
      default:
        return true;
    }
  }

  /**
   * Same as the three-argument form with no parent, so "message" resolves to N_MESSAGE.
   */
  public static EntityType parse(String objectTypeString, EntityType fallback) {
    return parse(objectTypeString, null, fallback);
  }

  /**
   * Matching is exact and case-sensitive. Each known type is accepted bare or with the "jive:"
   * prefix, except "person" and "photoAlbum", which match only bare. For example, "jive:idea"
   * gives N_POST_IDEA, while "Idea" or "jive:person" fall through to fallback. fallback may be
   * null, in which case the caller can receive null.
   */
  public static EntityType parse(String objectTypeString, String parentObjectType, EntityType fallback) {
    // Null and "" both return fallback here, which keeps the String switch below from throwing
    // NullPointerException on null.
    if (TextUtils.isEmpty(objectTypeString)) {
      return fallback;
    }

    switch (objectTypeString) {
      case "document":
      case "jive:document":
        return N_POST_DOCUMENT;
      case "file":
      case "jive:file":
        return N_POST_FILE;
      case "photo":
      case "jive:photo":
        return N_POST_IMAGE;
      case "video":
      case "jive:video":
        return N_POST_VIDEO;
      case "update":
      case "jive:update":
        return N_POST_UPDATE;
      case "task":
      case "jive:task":
        return N_POST_TASK;
      case "idea":
      case "jive:idea":
        return N_POST_IDEA;
      case "event":
      case "jive:event":
        return N_POST_EVENT;
      case "poll":
      case "jive:poll":
        return N_POST_POLL;
      case "discussion":
      case "jive:discussion":
        return N_POST_DISCUSSION;
      case "post":
      case "jive:post":
        return N_POST_BLOG;
      case "favorite":
      case "jive:favorite":
        return N_POST_FAVORITE;
      case "comment":
      case "jive:comment":
        return N_COMMENT;
      case "dm":
      case "jive:dm":
        return N_POST_DIRECT_MESSAGE;
      case "url":
      case "jive:url":
        return N_POST_URL;
      case "extStreamActivity":
      case "jive:extStreamActivity":
        return N_POST_EXT_STREAM_ACTIVITY;
      case "message":
      case "jive:message":
        // Only whether parentObjectType is null matters, not its value: any parent, even "", makes
        // a message N_POST_DISCUSSION, and no parent makes it N_MESSAGE.
        return parentObjectType != null ? N_POST_DISCUSSION : N_MESSAGE;
      case "2901":
      case "jive:2901":
        return N_POST_SHARE;
      case "group":
      case "jive:group":
        return N_CHANNEL_GROUP;
      case "project":
      case "jive:project":
        return N_CHANNEL_PROJECT;
      case "space":
      case "jive:space":
        return N_CHANNEL_SPACE;
      case "blog":
      case "jive:blog":
        return N_CHANNEL_BLOG;
      case "person":
        return N_USER;
      case "photoAlbum":
        return N_PHOTO_ALBUM;
      // Unknown strings do not throw, so the caller decides the result for them through fallback.
      default:
        return fallback;
    }
  }

  /**
   * Picks the author-prefix resource for fifteen named kinds. Every other constant, including
   * channels, users and every comment constant except N_MESSAGE, gets the generic post prefix.
   */
  public String getContentTypeAuthorPrefix() {
    switch(this) {
      case N_POST_DOCUMENT:
        return AndroidUtils.getString(R.string.content_type_author_prefix_document);
      case N_POST_FILE:
        return AndroidUtils.getString(R.string.content_type_author_prefix_file);
      case N_POST_VIDEO:
        return AndroidUtils.getString(R.string.content_type_author_prefix_video);
      case N_POST_UPDATE:
        return AndroidUtils.getString(R.string.content_type_author_prefix_update);
      case N_POST_TASK:
        return AndroidUtils.getString(R.string.content_type_author_prefix_task);
      case N_POST_IDEA:
        return AndroidUtils.getString(R.string.content_type_author_prefix_idea);
      case N_POST_EVENT:
        return AndroidUtils.getString(R.string.content_type_author_prefix_event);
      case N_POST_POLL:
        return AndroidUtils.getString(R.string.content_type_author_prefix_poll);
      case N_POST_BLOG:
        return AndroidUtils.getString(R.string.content_type_author_prefix_blog_post);
      case N_POST_DIRECT_MESSAGE:
        return AndroidUtils.getString(R.string.content_type_author_prefix_direct_message);
      case N_POST_IMAGE:
        return AndroidUtils.getString(R.string.content_type_author_prefix_photo);
      case N_POST_DISCUSSION:
        return AndroidUtils.getString(R.string.content_type_author_prefix_discussion);
      case N_POST_DISCUSSION_QUESTION:
        return AndroidUtils.getString(R.string.content_type_author_prefix_question);
      case N_SHARE:
        return AndroidUtils.getString(R.string.content_type_author_prefix_share);
      case N_MESSAGE:
        return AndroidUtils.getString(R.string.content_type_author_prefix_message);
      default:
        return AndroidUtils.getString(R.string.content_type_author_prefix_post);
    }
  }

  /**
   * Uses the same fifteen cases and generic post default as getContentTypeAuthorPrefix; keep the
   * case lists of these four methods aligned when adding a kind.
   */
  public String getContentTypeSavingMsg() {
    switch (this) {
      case N_POST_DOCUMENT:
        return AndroidUtils.getString(R.string.content_type_saving_document);
      case N_POST_FILE:
        return AndroidUtils.getString(R.string.content_type_saving_file);
      case N_POST_VIDEO:
        return AndroidUtils.getString(R.string.content_type_saving_video);
      case N_POST_UPDATE:
        return AndroidUtils.getString(R.string.content_type_saving_update);
      case N_POST_TASK:
        return AndroidUtils.getString(R.string.content_type_saving_task);
      case N_POST_IDEA:
        return AndroidUtils.getString(R.string.content_type_saving_idea);
      case N_POST_EVENT:
        return AndroidUtils.getString(R.string.content_type_saving_event);
      case N_POST_POLL:
        return AndroidUtils.getString(R.string.content_type_saving_poll);
      case N_POST_BLOG:
        return AndroidUtils.getString(R.string.content_type_saving_blog_post);
      case N_POST_DIRECT_MESSAGE:
        return AndroidUtils.getString(R.string.content_type_saving_direct_message);
      case N_POST_IMAGE:
        return AndroidUtils.getString(R.string.content_type_saving_photo);
      case N_POST_DISCUSSION:
        return AndroidUtils.getString(R.string.content_type_saving_discussion);
      case N_POST_DISCUSSION_QUESTION:
        return AndroidUtils.getString(R.string.content_type_saving_question);
      case N_SHARE:
        return AndroidUtils.getString(R.string.content_type_saving_share);
      case N_MESSAGE:
        return AndroidUtils.getString(R.string.content_type_saving_message);
      default:
        return AndroidUtils.getString(R.string.content_type_saving_post);
    }
  }

  /**
   * Same case list and default as getContentTypeSavingMsg, drawing from the editing resources.
   */
  public String getContentTypeEditingMsg() {
    switch (this) {
      case N_POST_DOCUMENT:
        return AndroidUtils.getString(R.string.content_type_editing_document);
      case N_POST_FILE:
        return AndroidUtils.getString(R.string.content_type_editing_file);
      case N_POST_VIDEO:
        return AndroidUtils.getString(R.string.content_type_editing_video);
      case N_POST_UPDATE:
        return AndroidUtils.getString(R.string.content_type_editing_update);
      case N_POST_TASK:
        return AndroidUtils.getString(R.string.content_type_editing_task);
      case N_POST_IDEA:
        return AndroidUtils.getString(R.string.content_type_editing_idea);
      case N_POST_EVENT:
        return AndroidUtils.getString(R.string.content_type_editing_event);
      case N_POST_POLL:
        return AndroidUtils.getString(R.string.content_type_editing_poll);
      case N_POST_BLOG:
        return AndroidUtils.getString(R.string.content_type_editing_blog_post);
      case N_POST_DIRECT_MESSAGE:
        return AndroidUtils.getString(R.string.content_type_editing_direct_message);
      case N_POST_IMAGE:
        return AndroidUtils.getString(R.string.content_type_editing_photo);
      case N_POST_DISCUSSION:
        return AndroidUtils.getString(R.string.content_type_editing_discussion);
      case N_POST_DISCUSSION_QUESTION:
        return AndroidUtils.getString(R.string.content_type_editing_question);
      case N_SHARE:
        return AndroidUtils.getString(R.string.content_type_editing_share);
      case N_MESSAGE:
        return AndroidUtils.getString(R.string.content_type_editing_message);
      default:
        return AndroidUtils.getString(R.string.content_type_editing_post);
    }
  }

  /**
   * Same case list and default as getContentTypeSavingMsg, drawing from the creating resources.
   */
  public String getContentTypeCreatingMsg() {
    switch (this) {
      case N_POST_DOCUMENT:
        return AndroidUtils.getString(R.string.content_type_creating_document);
      case N_POST_FILE:
        return AndroidUtils.getString(R.string.content_type_creating_file);
      case N_POST_VIDEO:
        return AndroidUtils.getString(R.string.content_type_creating_video);
      case N_POST_UPDATE:
        return AndroidUtils.getString(R.string.content_type_creating_update);
      case N_POST_TASK:
        return AndroidUtils.getString(R.string.content_type_creating_task);
      case N_POST_IDEA:
        return AndroidUtils.getString(R.string.content_type_creating_idea);
      case N_POST_EVENT:
        return AndroidUtils.getString(R.string.content_type_creating_event);
      case N_POST_POLL:
        return AndroidUtils.getString(R.string.content_type_creating_poll);
      case N_POST_BLOG:
        return AndroidUtils.getString(R.string.content_type_creating_blog_post);
      case N_POST_DIRECT_MESSAGE:
        return AndroidUtils.getString(R.string.content_type_creating_direct_message);
      case N_POST_IMAGE:
        return AndroidUtils.getString(R.string.content_type_creating_photo);
      case N_POST_DISCUSSION:
        return AndroidUtils.getString(R.string.content_type_creating_discussion);
      case N_POST_DISCUSSION_QUESTION:
        return AndroidUtils.getString(R.string.content_type_creating_question);
      case N_SHARE:
        return AndroidUtils.getString(R.string.content_type_creating_share);
      case N_MESSAGE:
        return AndroidUtils.getString(R.string.content_type_creating_message);
      default:
        return AndroidUtils.getString(R.string.content_type_creating_post);
    }
  }

  /**
   * Two-level lookup: the outer switch picks the content kind and the inner switch picks the
   * channel kind among group, project, space and blog. Any other channelType, such as PAGE or
   * N_CHANNEL_PERSON, breaks out and returns "". channelType must be non-null, since switching on
   * a null enum throws NullPointerException. Example: N_POST_POLL with N_CHANNEL_SPACE gives
   * error_restricted_space_poll, while N_POST_POLL with PAGE gives "".
   */
  public String getContentTypeRestrictedForPlaceErrorMessage(EntityType channelType) {
    switch(this){
      case N_POST_DOCUMENT:
        switch(channelType) {
          case N_CHANNEL_GROUP:
            return AndroidUtils.getString(R.string.error_restricted_group_document);
          case N_CHANNEL_PROJECT:
            return AndroidUtils.getString(R.string.error_restricted_project_document);
          case N_CHANNEL_SPACE:
            return AndroidUtils.getString(R.string.error_restricted_space_document);
          case N_CHANNEL_BLOG:
            return AndroidUtils.getString(R.string.error_restricted_blog_document);
        }
        break;
      case N_POST_FILE:
        switch(channelType) {
          case N_CHANNEL_GROUP:
            return AndroidUtils.getString(R.string.error_restricted_group_file);
          case N_CHANNEL_PROJECT:
            return AndroidUtils.getString(R.string.error_restricted_project_file);
          case N_CHANNEL_SPACE:
            return AndroidUtils.getString(R.string.error_restricted_space_file);
          case N_CHANNEL_BLOG:
            return AndroidUtils.getString(R.string.error_restricted_blog_file);
        }
        break;
      case N_POST_VIDEO:
        switch(channelType) {
          case N_CHANNEL_GROUP:
            return AndroidUtils.getString(R.string.error_restricted_group_video);
          case N_CHANNEL_PROJECT:
            return AndroidUtils.getString(R.string.error_restricted_project_video);
          case N_CHANNEL_SPACE:
            return AndroidUtils.getString(R.string.error_restricted_space_video);
          case N_CHANNEL_BLOG:
            return AndroidUtils.getString(R.string.error_restricted_blog_video);
        }
        break;
      case N_POST_UPDATE:
        switch(channelType) {
          case N_CHANNEL_GROUP:
            return AndroidUtils.getString(R.string.error_restricted_group_status_update);
          case N_CHANNEL_PROJECT:
            return AndroidUtils.getString(R.string.error_restricted_project_status_update);
          case N_CHANNEL_SPACE:
            return AndroidUtils.getString(R.string.error_restricted_space_status_update);
          case N_CHANNEL_BLOG:
            return AndroidUtils.getString(R.string.error_restricted_blog_status_update);
        }
        break;
      case N_POST_TASK:
        switch(channelType) {
          case N_CHANNEL_GROUP:
            return AndroidUtils.getString(R.string.error_restricted_group_task);
          case N_CHANNEL_PROJECT:
            return AndroidUtils.getString(R.string.error_restricted_project_task);
          case N_CHANNEL_SPACE:
            return AndroidUtils.getString(R.string.error_restricted_space_task);
          case N_CHANNEL_BLOG:
            return AndroidUtils.getString(R.string.error_restricted_blog_task);
        }
        break;
      case N_POST_IDEA:
        switch(channelType) {
          case N_CHANNEL_GROUP:
            return AndroidUtils.getString(R.string.error_restricted_group_idea);
          case N_CHANNEL_PROJECT:
            return AndroidUtils.getString(R.string.error_restricted_project_idea);
          case N_CHANNEL_SPACE:
            return AndroidUtils.getString(R.string.error_restricted_space_idea);
          case N_CHANNEL_BLOG:
            return AndroidUtils.getString(R.string.error_restricted_blog_idea);
        }
        break;
      case N_POST_EVENT:
        switch (channelType) {
          case N_CHANNEL_GROUP:
            return AndroidUtils.getString(R.string.error_restricted_group_event);
          case N_CHANNEL_PROJECT:
            return AndroidUtils.getString(R.string.error_restricted_project_event);
          case N_CHANNEL_SPACE:
            return AndroidUtils.getString(R.string.error_restricted_space_event);
          case N_CHANNEL_BLOG:
            return AndroidUtils.getString(R.string.error_restricted_blog_event);
        }
        break;
      case N_POST_POLL:
        switch(channelType) {
          case N_CHANNEL_GROUP:
            return AndroidUtils.getString(R.string.error_restricted_group_poll);
          case N_CHANNEL_PROJECT:
            return AndroidUtils.getString(R.string.error_restricted_project_poll);
          case N_CHANNEL_SPACE:
            return AndroidUtils.getString(R.string.error_restricted_space_poll);
          case N_CHANNEL_BLOG:
            return AndroidUtils.getString(R.string.error_restricted_blog_poll);
        }
        break;
      case N_POST_BLOG:
        switch(channelType) {
          case N_CHANNEL_GROUP:
            return AndroidUtils.getString(R.string.error_restricted_group_blog_post);
          case N_CHANNEL_PROJECT:
            return AndroidUtils.getString(R.string.error_restricted_project_blog_post);
          case N_CHANNEL_SPACE:
            return AndroidUtils.getString(R.string.error_restricted_space_blog_post);
          case N_CHANNEL_BLOG:
            return AndroidUtils.getString(R.string.error_restricted_blog_blog_post);
        }
        break;
      case N_POST_DIRECT_MESSAGE:
        switch(channelType) {
          case N_CHANNEL_GROUP:
            return AndroidUtils.getString(R.string.error_restricted_group_dm);
          case N_CHANNEL_PROJECT:
            return AndroidUtils.getString(R.string.error_restricted_project_dm);
          case N_CHANNEL_SPACE:
            return AndroidUtils.getString(R.string.error_restricted_space_dm);
          case N_CHANNEL_BLOG:
            return AndroidUtils.getString(R.string.error_restricted_blog_dm);
        }
        break;
      case N_POST_IMAGE:
        switch(channelType) {
          case N_CHANNEL_GROUP:
            return AndroidUtils.getString(R.string.error_restricted_group_photo);
          case N_CHANNEL_PROJECT:
            return AndroidUtils.getString(R.string.error_restricted_project_photo);
          case N_CHANNEL_SPACE:
            return AndroidUtils.getString(R.string.error_restricted_space_photo);
          case N_CHANNEL_BLOG:
            return AndroidUtils.getString(R.string.error_restricted_blog_photo);
        }
        break;
      case N_POST_DISCUSSION:
        switch(channelType) {
          case N_CHANNEL_GROUP:
            return AndroidUtils.getString(R.string.error_restricted_group_discussion);
          case N_CHANNEL_PROJECT:
            return AndroidUtils.getString(R.string.error_restricted_project_discussion);
          case N_CHANNEL_SPACE:
            return AndroidUtils.getString(R.string.error_restricted_space_discussion);
          case N_CHANNEL_BLOG:
            return AndroidUtils.getString(R.string.error_restricted_blog_discussion);
        }
        break;
      case N_POST_DISCUSSION_QUESTION:
        switch(channelType) {
          case N_CHANNEL_GROUP:
            return AndroidUtils.getString(R.string.error_restricted_group_question);
          case N_CHANNEL_PROJECT:
            return AndroidUtils.getString(R.string.error_restricted_project_question);
          case N_CHANNEL_SPACE:
            return AndroidUtils.getString(R.string.error_restricted_space_question);
          case N_CHANNEL_BLOG:
            return AndroidUtils.getString(R.string.error_restricted_blog_question);
        }
        break;
      case N_SHARE:
        switch(channelType) {
          case N_CHANNEL_GROUP:
            return AndroidUtils.getString(R.string.error_restricted_group_share);
          case N_CHANNEL_PROJECT:
            return AndroidUtils.getString(R.string.error_restricted_project_share);
          case N_CHANNEL_SPACE:
            return AndroidUtils.getString(R.string.error_restricted_space_share);
          case N_CHANNEL_BLOG:
            return AndroidUtils.getString(R.string.error_restricted_blog_share);
        }
        break;
      // Covers every kind without its own case, including N_MESSAGE, which the other
      // getContentType* methods do name, and non-post constants such as USER.
      default:
        switch(channelType) {
          case N_CHANNEL_GROUP:
            return AndroidUtils.getString(R.string.error_restricted_group_post);
          case N_CHANNEL_PROJECT:
            return AndroidUtils.getString(R.string.error_restricted_project_post);
          case N_CHANNEL_SPACE:
            return AndroidUtils.getString(R.string.error_restricted_space_post);
          case N_CHANNEL_BLOG:
            return AndroidUtils.getString(R.string.error_restricted_blog_post);
        }
        break;
    }
    // Reached only when the channel kind matched none of the four inner cases.
    return "";
  }
}
