/*
 * Result of a direct message lookup parsed by Gson. getTitle returns the subject key, alongside
 * the participant list and the collaboration type string.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DirectMessageResult {
    @SerializedName("participants")
    private List<Person> participants;

    @SerializedName("subject")
    private String subject;

    @SerializedName("collaborationType")
    private String collaborationType;

    public List<Person> getParticipants() {
        return participants;
    }

    public String getTitle() {
        return subject;
    }

    public String getCollaborationType() { return collaborationType; }
}
