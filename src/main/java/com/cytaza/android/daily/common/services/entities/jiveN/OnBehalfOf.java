/*
 * Records on whose behalf an action was made, by email, name and an optional person. The name and
 * email getters fall back from the direct fields to the person, and then to the empty string.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class OnBehalfOf {

    @SerializedName("email")
    private String email;

    @SerializedName("name")
    private String name;

    @SerializedName("person")
    private Person person;

    public OnBehalfOf() {}

    public OnBehalfOf(String email, String name, Person person) {
        this.email = email;
        this.name = name;
        this.person = person;
    }

    /**
     * Null when no person is attached; no id is derived from the email.
     */
    public String getId() {
        return person == null ? null : person.getId();
    }

    public String getName() {
        return name == null ? (person == null ? "" : person.getFormattedName()) :name;
    }

    public String getEmail() {
        return email == null ? (person == null ? "" : person.getEmail()) :email;
    }

    public Person getPerson() {
        return person;
    }
}
