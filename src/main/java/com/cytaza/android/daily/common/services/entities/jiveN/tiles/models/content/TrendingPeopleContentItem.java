/*
 * Gson-mapped trending person entry exposing the image, url and title text read from the "image",
 * "url" and "titleText" keys.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content;

import com.google.gson.annotations.SerializedName;

public class TrendingPeopleContentItem {
    @SerializedName("image")
    private String image;

    @SerializedName("url")
    private String url;

    @SerializedName("titleText")
    private String titleText;

    public String getTitleText() {
        return titleText;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
