/*
 * Reports a "View Content" analytics event whose only property, Source, is a fixed display label
 * picked from the GlobalSource given to the constructor. The constructor translates the enum once
 * and stores the label. getProps later hands it to the inherited getProps helper under the key
 * "Source". A null source, or one outside the mapped set, leaves the label unset and flags the
 * event through setValid(false).
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ContentViewAnalyticsEvent extends BaseAnalyticsEventDaily {

  /**
   * Source-retention annotation with no members: it is dropped at compile time and does no
   * checking at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Source {
  }

  private static final String INBOX = "Inbox";
  private static final String NEWS = "News";
  private static final String PUSH = "Push Notification";
  private static final String SEARCH = "Search ";
  private static final String BROWSE = "Browse";
  private static final String CREATE = "Create";
  private static final String COMMENTS = "Comments (View Post button)";
  private static final String PLACE_ACTIVTIES = "Place View Activity";
  private static final String PLACE_CONTENT = "Place View Content Tab";
  private static final String PROFILE_POSTS = "Person Activity Page";
  private static final String OWN_CONTENT = "Your Content";
  private static final String DEEP_LINK = "Deep Link";
  private static final String CONTENT = "Content";

  /**
   * Holds the display label chosen in the constructor; it stays null whenever the event was marked
   * invalid.
   */
  private String mSource;

  public ContentViewAnalyticsEvent(GlobalSource source) {
    // Null must be caught before the switch, because switching on a null enum throws
    // NullPointerException; the early return leaves mSource null.
    if (source == null) {
      setValid(false);
      return;
    }
    switch (source) {
      case GENERAL_INBOX:
        mSource = INBOX;
        break;
      case GENERAL_NEWS:
        mSource = NEWS;
        break;
      case GENERAL_PUSH_NOTIFICATION:
        mSource = PUSH;
        break;
      // The plain and the recent search content tab share one label, so the event does not tell
      // these two entry points apart.
      case SEARCH_CONTENT_TAB:
      case SEARCH_CONTENT_TAB_RECENT:
        mSource = SEARCH;
        break;
      case GENERAL_BROWSE:
        mSource = BROWSE;
        break;
      case GENERAL_CREATE:
        mSource = CREATE;
        break;
      case COMMENTS_SCREEN:
        mSource = COMMENTS;
        break;
      case PLACE_ACTIVITY_TAB:
        mSource = PLACE_ACTIVTIES;
        break;
      case PLACE_CONTENT_TAB:
        mSource = PLACE_CONTENT;
        break;
      case PROFILE_POSTS:
        mSource = PROFILE_POSTS;
        break;
      case PROFILE_POSTS_YOURS:
        mSource = OWN_CONTENT;
        break;
      case GENERAL_DEEP_LINK:
        mSource = DEEP_LINK;
        break;
      case GENERAL_CONTENT_VIEW:
        mSource = CONTENT;
        break;
      // Any other source, for example PLACE_DETAILS, keeps mSource null and marks the event
      // invalid.
      default:
        setValid(false);
        break;
    }
  }

  @Override
  public JSONObject getProps() {
    return getProps("Source", mSource);
  }

  @Override
  public String getName() {
    return "View Content";
  }
}
