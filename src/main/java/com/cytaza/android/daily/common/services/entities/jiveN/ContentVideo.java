/*
 * Video size and preview data parsed by Gson. Only the still image URL has a getter.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class ContentVideo  {

    @SerializedName("stillImageURL")
    private String stillImageURL;

    @SerializedName("height")
    private int height;

    @SerializedName("width")
    private int width;

    public String getStillImageURL() {
        return stillImageURL;
    }
}
