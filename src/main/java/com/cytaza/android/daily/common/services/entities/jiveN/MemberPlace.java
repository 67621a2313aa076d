/*
 * Gson model for a person's membership in a place, with its state, type, id and resources; only
 * the person is exposed.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class MemberPlace {
    @SerializedName("state")
    private String state;

    @SerializedName("person")
    private Person person;

    @SerializedName("type")
    private String type;

    @SerializedName("id")
    private String id;

    @SerializedName("resources")
    private Resource resources;

    public Person getPerson() {
        return person;
    }

    /**
     * Holds the string values of the state field; it is abstract, so it serves only as a holder of
     * constants.
     */
    public static abstract class StateType {
        public static final String OWNER = "owner";
        public static final String MEMBER = "member";
        public static final String INVITED = "invited";
        public static final String PENDING = "pending";
        public static final String BANNED = "banned";


    }
}
