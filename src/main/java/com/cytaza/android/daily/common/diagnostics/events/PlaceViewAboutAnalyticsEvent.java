/*
 * Names the "View Place About" analytics event, which has no properties: getProps returns null.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import org.json.JSONObject;

public class PlaceViewAboutAnalyticsEvent extends BaseAnalyticsEventDaily {
  @Override
  public String getName() {
    return "View Place About";
  }

  @Override
  public JSONObject getProps() {
    return null;
  }
}
