/*
 * Lists activity object types and verbs as the server names them. Each constant carries its wire
 * name, a localized label and a flag for whether the action name is shown. Labels are resolved
 * through AndroidUtils.getString when the enum class initializes, so they follow the locale active
 * at that moment. fromServerName maps wire strings back to constants. toString returns the wire
 * name, so a constant prints exactly as the server sends it.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.daily.common.R;

public enum ActivityObjectType {

  // Resource types
  JIVE_ANNOUNCEMENT("jive:announcement", AndroidUtils.getString(R.string.notification_type_announcement), true),
  JIVE_COMMENT("jive:comment", AndroidUtils.getString(R.string.notification_type_comment), true),
  JIVE_FILE("jive:file", AndroidUtils.getString(R.string.notification_type_file), true),
  JIVE_MESSAGE("jive:message", AndroidUtils.getString(R.string.notification_message), true),
  /**
   * This is the only constant with an empty label instead of a string resource.
   */
  JIVE_EXT_STREAM_ACTIVITY("jive:extStreamActivity", "", true),
  JIVE_PERSON("jive:person", AndroidUtils.getString(R.string.notification_type_person), true),
  JIVE_UPDATE("jive:update", AndroidUtils.getString(R.string.notification_type_update), true),
  JIVE_DISCUSSION("jive:discussion", AndroidUtils.getString(R.string.notification_type_discussion), true),
  JIVE_VIDEO("jive:video", AndroidUtils.getString(R.string.notification_type_video), true),
  JIVE_SHARE("jive:share", AndroidUtils.getString(R.string.notification_type_share), true),
  JIVE_IDEA("jive:idea", AndroidUtils.getString(R.string.notification_type_idea), true),
  JIVE_MODIFIED("jive:modified", AndroidUtils.getString(R.string.notification_type_modified), true),
  JIVE_TASK("jive:task", AndroidUtils.getString(R.string.notification_type_task), true),
  JIVE_NOTIFICATION("jive:notification", AndroidUtils.getString(R.string.notification_type_notification), true),

  // Resource actions
  JIVE_OUTCOME_SET("jive:outcome_set", AndroidUtils.getString(R.string.notification_type_outcome_set), false),
  JIVE_CORRECT_ANSWER_SET("jive:correct_answer_set", AndroidUtils.getString(R.string.notification_type_correct_answer), true),
  JIVE_PROMOTED("jive:promoted", AndroidUtils.getString(R.string.notification_type_promoted), true),
  JIVE_EVENT("jive:event", AndroidUtils.getString(R.string.notification_type_event), true),
  JIVE_POLL("jive:poll", AndroidUtils.getString(R.string.notification_type_poll), true),
  JIVE_DM("jive:dm", AndroidUtils.getString(R.string.notification_type_direct_message), true),
  JIVE_APPLIED("jive:applied", AndroidUtils.getString(R.string.notification_type_applied), false),
  JIVE_HELPED("jive:helped", AndroidUtils.getString(R.string.notification_type_helped), false),

  // Activity actions
  JIVE_LIKED("jive:liked", AndroidUtils.getString(R.string.notification_type_liked), true),
  JIVE_REPLIED("jive:replied", AndroidUtils.getString(R.string.notification_type_replied), true),
  JIVE_VOTED("jive:voted", AndroidUtils.getString(R.string.notification_type_voted), true),
  JIVE_CREATED("jive:created", AndroidUtils.getString(R.string.notification_type_created), true),
  JIVE_COMMENTED("jive:commented", AndroidUtils.getString(R.string.notification_type_commented), true),
  JIVE_MENTIONED("jive:mentioned", AndroidUtils.getString(R.string.notification_type_mentioned), true);

  /**
   * The exact string the server uses, e.g. "jive:task"; fromServerName matches it
   * case-sensitively.
   */
  public final String serverName;
  public final String localizedName;
  /**
   * False for outcome_set, applied and helped; true for every other constant.
   */
  public final boolean showActionName;

  private ActivityObjectType(String serverName, String localizedName, boolean showActionName) {
    this.serverName = serverName;
    this.localizedName = localizedName;
    this.showActionName = showActionName;
  }

  /**
   * True only for JIVE_MODIFIED.
   */
  public boolean isModified() {
    return JIVE_MODIFIED.equals(this);
  } // isModified()

  // Returns null if not found
  public static ActivityObjectType fromServerName(String serverName) {
    // Scans values() linearly and the first match wins. The argument must be non-null, because
    // equals is called on it.
    ActivityObjectType ret = null;
    for (ActivityObjectType type : ActivityObjectType.values()) {
      if (serverName.equals(type.serverName)) {
        ret = type;
        break;
      }
    }
    return ret;
  } // fromServerName()

  /**
   * Returns the wire name rather than the constant name, so JIVE_TASK prints as "jive:task".
   */
  @Override
  public String toString() {
    return this.serverName;
  }
}
