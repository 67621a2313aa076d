/*
 * Names the "Inbox Mark All Read" analytics event, which has no properties: getProps returns null.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import org.json.JSONObject;

public class InboxMarkAllReadAnalyticsEvent extends BaseAnalyticsEventDaily {
  @Override
  public String getName() {
    return "Inbox Mark All Read";
  }

  @Override
  public JSONObject getProps() {
    return null;
  }
}
