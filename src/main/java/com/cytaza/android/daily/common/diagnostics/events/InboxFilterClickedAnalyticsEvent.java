/*
 * Reports an "Inbox Filter clicked" event whose single Type property is the constructor's string,
 * stored without any check.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class InboxFilterClickedAnalyticsEvent extends BaseAnalyticsEventDaily {

  /**
   * Source-retention marker only; at runtime any string, including null, can be passed as the
   * type.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Type {
  }

  private String mType;

  public InboxFilterClickedAnalyticsEvent(String type) {
    mType = type;
  }

  @Override
  public JSONObject getProps() {
    return getProps("Type", mType);
  }

  @Override
  public String getName() {
    return "Inbox Filter clicked";
  }
}
