/*
 * Request body for sharing content. It holds the message body, participant and place reference
 * strings, and the shared item. The static helpers turn a Followable selection into "people/<id>"
 * and "places/<id>" references, one list for each constructor argument.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;

import java.util.ArrayList;
import java.util.List;

public class SharePost{

    @SerializedName("content")
    private ContentBody content;

    @SerializedName("participants")
    private List<String> participants;

    @SerializedName("places")
    private List<String> places;

    @SerializedName("shared")
    private String shared;

    public SharePost(ContentBody content, List<String> participants, List<String> places, String shared){
        this.content = content;
        this.participants = participants;
        this.places = places;
        this.shared = shared;
    }

    /**
     * Keeps only followables whose type is a user, prefixing each id. For example, id 7 becomes
     * "people/7". A null list throws NullPointerException.
     */
    public static List<String> convertToUsersParticipants(List<Followable> followables) {
        List<String> result = new ArrayList<>();
        for (Followable participant : followables){
            if (participant.getType().isUser()){
                result.add("people/" + participant.getId());
            }
        }
        return result;
    }

    /**
     * Keeps only channel followables. A followable that is neither a user nor a channel ends up in
     * neither list.
     */
    public static List<String> convertToPlacesParticipants(List<Followable> followables) {
        List<String> result = new ArrayList<>();
        for (Followable participant : followables){
            if (participant.getType().isChannel()){
                result.add("places/" + participant.getId());
            }
        }
        return result;
    }

}
