/*
 * Gson model for a level's image URI, points, description and name, with no accessors.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class Level {
    @SerializedName("imageURI")
    private String imageURI;

    @SerializedName("points")
    private int points;

    @SerializedName("description")
    private String description;

    @SerializedName("name")
    private String name;
}
