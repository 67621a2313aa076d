/*
 * Reports an "Inbox Mark as Read" event with two properties. Type is the caller's string, stored
 * as given. Verb is taken from the notification's "type" parameter, with "announcement" used for
 * announcement notifications that lack that parameter. The verb is capitalized with
 * StringUtils.capitalizeAllFirstLetters, and the event is marked invalid when it ends up empty.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import android.text.TextUtils;

import com.cytaza.android.common.StringUtils;
import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;
import com.cytaza.android.daily.common.services.entities.jiveW.Notification;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class InboxMarkReadAnalyticsEvent extends BaseAnalyticsEventDaily {

  @Retention(RetentionPolicy.SOURCE)
  public @interface Type {
  }

  private String mType;
  private String mVerb;

  public InboxMarkReadAnalyticsEvent(String type, Notification notification) {
    // The Type string is not checked; only the verb decides whether the event is valid.
    mType = type;
    mVerb = notification.getParam("type");
    // Without a type param, announcements are identified by their notification type
    if (TextUtils.isEmpty(mVerb)) {
      // The fallback covers only the announcement notification type; every other type leaves the
      // verb empty.
      switch (notification.getNotificationType()) {
        case "announcement":
          mVerb = "announcement";
      }
    }
    mVerb = StringUtils.capitalizeAllFirstLetters(mVerb);
    // The check runs after capitalization, so an empty verb invalidates the event even though
    // mType was set.
    if (TextUtils.isEmpty(mVerb)) {
      setValid(false);
    }
  }

  @Override
  public JSONObject getProps() {
    return getProps("Type", mType, "Verb", mVerb);
  }

  @Override
  public String getName() {
    return "Inbox Mark as Read";
  }
}
