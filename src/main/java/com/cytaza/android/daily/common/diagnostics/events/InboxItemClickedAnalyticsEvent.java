/*
 * Reports an "Inbox Item Clicked" event whose Verb property is read from the notification's "type"
 * parameter. When that parameter is empty, an announcement notification supplies the verb
 * "announcement" instead. The chosen verb is then capitalized with
 * StringUtils.capitalizeAllFirstLetters. If no verb remains, the event is marked invalid.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import android.text.TextUtils;

import com.cytaza.android.common.StringUtils;
import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;
import com.cytaza.android.daily.common.services.entities.jiveW.Notification;

import org.json.JSONObject;

public class InboxItemClickedAnalyticsEvent extends BaseAnalyticsEventDaily {

  private String mVerb;

  public InboxItemClickedAnalyticsEvent(Notification notification) {
    // The notification is dereferenced right away, so a null notification throws here.
    mVerb = notification.getParam("type");
    // Without a type param, announcements are identified by their notification type
    if (TextUtils.isEmpty(mVerb)) {
      switch (notification.getNotificationType()) {
        case "announcement":
          mVerb = "announcement";
      }
    }
    mVerb = StringUtils.capitalizeAllFirstLetters(mVerb);
    // This check runs after capitalization, so an event is invalid only when neither the parameter
    // nor the announcement fallback produced a verb.
    if (TextUtils.isEmpty(mVerb)) {
      setValid(false);
    }
  }

  @Override
  public JSONObject getProps() {
    return getProps("Verb", mVerb);
  }

  @Override
  public String getName() {
    return "Inbox Item Clicked";
  }
}
