package com.cytaza.android.daily.common.services.entities.jiveW;

import com.google.gson.annotations.SerializedName;

/**
 * Name/value property of the signed-in user, sent as {"name": ..., "value": ...}.
 */
public class UserProperty {

    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    public UserProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
