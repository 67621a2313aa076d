/*
 * Gson-mapped entry of a content list, exposing its text, icon classes, a formatted author line
 * and the action url.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.daily.common.R;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.base.Action;

public class ContentListContentItem {
    @SerializedName("text")
    private String mText;
    @SerializedName("authorDisplayName")
    private String mAuthorDisplayName;
    @SerializedName("authorUsername")
    private String mAuthorUsername;
    @SerializedName("authorID")
    private String mAuthorID;
    @SerializedName("action")
    private Action mAction;
    @SerializedName("linkDescription")
    private String mLinkDescription;
    @SerializedName("jiveIconClasses")
    private String mJiveIconClasses;

    public String getText() {
        return mText;
    }

    /**
     * Formats the explore_content_info_by string resource with the author display name, which is
     * passed along even when null.
     */
    public String getInfo() {
        return AndroidUtils.getString(R.string.explore_content_info_by, mAuthorDisplayName);
    }

    public String getJiveIconClasses() {
        return mJiveIconClasses;
    }

    /**
     * Reads through the nested action, so it needs the "action" key in the JSON; without it this
     * throws NullPointerException.
     */
    public String getUrl() {
        return mAction.getUrl();
    }
}
