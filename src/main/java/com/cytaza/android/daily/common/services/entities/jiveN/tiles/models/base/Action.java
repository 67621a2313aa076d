/*
 * Gson-mapped wrapper for a single url read from the "url" key.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.base;

import com.google.gson.annotations.SerializedName;

public class Action {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
