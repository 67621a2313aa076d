/*
 * Gson model for a person's name parts. Each getter turns a missing value into the empty string,
 * so callers get no null from it.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class Name {
    @SerializedName("familyName")
    private String familyName;

    @SerializedName("givenName")
    private String givenName;

    @SerializedName("formatted")
    private String formatted;

    public String getFormattedName(){
        return formatted == null ? "" : formatted;
    }

    public String getFirstName(){
        return givenName == null ? "" : givenName;
    }

    public String getLastName(){
        return familyName == null ? "" : familyName;
    }
}
