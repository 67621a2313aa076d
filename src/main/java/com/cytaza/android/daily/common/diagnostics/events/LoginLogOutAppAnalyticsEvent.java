/*
 * Names the "Log Out App" analytics event, which has no properties: getProps returns null.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import org.json.JSONObject;

public class LoginLogOutAppAnalyticsEvent extends BaseAnalyticsEventDaily {

  @Override
  public JSONObject getProps() {
    return null;
  }

  @Override
  public String getName() {
    return "Log Out App";
  }
}
