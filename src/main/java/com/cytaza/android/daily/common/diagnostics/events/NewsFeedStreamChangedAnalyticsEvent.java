/*
 * Reports a "News Feed Stream Changed" event whose single Source property is the constructor's
 * string, passed through unchanged.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class NewsFeedStreamChangedAnalyticsEvent extends BaseAnalyticsEventDaily {

  /**
   * Source-retention annotation with no members, so nothing at runtime restricts the source value.
   */
  @Retention(RetentionPolicy.SOURCE) public @interface Source {
  }

  private String mSource;

  /**
   * No validation is done: a null source is stored and reaches getProps as is.
   */
  public NewsFeedStreamChangedAnalyticsEvent(String source) {
    mSource = source;
  }

  @Override
  public JSONObject getProps() {
    return getProps("Source", mSource);
  }

  @Override
  public String getName() {
    return "News Feed Stream Changed";
  }
}
