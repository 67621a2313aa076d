/*
 * Holds the single url key of one embedded content entry.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class EmbeddedContentUrl {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
