/*
 * Reports a "Content Metric View" event with a single Type property, which is the constructor
 * string passed through unchanged.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ContentViewMetricAnalyticsEvent extends BaseAnalyticsEventDaily {

  /**
   * Source-retention annotation with no members; nothing at runtime limits which strings reach
   * mType.
   */
  @Retention(RetentionPolicy.SOURCE) public @interface Type {
  }

  private String mType;

  /**
   * No check is made here: a null or empty type is stored as given and reaches getProps.
   */
  public ContentViewMetricAnalyticsEvent(String type) {
    mType = type;
  }

  @Override
  public JSONObject getProps() {
    return getProps("Type", mType);
  }

  @Override
  public String getName() {
    return "Content Metric View";
  }
}
