/*
 * Reports a "Content Edited" event with the same six properties as content creation: kind, counts
 * of mentions, images and tags, visibility location and draft value. The params constructor
 * unpacks ContentAnalyticsParams into the full constructor. That constructor maps the EntityType
 * and the NPostVisibility to display labels and copies the rest unchanged. getProps sends all six
 * through the inherited helper. Validity depends only on the entity type being non-null and
 * mapped.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;
import com.cytaza.android.daily.common.diagnostics.params.ContentAnalyticsParams;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostVisibility;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class EditContentAnalyticsEvent extends BaseAnalyticsEventDaily {

  @Retention(RetentionPolicy.SOURCE)
  public @interface Type {
  }

  private static final String MESSAGE = "Message";
  private static final String DISCUSSION = "Discussion";
  private static final String QUESTION = "Question";
  private static final String STATUS = "Status Update";
  private static final String VIDEO = "Video";
  private static final String IMAGE = "Image";
  private static final String DOCUMENT = "Document";
  private static final String BLOG = "Blog";

  @Retention(RetentionPolicy.SOURCE) public @interface Location {
  }

  /**
   * Display labels for the Location property, matched one-to-one with the NPostVisibility cases
   * below.
   */
  private static final String ALL = "Entire Community";
  private static final String HIDDEN = "Hidden";
  private static final String PEOPLE = "Specific People";
  private static final String PLACE = "Place";

  @Retention(RetentionPolicy.SOURCE) public @interface Draft {
  }

  /**
   * Null when the entity type is missing or unmapped, and the event is then invalid.
   */
  private String mType;
  private int mMentionsCount;
  private int mImagesCount;
  private int mTagsCount;
  private String mLocation;
  private String mDraft;

  /**
   * The params object is dereferenced at once, so passing null throws before any setValid call.
   */
  public EditContentAnalyticsEvent(ContentAnalyticsParams params) {
    this(params.getType(), params.getMentionsCount(), params.getImagesCount(), params.getTagsCount(), params.getPostVisibility(),
        params.getDraft());
  }

  public EditContentAnalyticsEvent(EntityType type, int mentionsCount, int imagesCount, int tagsCount,
      NPostVisibility postVisibility, String draft) {
    // The early return leaves the counts at 0 and location and draft at null, because their
    // assignments come after the switches.
    if (type == null) {
      setValid(false);
      return;
    }
    switch (type) {
      case N_COMMENT_DIRECT_MESSAGE:
        mType = MESSAGE;
        break;
      case N_POST_DISCUSSION:
        mType = DISCUSSION;
        break;
      case N_POST_DISCUSSION_QUESTION:
        mType = QUESTION;
        break;
      case N_POST_UPDATE:
        mType = STATUS;
        break;
      case N_POST_VIDEO:
        mType = VIDEO;
        break;
      case N_POST_IMAGE:
        mType = IMAGE;
        break;
      case N_POST_DOCUMENT:
        mType = DOCUMENT;
        break;
      case N_POST_BLOG:
        mType = BLOG;
        break;
      // An unmapped type marks the event invalid, but the code after this switch still runs, so
      // counts, location and draft are stored.
      default:
        setValid(false);
        break;
    }
    // A missing visibility simply leaves Location null; it does not affect validity.
    if (postVisibility != null) {
      switch (postVisibility) {
        case ALL:
          mLocation = ALL;
          break;
        case HIDDEN:
          mLocation = HIDDEN;
          break;
        case PEOPLE:
          mLocation = PEOPLE;
          break;
        case PLACE:
          mLocation = PLACE;
          break;
      }
    }
    // Counts are stored as given, with no check for negative values.
    mMentionsCount = mentionsCount;
    mImagesCount = imagesCount;
    mTagsCount = tagsCount;
    mDraft = draft;
  }

  @Override
  public JSONObject getProps() {
    // Emits Type, Mentions, Images, Tags, Location and Draft in this order; any of the string
    // values may be null.
    return getProps("Type", mType, "Mentions", mMentionsCount, "Images", mImagesCount, "Tags", mTagsCount,
        "Location", mLocation, "Draft", mDraft);
  }

  @Override
  public String getName() {
    return "Content Edited";
  }
}
