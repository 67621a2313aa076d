/*
 * Gson-mapped activity stream entry that answers questions about the content it refers to. Most
 * getters prefer the parent object inside the jive extension when one exists, and fall back to the
 * top-level object, actor or own fields otherwise. As a result, one entry reports the parent's id,
 * title, summary, publish time, type and image. The channel and the actor as NUser are built
 * lazily on first request and cached in fields. getCover chooses a cover by content type and hands
 * every type without its own rule to extractCoverPreview.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import android.text.Html;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.common.DateTime;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.daily.common.DailySmartAdapterItem;
import com.cytaza.android.daily.common.services.api.DailyUriUtils;
import com.cytaza.android.daily.common.services.entities.jiveN.app.Banner;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannel;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannelFactory;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUser;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUserFactory;
import com.cytaza.android.daily.common.services.entities.jiveW.Cover;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

/**
 * NEW System
 */
@SuppressWarnings("unused")
public class Activity implements DailySmartAdapterItem {
  /**
   * Query suffix that extractCoverPreview appends to a full object id to form a preview-image URL.
   */
  @SuppressWarnings("unused")
  private static final String PREVIEW_IMAGE_EXT = "/previewImage?returnDefaultImageWhenNoPreviewAvailable=false";
  @SerializedName("id")
  private String id;
  @SerializedName("actor")
  private PersonActivityObj actor;
  @SerializedName("content")
  private String content;
  @SerializedName("generator")
  private ActivityObject generator;
  @SerializedName("icon")
  private MediaLink icon;
  @SerializedName("jive")
  private JiveExtension jive;

  @SerializedName("object")
  private ActivityObject object;
  @SerializedName("provider")
  private ActivityObject provider;

  @SerializedName("published")
  private TimeType published;

  @SerializedName("stream")
  private com.cytaza.android.daily.common.services.entities.jiveW.Stream stream;

  @SerializedName("target")
  private ActivityObject target;

  @SerializedName("title")
  private String title;
  @SerializedName("updated")
  private TimeType updated;
  @SerializedName("url")
  private String url;
  @SerializedName("verb")
  private String verb;

  @SerializedName("previewImage")
  private MediaLink previewImage;

  @SerializedName("type")
  private String type;

  @SerializedName("banner")
  private Banner banner;

  @SerializedName("openSocial")
  private OpenSocial openSocial;

  /**
   * Cache for getChannel; null until the first call, and a null result is simply rebuilt on the
   * next call.
   */
  NChannel channel = null;

  /**
   * Cache for getActorAsUser, following the same null-means-not-built rule as channel.
   */
  NUser actorAsUser = null;

  public String getFullId() {
    return id;
  }

  /**
   * Keeps the text after the last slash of the full id, e.g. "a/b/123" gives "123". An id with no
   * slash comes back whole, and a null id stays null because position stays -1.
   */
  public String getActivityId() {

    int position = -1;

    if (id != null) {

      position = id.lastIndexOf("/");
    }

    String idHere;

    if (position == -1) {
      idHere = id;
    } else {
      idHere = id.substring(position + 1);
    }

    return idHere;
  }

  /**
   * The adapter identity is the referenced content's id, not the activity's own id; use
   * getActivityId or getFullId for the latter.
   */
  @Override
  public String getId() {
    return getContentId();
  }

  public String getContentId() {

    // attempting to get the id of the piece of content this activity refers to.
    String refId = null;

    // The parent wins over object. With neither, refId stays null and the method returns null.
    if (jive != null && jive.getParent() != null) {
      refId = jive.getParent().getId();
    } else if (object != null) {
      refId = object.getId();
    }

    int position = -1;

    if (refId != null) {

      position = refId.lastIndexOf("/");
    }

    String idHere;

    if (position == -1) {
      idHere = refId;
    } else {
      idHere = refId.substring(position + 1);
    }

    return idHere;
  }

