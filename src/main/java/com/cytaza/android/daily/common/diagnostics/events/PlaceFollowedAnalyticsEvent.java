/*
 * Reports a "Place Followed" event with two properties. Type is the caller's string, stored as
 * given. Source is a display label mapped from a GlobalSource. The constructor does the mapping
 * once, and getProps sends both values through the inherited helper. A null or unmapped source
 * marks the event invalid via setValid(false).
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class PlaceFollowedAnalyticsEvent extends BaseAnalyticsEventDaily {

  @Retention(RetentionPolicy.SOURCE) public @interface Type {
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface Source {
  }

  private static final String PLACE_VIEW = "Place View";
  private static final String SEARCH = "Search Places Results List";
  private static final String SEARCH_RECENT = "Recently Viewed Places";
  private static final String PLACES = "Frequent Places List";
  private static final String OWNED = "Owned Places List";
  private static final String FOLLOWING = "Following Places List";
  private static final String IMPACT = "Impact Metrics";

  private String mType;
  private String mSource;

  public PlaceFollowedAnalyticsEvent(String type, GlobalSource source) {
    // Returning here skips the mType assignment, so with a null source both Type and Source stay
    // null.
    if (source == null) {
      setValid(false);
      return;
    }
    mType = type;
    switch (source) {
      // Place details and the general profile share the "Place View" label, so the event does not
      // tell them apart.
      case PLACE_DETAILS:
      case GENERAL_PROFILE:
        mSource = PLACE_VIEW;
        break;
      case SEARCH_PLACES_TAB:
        mSource = SEARCH;
        break;
      case SEARCH_PLACES_TAB_RECENT:
        mSource = SEARCH_RECENT;
        break;
      case PLACES_FREQUENT:
        mSource = PLACES;
        break;
      case PLACES_OWNED:
        mSource = OWNED;
        break;
      case PLACES_FOLLOWING:
        mSource = FOLLOWING;
        break;
      case GENERAL_IMPACT_METRICS:
        mSource = IMPACT;
        break;
      // Any other source, for example GENERAL_INBOX, leaves mSource null and invalidates the
      // event, although mType was already set.
      default:
        setValid(false);
        break;
    }
  }

  @Override
  public JSONObject getProps() {
    return getProps("Type", mType, "Source", mSource);
  }

  @Override
  public String getName() {
    return "Place Followed";
  }
}
