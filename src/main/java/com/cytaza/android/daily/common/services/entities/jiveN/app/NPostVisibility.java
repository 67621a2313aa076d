/*
 * Visibility scopes of a post, each with a lowercase name string; NONE carries null.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.app;

/**
 * Represents visibilty of the content
 */
public enum NPostVisibility {
    NONE (null),
    ALL ("all"),
    HIDDEN("hidden"),
    PLACE("place"),
    PEOPLE("people");

    public final String mName;

    private NPostVisibility(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public static NPostVisibility fromName (String value) {
        // Matches constant names case-insensitively, not mName; null or unknown text throws.
        return valueOf(value.toUpperCase(java.util.Locale.ROOT));
    }
}
