/*
 * Holds one entry of a list tile as filled by Gson from JSON. Several fields accept either of two
 * key names. Two getters fall back to other fields when their own field is empty: getUrl falls
 * back to the nested Action, and getIconClass falls back to a token picked from the icon class
 * string.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.list;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.base.Action;

public class ListItem {
    /**
     * Gson fills this from "jiveIconClasses" or "contentIconClasses", so both payload shapes land
     * in one field; the name, URL and icon fields below work the same way.
     */
    @SerializedName(value = "jiveIconClasses", alternate = { "contentIconClasses" })
    private String mJiveIconClasses;

    @SerializedName(value = "text", alternate = { "contentTitle" })
    private String mName;

    @SerializedName("linkDescription")
    private String mLinkDescription;

    @SerializedName(value = "url", alternate = { "contentUrl" })
    private String mUrl;

    @SerializedName("action")
    private Action mAction;

    @SerializedName("iconClass")
    private String mIconClass;

    @SerializedName("containerType")
    private int mContentType;

    @SerializedName("containerID")
    private String mContainerId;

    @SerializedName("userID")
    private String userId;

    public String getUserId() {
        return userId;
    }

    public String getContainerId() {
        return mContainerId;
    }

    public int getContentType() {
        return mContentType;
    }


    public String getUrl() {
        if (mUrl != null) {
            return mUrl;
        }

        // This fallback is taken only when no "url" or "contentUrl" key was parsed; if the action
        // is also absent, the result is null.
        Action action = getAction();
        return (action != null) ? action.getUrl() : null;
    }

    public String getName() {
        return mName;
    }

    public String getLinkDescription() {
        return mLinkDescription;
    }

    public Action getAction() {
        return mAction;
    }

    public String getJiveIconClasses() {
        return mJiveIconClasses;
    }

    public String getIconClass() {
        // An explicit "iconClass" wins; TextUtils.isEmpty treats both null and "" as missing, so
        // an empty value still falls through.
        if ( ! TextUtils.isEmpty(mIconClass)) {
            return mIconClass;
        }
        if ( ! TextUtils.isEmpty(getJiveIconClasses())) {
            return extractIconClass(getJiveIconClasses());
        }
        return "";
    }

    /**
     * Splits on single spaces and returns the first token that contains none of the three size
     * markers. For example, "jive-icon-med jive-icon-document" skips the first token and returns
     * "jive-icon-document". If every token is a size marker, it returns "".
     */
    private String extractIconClass(String jiveIconClasses) {
        String[] parts = jiveIconClasses.split(" ");
        String result = "";
        for (String part : parts) {
            if (part.contains("jive-icon-med")
                    || part.contains("jive-icon-small")
                    || part.contains("jive-icon-big")) {
                continue;
            }
            result = part;
            break;
        }
        return result;
    }
}
