/*
 * Request body that lists collaboration participants by id, serialized as a list of objects that
 * each hold a single id key.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NewCollaborationParticipants {

    @SerializedName("participants")
    public List<Participant> participants;

    /**
     * Wraps each id in order and keeps duplicates; participantIds must not be null.
     */
    public NewCollaborationParticipants(List<String> participantIds) {
        participants = new ArrayList<Participant>();
        for (String participantId : participantIds) {
            participants.add(new Participant(participantId));
        }
    }

    public class Participant {
        @SerializedName("id")
        public String id;

        public Participant(String id) {
            this.id = id;
        }
    }
}