  /**
   * True when the parent, or otherwise the object, has objectType "jive:discussion"; false when
   * both are absent.
   */
  public boolean isDiscussion() {

    boolean returnCondition = false;

    if (jive != null && jive.getParent() != null) {
      // Calling equals on the constant's name lets a parent with a null objectType yield false.
      returnCondition = ActivityObjectType.JIVE_DISCUSSION.serverName.equals(jive.getParent().getObjectType());
    } else if (object != null) {
      returnCondition = object.getObjectType().equals(ActivityObjectType.JIVE_DISCUSSION.serverName);
    }

    return returnCondition;
  } // isDiscussion()

  public PersonActivityObj getActivityActor() {
    return actor;
  }

  /**
   * Prefers the jive extension's parent actor over the activity's own actor; getActivityActor
   * always returns the own actor.
   */
  public PersonActivityObj getActor() {

    if (jive != null && jive.getParentActor() != null) {
      return jive.getParentActor();
    }

    return actor;
  } // getActor()

  public void setActor(PersonActivityObj actor) {
    this.actor = actor;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public JiveExtension getJiveExtension() {
    return jive;
  }

  public void setJiveExtension(JiveExtension jive) {
    this.jive = jive;
  }

  public ActivityObject getObject() {
    return object;
  }

  public void setObject(ActivityObject object) {
    this.object = object;
  }

  public ActivityObject getProvider() {
    return provider;
  }

  public void setProvider(ActivityObject provider) {
    this.provider = provider;
  }

  /**
   * Uses the parent's published time when a jive parent exists, otherwise this activity's own
   * time.
   */
  public DateTime getPublished() {

    TimeType time = published;

    if (jive != null && jive.getParent() != null) {

      time = jive.getParent().getPublished();
    }

    return time.asDateTime();
  } // getPublished()

  /**
   * Stores the instant as milliseconds in a new TimeType. getPublished still reports the parent's
   * time whenever a jive parent exists, so this value is then not what callers read back.
   */
  public void setPublished(DateTime dateTime) {

    published = new TimeType(dateTime.getMillis());
  } // setPublished(DateTime)

  public ActivityObject getTarget() {
    return target;
  }

  public void setTarget(ActivityObject target) {
    this.target = target;
  }

  /**
   * Title priority is the parent display name, then the explicit title field, then the object's
   * display name with HTML stripped by Html.fromHtml. The result is "" when none of these applies.
   */
  public String getTitle() {

    String returnTitle = "";

    if (jive != null && jive.getParent() != null) {
      returnTitle = jive.getParent().getDisplayName();
    } else {

      if (title == null) {

        if ((getObject() != null) && (getObject().getDisplayName() != null)) {

          returnTitle = Html.fromHtml(getObject().getDisplayName()).toString();
        }
      } else {

        returnTitle = title;
      }
    }

    return returnTitle;
  } // getTitle()

  public void setTitle(String title) {
    this.title = title;
  }

  public DateTime getUpdated() {
    return updated.asDateTime();
  }

  public void setUpdated(DateTime dateTime) {

    updated = new TimeType(dateTime.getMillis());
  } // setUpdated(DateTime)

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * Maps the raw verb to its enum by exact server name; an unknown verb gives null.
   */
  public ActivityObjectType getVerb() {
    return ActivityObjectType.fromServerName(verb);
  }

  public void setVerb(String action) {
    this.verb = action;
  }

  public MediaLink getPreviewImage() {
    return previewImage;
  }

  public void setPreviewImage(MediaLink previewImage) {
    this.previewImage = previewImage;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * Parent summary first, then the object summary. Null or empty becomes "", so getSummeryString
   * can hand the result straight to Html.fromHtml.
   */
  public String getSummary() {

    // do we perhaps need html label here?
    // can be good for linebreaks, etc.
    String returnSummary = null;

    if (jive != null && jive.getParent() != null) {
      returnSummary = jive.getParent().getSummary();
    } else if (object != null) {
      returnSummary = object.getSummary();
    }

    return TextUtils.isEmpty(returnSummary) ? "" : returnSummary;
  }

  public String getSummeryString() {
    return Html.fromHtml(getSummary()).toString();
  }

  /**
   * -1 marks a missing jive extension, which keeps it distinct from a real count of zero.
   */
  public int getLikesCount() {

    int returnLikeCount = -1;

    if (jive != null) {
      returnLikeCount = jive.getLikesCount();
    }

    return returnLikeCount;
  } // getLikesCount()

  /**
   * Same -1 convention as getLikesCount.
   */
  public int getReplyCount() {

    int returnReplyCount = -1;

    if (jive != null) {
      returnReplyCount = jive.getReplyCount();
    }

    return returnReplyCount;
  } // getReplyCount()

  /**
   * Without a jive extension this and the other count setters do nothing.
   */
  public void setLiked(boolean liked) {

    if (jive != null) {
      jive.setLiked(liked);
    }
  } // setLiked()


  public void setLikesCount(int likesCount) {

    if (jive != null) {
      jive.setLikesCount(likesCount);
    }
  } // setLikesCount()

  public void setCommentsCount(int comments_count) {

    // TODO make sure this wants reply count.
    if (jive != null) {
      // The comment count is stored as the extension's reply count, so getReplyCount returns the
      // value written here.
      jive.setReplyCount(comments_count);
    }
  } // setCommentsCount()

  /**
   * The parent's first content image wins, then the preview image URL; null when neither exists.
   */
  public String getImageUrl() {

    String returnThisImageUrl = null;

    if (jive != null && jive.getParent() != null) {

      returnThisImageUrl = jive.getParent().getFirstContentImageUrl();
    } else if (previewImage != null) {

      returnThisImageUrl = previewImage.getUrl();
    }

    return returnThisImageUrl;
  } // getImageUrl()

  public Banner getBanner() {
    return banner;
  }

  /**
   * True only when object exists and its type is exactly "jive:extStreamActivity".
   */
  public boolean isExtStream() {
    return (object != null && object.getObjectType() != null && object.getObjectType().equals("jive:extStreamActivity"));
  }

  /**
   * Returns the parent's entity type if present. Otherwise it parses the object's type with POST
   * as the fallback, and returns POST when there is no object.
   */
  public EntityType getContentType() {
    if (jive != null && jive.getParent() != null) {
      return jive.getParent().getType();
    }

    EntityType baseType = EntityType.POST;
    if (getObject() != null) {
      baseType = EntityType.parse(getObject().getObjectType(), baseType);
    }
    return baseType;
  }

  /**
   * Strips HTML from getTitle and collapses double spaces for display.
   */
  public String getTitleString() {
    return StringUtils.removeDoubleSpaces(Html.fromHtml(getTitle()).toString());
  }

  public NChannel getChannel() {
    if (channel == null) {
      // Derives the channel from target through NChannelFactory.
      channel = NChannelFactory.toChannel(getTarget());
    }
    return channel;
  }

  public EntityType getCommentType() {
    // Discussions take N_MESSAGE replies; all other content takes N_COMMENT.
    return isDiscussion() ? EntityType.N_MESSAGE : EntityType.N_COMMENT;
  }

  /**
   * Return an object representing the Actor
   */
  public NUser getActorAsUser() {
    if (actorAsUser == null) {
      // extractActor receives this activity, so the result depends on the jive parent data as well
      // as the actor.
      actorAsUser = NUserFactory.extractActor(this);
    }

    return actorAsUser;
  }

  /**
   * Builds a fresh NUser from the raw actor on every call, never the parent actor. The disabled
   * flag is the inverse of the actor's enabled state. The actor, its image and its jive data must
   * all be non-null.
   */
  public NUser getActivityActorAsUser() {
    return new NUser(actor.getId(), actor.getDisplayName(), actor.getImage().getUrl(), actor.getEmail(), null,
        !actor.getJive().isEnabled(), actor.getJive().getExternalContributor());
  }

  /**
   * Get the cover for this Activity object
   */
  public Cover getCover() {
    Cover cover;

    // Find the proper cover types
    EntityType type = getContentType();
    // A null content type yields a blank cover.
    if (type != null) {
      switch (type) {
        // File, image and external-stream posts always get a blank cover.
        case N_POST_FILE:
        case N_POST_IMAGE:
        case N_POST_EXT_STREAM_ACTIVITY:
          cover = new Cover();
          break;
        case N_POST_UPDATE:                 // Updates can appear without previews,

          if (getObject() != null && getObject().getContentImages() != null &&
              getObject().getContentImages().size() > 0) {
            // Get the first image from the Object's contentImages (adds edit timestamp to bust cache)
            String imageUri = DailyUriUtils.appendCacheTimestamp(getObject().getContentImages().get(0).getUrl(), updated);
            cover = new Cover(imageUri);
          } else {
            // No images, so return a blank cover
            cover = new Cover();
          }
          break;
        // Events use the banner image, with the updated time appended, only when a banner exists
        // and its URI is non-empty.
        case N_POST_EVENT:
          if (banner == null || TextUtils.isEmpty(banner.getImageURI())) {
            cover = new Cover();
          } else {
            String imageUri = DailyUriUtils.appendCacheTimestamp(banner.getImageURI(), updated);
            cover = new Cover(imageUri);
          }
          break;
        // Every other type gets whatever extractCoverPreview finds, which may be null.
        default:
          cover = new Cover(extractCoverPreview());
      }
    } else {
      cover = new Cover();
    }

    return cover;
  }

  /**
   * Determine where the preview image for this object is; null if there is none.
   */
  private String extractCoverPreview() {

    // The parent is null whenever the jive extension is absent.
    ActivityObject activityParent = getJiveExtension() != null ? getJiveExtension().getParent() : null;
    ActivityObject activityObject = getObject();

    String postUrl = null;

    // Files get no preview
    if ((activityObject == null || !getObject().getObjectType().equals(ActivityObjectType.JIVE_FILE.serverName)) &&
        (activityParent == null || !activityParent.getObjectType().equals(ActivityObjectType.JIVE_FILE.serverName))) {

      // With a preview image, the parent's full id plus PREVIEW_IMAGE_EXT comes first. A video
      // object uses the preview's own URL, and any other object uses its full id plus the suffix.
      // For example, full id "x/posts/7" becomes "x/posts/7" followed by the suffix.
      if (getPreviewImage() != null) {

        if (activityParent != null) {
          postUrl = activityParent.getFullId() + PREVIEW_IMAGE_EXT;
        } else if (getObject().getObjectType().equals(ActivityObjectType.JIVE_VIDEO.serverName)) {
          postUrl = getPreviewImage().getUrl();
        } else {
          postUrl = getObject().getFullId() + PREVIEW_IMAGE_EXT;
        }
      } else if (activityParent != null &&
          activityParent.getType() != EntityType.N_POST_FILE &&
          (activityParent.getContentImages() != null && !activityParent.getContentImages().isEmpty())) {

        // Without a preview image, only a non-file parent that has content images gets a URL;
        // otherwise the result stays null.
        postUrl = activityParent.getFullId() + PREVIEW_IMAGE_EXT;
      }
    }

    return postUrl;
  }

  public void setStream(com.cytaza.android.daily.common.services.entities.jiveW.Stream stream) {

    this.stream = stream;
  }

  public com.cytaza.android.daily.common.services.entities.jiveW.Stream getStream() {
    return stream;
  }


  public boolean canViewLikes() {
    // Likes are hidden for tasks and ideas and when object is missing.
    return (object != null &&
        !object.getObjectType().equals(ActivityObjectType.JIVE_TASK.serverName) &&
        !object.getObjectType().equals(ActivityObjectType.JIVE_IDEA.serverName));
  }

  /**
   * Return true if this object allows comment.
   */
  public boolean allowComment() {
    // Commenting is refused for tasks and when object is missing.
    return object != null && !object.getObjectType().equals(ActivityObjectType.JIVE_TASK.serverName);
  }
} // Activity
