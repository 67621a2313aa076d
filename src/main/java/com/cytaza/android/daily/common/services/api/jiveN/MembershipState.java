package com.cytaza.android.daily.common.services.api.jiveN;

import com.google.gson.annotations.SerializedName;

/**
 * Gson serializes this as {"state": ..., "person": ...}.
 */
public class  MembershipState {

    @SerializedName("state")
    private String state;
    @SerializedName("person")
    private String person;

    /**
     * Creates a pending membership for the given person.
     *
     * @param userId the person whose membership is requested
     */
    public MembershipState(String userId) {
        person = userId;
        // Every instance starts as "pending", and no setter changes it.
        state = "pending";
    }

    public String getState() {
        return state;
    }

    public String getPerson() {
        return person;
    }
}
