/*
 * Gson-mapped page of announcements with paging info and a next-page link. getNextWithOutBaseURL
 * turns that link into a path relative to the app base URL.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;

import java.util.ArrayList;

/**
 * NEW service
 */
public class AnnouncementResponse {

  @SerializedName("itemsPerPage")
  private int mItemsPerPage;

  @SerializedName("links")
  private Links mLinks;

  @SerializedName("list")
  private ArrayList<AnnouncementData> mAnnouncements;

  @SerializedName("startIndex")
  private int mStartIndex;

  public int getItemsPerPage() {
    return mItemsPerPage;
  }

  public ArrayList<AnnouncementData> getAnnouncements() {
    return mAnnouncements;
  }

  public int getStartIndex() {
    return mStartIndex;
  }

  /**
   * Returns null when links are missing, when next is empty, or when next does not start with the
   * app base URL. Otherwise it drops the base plus one more character, the separator, so base B
   * and next B + "/api/p2" give "api/p2".
   */
  public String getNextWithOutBaseURL() {
    if (mLinks == null) {
      return null;
    }
    String appBaseURL = DailyCommonModuleServiceImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl();
    String nextWithOutBaseURL = null;
    if (!TextUtils.isEmpty(mLinks.next) && mLinks.next.startsWith(appBaseURL)) {
      nextWithOutBaseURL = mLinks.next.substring(appBaseURL.length() + 1);
    }
    return nextWithOutBaseURL;
  }

  private class Links {

    @SerializedName("next")
    private String next;
  }

}
