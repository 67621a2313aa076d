/*
 * Holds the per-field editing rules that arrive inside token metadata. There is one ProfileCell
 * per profile attribute, keyed by its JSON name, plus an AllFields entry that applies to the
 * profile as a whole. Token.isProfileEditable reads only the all entry and treats the profile as
 * editable when that entry is missing. Any key absent from the JSON leaves its getter returning
 * null.
 */
package com.cytaza.android.common.identity;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

import java.io.Serializable;

public final class ProfileFields implements Serializable {
  private static final Logger log = LoggerManager.getLogger(ProfileFields.class);

  @SerializedName("firstName")
  private ProfileCell mFirstName;

  @SerializedName("lastName")
  private ProfileCell mLastName;

  @SerializedName("title")
  private ProfileCell mTitle;

  @SerializedName("workPhoneNumber")
  private ProfileCell mWorkPhoneNumber;

  @SerializedName("mobilePhoneNumber")
  private ProfileCell mMobilePhoneNumber;

  @SerializedName("linkedin")
  private ProfileCell mLinkedin;

  @SerializedName("avatar")
  private ProfileCell mAvatar;

  @SerializedName("twitter")
  private ProfileCell mTwitter;

  @SerializedName("facebook")
  private ProfileCell mFacebook;

  @SerializedName("about")
  private ProfileCell mAbout;

  @SerializedName("availability")
  private ProfileCell mAvailability;

  @SerializedName("location")
  private ProfileCell mLocation;

  @SerializedName("department")
  private ProfileCell mDepartment;

  @SerializedName("joined")
  private ProfileCell mJoined;

  @SerializedName("email")
  private ProfileCell mEmail;

  /**
   * Profile-wide setting; toString prints only this entry and none of the individual cells.
   */
  @SerializedName("all")
  private AllFields all;

  public AllFields getAll() {
    return all;
  }

  public ProfileCell getFirstName() {
    return mFirstName;
  }

  public ProfileCell getLastName() {
    return mLastName;
  }

  public ProfileCell getTitle() {
    return mTitle;
  }

  public ProfileCell getWorkPhoneNumber() {
    return mWorkPhoneNumber;
  }

  public ProfileCell getMobilePhoneNumber() {
    return mMobilePhoneNumber;
  }

  public ProfileCell getLinkedin() {
    return mLinkedin;
  }

  public ProfileCell getAvatar() {
    return mAvatar;
  }

  public ProfileCell getTwitter() {
    return mTwitter;
  }

  public ProfileCell getFacebook() {
    return mFacebook;
  }

  public ProfileCell getAbout() {
    return mAbout;
  }

  public ProfileCell getAvailability() {
    return mAvailability;
  }

  public ProfileCell getLocation() {
    return mLocation;
  }

  public ProfileCell getDepartment() {
    return mDepartment;
  }

  public ProfileCell getJoined() {
    return mJoined;
  }

  public ProfileCell getEmail() {
    return mEmail;
  }

  @Override
  public String toString() {
    // An absent all entry prints as "profileFields: {all: null}" instead of throwing.
    return all == null ? "profileFields: {all: null}" : "profileFields: {" + all + " } ";
  }

  /**
   * A type label plus one editable flag for the whole profile. When present, its getEditable value
   * is exactly what Token.isProfileEditable returns.
   */
  public static class AllFields implements Serializable {
    @SerializedName("type")
    private String type;

    @SerializedName("editable")
    private boolean editable;

    public AllFields(String type, boolean editable) {
      this.type = type;
      this.editable = editable;
    }

    /**
     * Defaults editable to true, so new AllFields("x").getEditable() returns true.
     */
    public AllFields(String type) {
      this(type, true);
    }

    @Override
    public String toString() {
      return "all: {type='" + type + '\'' + ", editable='" + editable + '\'' + '}';
    }

    public String getType() {
      return type;
    }

    public boolean getEditable() {
      return editable;
    }
  }
}
