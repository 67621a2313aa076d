/*
 * Gson-mapped banner entry with image, thumbnail, action link, id and title.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;

public class BannerContentItem {
    @SerializedName("image")
    private String image;
    @SerializedName("actionUrl")
    private String actionUrl;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;

    /**
     * A relative path starting with a slash gets the app base URL of the current identity in
     * front, so "/img/a.png" becomes that base plus "/img/a.png"; absolute values and null come
     * back unchanged.
     */
    public String getImage() {
        return image != null && image.startsWith("/") ? DailyCommonModuleServiceImpl.getInstance()
                .getIdentity().getIdentity().getAppBaseUrl() + image : image;
    }

    public String getThumb() {
        return thumb;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
