/*
 * Request body for a new direct message, with the type fixed to "dm" and the message wrapped as
 * text/html content.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewDirectMessage {
    @SerializedName("participants")
    private final List<String> participants;

    @SerializedName("subject")
    private final String subject;

    @SerializedName("type")
    private final String type;

    @SerializedName("content")
    private final ContentBody content;

    public NewDirectMessage(String message, String subject, List<String> ids) {
        ContentBody body = new ContentBody(message, "text/html");
        this.content = body;
        this.subject = subject;
        this.type = "dm";
        // Keeps the ids list by reference, so changes made to it before serialization appear in
        // the body.
        this.participants = ids;
    }
}
