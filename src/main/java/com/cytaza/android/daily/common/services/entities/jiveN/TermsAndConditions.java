/*
 * Maps terms-and-conditions data: whether acceptance is required, plus the text and URL. The flag
 * is false if absent, and text and url are null.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class TermsAndConditions {

    @SerializedName("acceptanceRequired")
    private boolean acceptanceRequired;
    @SerializedName("text")
    private String text;
    @SerializedName("url")
    private String url;

    public boolean isAcceptanceRequired() {
        return acceptanceRequired;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

}
