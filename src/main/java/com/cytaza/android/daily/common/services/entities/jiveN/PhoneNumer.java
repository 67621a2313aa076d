package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

/**
 * Phone number of a person: {type, value, primary, jive_label}. type is one of the server's phone
 * types, e.g. "mobile" or "work".
 */
public class PhoneNumer {

    @SerializedName("jive_label")
    private String jive_label;

    @SerializedName("type")
    private String type;

    @SerializedName("primary")
    private boolean primary;

    @SerializedName("value")
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
