/*
 * Maps each push type to the string it arrives as in a notification payload, and parse turns such
 * a string back into a constant.
 */
package com.cytaza.android.daily.common.preferences;

import android.text.TextUtils;

public enum PushType {
  PEOPLE("PEOPLE"),
  CHANNELS("CHANNELS"),
  LOGOUT("account.logout"),
  PUSH_COMMENT("comment.created"),
  PUSH_LIKE("item.liked"),
  PUSH_MENTION_ME("user.mentioned"),
  PUSH_FOLLOWS_ME("user.followed"),
  PUSH_FOLLOWS_MY_CHANNELS("page.followed"),
  PUSH_BUILD_VERSION("version"),
  PUSH_JIVE_N_COMMENT("comment"),
  PUSH_JIVE_N_DISCUSSION("discussion"),
  PUSH_JIVE_N_DOCUMENT("document"),
  PUSH_JIVE_N_MENTION("mention"),
  PUSH_JIVE_N_MESSAGE("message"),
  PUSH_JIVE_N_POST("post"),
  PUSH_JIVE_N_UPDATE("update"),
  PUSH_JIVE_N_LIKE("eaeacclaim"),
  PUSH_JIVE_N_VIDEO("video"),
  PUSH_JIVE_N_POLL("poll"),
  PUSH_JIVE_N_EVENT("event"),
  PUSH_JIVE_N_IDEA("idea"),
  PUSH_JIVE_N_SHARE("share"),
  PUSH_JIVE_N_DIRECT_MESSAGE("dm");

  /**
   * Holds the payload string, not the constant identifier: PUSH_COMMENT.getName() gives
   * "comment.created", while the inherited name() still gives "PUSH_COMMENT".
   */
  private String name;

  PushType(String name) {
    this.name = name;
  }

  public String getName() {return name;}

  /**
   * Matches exactly and case-sensitively against every constant's string and returns the first
   * hit; null or empty input, or a string with no match, returns null.
   */
  public static PushType parse(String name) {
    PushType pushType = null;
    if (TextUtils.isEmpty(name)) {
      return null;
    }

    for (PushType type : PushType.values()) {
      if (type.name.equals(name)) {
        pushType = type;
        break;
      }
    }

    return pushType;
  }

}
