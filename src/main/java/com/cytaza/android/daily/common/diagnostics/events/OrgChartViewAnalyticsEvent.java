/*
 * Reports a "View Org Chart" event whose single Type property is the constructor's string, stored
 * unchanged.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class OrgChartViewAnalyticsEvent extends BaseAnalyticsEventDaily {

  /**
   * Source-retention marker with no members; nothing checks the type string at runtime.
   */
  @Retention(RetentionPolicy.SOURCE) public @interface Type {
  }

  private String mType;

  public OrgChartViewAnalyticsEvent(String type) {
    mType = type;
  }

  @Override
  public JSONObject getProps() {
    return getProps("Type", mType);
  }

  @Override
  public String getName() {
    return "View Org Chart";
  }
}
