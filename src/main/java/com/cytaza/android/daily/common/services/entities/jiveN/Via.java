/*
 * Gson model pairing a URL with a display name, both public mutable fields.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class Via {

    @SerializedName("url")
    public String url;

    @SerializedName("displayName")
    public String displayName;
}
