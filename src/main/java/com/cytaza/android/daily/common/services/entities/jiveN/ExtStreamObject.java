/*
 * External stream object parsed by Gson: public type, url and image strings with no logic.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class ExtStreamObject {
    @SerializedName("type")
    public String type;

    @SerializedName("url")
    public String url;

    @SerializedName("image")
    public String image;
}
