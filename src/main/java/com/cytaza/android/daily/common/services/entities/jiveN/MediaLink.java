package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

/**
 * Activity-stream media link ({url, width, height}): an actor's avatar, an activity icon or a
 * preview image.
 */
public class MediaLink {

    @SerializedName("url")
    private String url;

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    public String getUrl() {
        return url;
    }
}
