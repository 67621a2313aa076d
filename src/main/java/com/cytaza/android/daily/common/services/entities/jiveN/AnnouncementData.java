/*
 * Gson-mapped announcement with author, body, images, place, publish time, status and a subject
 * link with its target summary and type. Status is kept as raw text and converted to
 * AnnouncementStatus only when read.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityBase;

import java.util.List;

public class AnnouncementData extends EntityBase {

  @SerializedName("author")
  public Person author;

  @SerializedName("content")
  public ContentBody content;

  @SerializedName("contentImages")
  public List<ContentImage> contentImages;

  @SerializedName("parentPlace")
  public ParentPlace parentPlace;

  @SerializedName("published")
  public TimeType published;

  @SerializedName("status")
  public String status;

  @SerializedName("subject")
  public String subject;

  @SerializedName("subjectURI")
  public String subjectURI;

  @SerializedName("subjectURITargetSummary")
  public SubjectURISummary subjectURITargetSummary;

  @SerializedName("subjectURITargetType")
  public String subjectURITargetType;

  public String getSubjectURI() {
    return subjectURI;
  }

  /**
   * Returns the body text; the content object must be present.
   */
  public String getContent() {
    return content.getText();
  }

  public AnnouncementStatus getStatus() {
    return AnnouncementStatus.parse(status);
  } // getStatus()

  /**
   * Wire values of an announcement's status, each paired with its exact text.
   */
  public enum AnnouncementStatus {
    EXPIRED("expired"),
    PUBLISHED("published");

    /**
     * Returned for any unrecognized, missing or null status text.
     */
    private static AnnouncementStatus DEFAULT = EXPIRED;

    private String mStatusText;

    AnnouncementStatus(String status) {
      mStatusText = status;
    }

    public String getStatusText() {
      return mStatusText;
    }

    /**
     * Matches with equals, so it is exact and case-sensitive. For example, "published" gives
     * PUBLISHED, while "Published" or null falls through to EXPIRED.
     */
    public static AnnouncementStatus parse(String statusText) {
      AnnouncementStatus instance = null;
      for (AnnouncementStatus status : values()) {
        if (status.getStatusText().equals(statusText)) {
          instance = status;
          break;
        }
      }
      return instance == null ? DEFAULT : instance;
    } // parse()
  } // class AnnouncementStatus
}
