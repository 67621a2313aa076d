/*
 * Gson-mapped attendance state of an event. It records whether the viewer can attend or must join
 * a group, a response code, and one Attendee group per kind of reply.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import java.util.List;

@SuppressWarnings("unused")
public class Attendance {

  @SerializedName("canAttend")
  public boolean canAttend;

  @SerializedName("canJoinGroupToContribute")
  public boolean canJoinGroupToContribute;

  @SerializedName("maybeAttendees")
  public Attendee maybeAttendees;

  @SerializedName("noAttendees")
  public Attendee noAttendees;

  @SerializedName("response")
  public int response;

  @SerializedName("unansweredInvitees")
  public Attendee unansweredInvitees;

  @SerializedName("yesAttendees")
  public Attendee yesAttendees;

  public static class Attendee {

    @SerializedName("count")
    public int count;

    @SerializedName("users")
    public List<Person> users;

    /**
     * Holds User objects alongside the Person list in users; nothing in this class fills it.
     */
    public List<User> convertedUsers;
  } // class Attendee
} // class Attendance
