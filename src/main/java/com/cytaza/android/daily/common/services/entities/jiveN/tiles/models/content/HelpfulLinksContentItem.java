/*
 * Gson-mapped helpful-link entry holding an icon url, text, description, user id and an Action.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.base.Action;

public class HelpfulLinksContentItem {
    @SerializedName("icon")
    private String mIconUrl;

    @SerializedName("text")
    private String mText;

    @SerializedName("action")
    private Action mAction;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("userID")
    private String mUserId;

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getText() {
        return mText;
    }

    /**
     * Returns the Action object itself, not its url; it is null when the JSON has no "action" key,
     * so check it before calling getUrl.
     */
    public Action getAction() {
        return mAction;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getUserId() {
        return mUserId;
    }
}
