package com.cytaza.android.daily.common.services.entities.jiveW;

import com.google.gson.annotations.SerializedName;

/**
 * Text of a new comment or reply, as the user wrote it. Sent as {"message": ...} to the classic
 * service; the community server wrapper builds its own comment body from getMessage.
 */
public class PostNewComment {

    @SerializedName("message")
    private String message;

    public PostNewComment(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
