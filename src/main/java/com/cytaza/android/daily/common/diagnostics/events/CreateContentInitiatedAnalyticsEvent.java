/*
 * Reports a "Content Create Initiated" event with a single Type property. The constructor derives
 * that property by mapping the EntityType to the same display labels used for created and edited
 * content. A null type, or a type outside the eight mapped constants, leaves the label null and
 * marks the event invalid via setValid(false).
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class CreateContentInitiatedAnalyticsEvent extends BaseAnalyticsEventDaily {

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

  private String mType;

  public CreateContentInitiatedAnalyticsEvent(EntityType type) {
    // Switching on a null enum would throw, so null is rejected first and mType stays null.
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
      // For example, an EntityType that has no case above falls here, which leaves mType null and
      // invalidates the event.
      default:
        setValid(false);
        break;
    }
  }

  @Override
  public JSONObject getProps() {
    return getProps("Type", mType);
  }

  @Override
  public String getName() {
    return "Content Create Initiated";
  }
}
