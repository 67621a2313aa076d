package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a content item, share, announcement or direct message: {"type": "text/html", "text": ...}.
 */
public class ContentBody {

    @SerializedName("type")
    private String type;

    @SerializedName("text")
    private String text;

    /**
     * Reads as false when the key is absent.
     */
    @SerializedName("editable")
    private boolean editable;

    public ContentBody(String text, String type) {
        this.text = text;
        this.type = type;
    }

    public String getText() {
        return text;
    }
}
