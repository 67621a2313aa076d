/*
 * Maps a root API response to its resources block and place ID. Both are read-only after Gson
 * fills them.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class RootResponse {

    @SerializedName("resources")
    private RootResources mResources;
    @SerializedName("placeID")
    private String placeId;

    public RootResources getResources() {
        return mResources;

    }

    public String getPlaceId() {
        return placeId;
    }
}
