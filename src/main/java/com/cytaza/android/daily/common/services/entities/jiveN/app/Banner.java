/*
 * Gson fills each field from the JSON key of the same name, and only the image URI is read back
 * out. The one-argument constructor sets the other four fields to fixed defaults, while the
 * five-argument constructor takes every value as given.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.app;

import com.google.gson.annotations.SerializedName;

/**
 *
 *         Json representation of banner
 *
 */

public class Banner {

    @SerializedName("bgColor")
    private String bgColor;

    @SerializedName("imageURI")
    private String imageURI;

    @SerializedName("position")
    private String position;

    @SerializedName("repeat")
    private String repeat;

    @SerializedName("textColor")
    private String textColor;

    /**
     * Left empty for Gson, which then sets the fields from JSON.
     */
    public Banner() {
    }

    public Banner(String imageURI) {
        this.imageURI = imageURI;
        this.bgColor = "ffffff";
        this.position = "center center";
        this.repeat = "cover";
        this.textColor = "000000";
    }

    public Banner(String imageURI, String bgColor, String position, String repeat, String textColor) {
        this.imageURI = imageURI;
        this.bgColor = bgColor;
        this.position = position;
        this.repeat = repeat;
        this.textColor = textColor;
    }

    public String getImageURI() {
        return imageURI;
    }
}
