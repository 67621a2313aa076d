/*
 * Gson-mapped object inside an activity, serving both as the main object and as the jive parent.
 * Its getters return raw fields, with two exceptions: getId trims the id to the text after its
 * last slash, and getType parses objectType into an EntityType with POST as the fallback.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

import java.util.List;

/**
 * NEW system
 */
public class ActivityObject {
  @SerializedName("author")
  private PersonActivityObj author;
  @SerializedName("content")
  private String content;
  @SerializedName("contentImages")
  private List<ContentImage> contentImages;
  @SerializedName("displayName")
  private String displayName;
  @SerializedName("id")
  private String id;
  @SerializedName("image")
  private MediaLink image;
  @SerializedName("objectType")
  private String objectType;
  @SerializedName("published")
  private TimeType published;
  @SerializedName("summary")
  private String summary;
  @SerializedName("updated")
  private TimeType updated;
  @SerializedName("url")
  private String url;
  @SerializedName("canComment")
  private boolean canComment;
  @SerializedName("canLike")
  private boolean canLike;

  public String getDisplayName() {
    return displayName;
  }

  public TimeType getPublished() {
    return published;
  }

  public String getSummary() {
    return summary;
  }

  public TimeType getUpdated() {
    return updated;
  }

  public List<ContentImage> getContentImages() {
    return contentImages;
  }

  /**
   * For example, "a/b/42" gives "42". An id with no slash is returned whole, because lastIndexOf
   * yields -1 and substring then starts at 0.
   */
  public String getId() {
    if (id == null)
    {
      return null;
    }
    return id.substring(id.lastIndexOf("/") +1);
  }

  public String getFullId() {
    return id;
  }

  public String getObjectType() {
    return objectType;
  }

  public PersonActivityObj getAuthor() {
    return author;
  }

  public MediaLink getImage() {
    return image;
  }

  public String getUrl() {
    return url;
  }

  public EntityType getType() {
    // Default to POST
    return EntityType.parse(objectType, EntityType.POST);
  }

  /**
   * Null when the list is absent or empty; otherwise the first image's URL.
   */
  public String getFirstContentImageUrl() {
    if (contentImages == null || contentImages.isEmpty()) {
      return null;
    }
    return contentImages.get(0).getUrl();
  }

  /**
   * Boxes the primitive field, so a field missing from the JSON reads as false, never null.
   */
  public Boolean isCanComment() {
    return canComment;
  }

  public Boolean isCanLike() {
    return canLike;
  }
}
