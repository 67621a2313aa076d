/*
 * Maps a size name to its constant by exact, case-sensitive match.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.base;

import android.text.TextUtils;

public enum Size {
    WIDE("wide"),
    NARROW("narrow");

    private String mName;

    Size(String name) {
        mName = name;
    }

    /**
     * Null, empty and unknown names all resolve to NARROW, so "Wide" gives NARROW while "wide"
     * gives WIDE.
     */
    public static Size parse(String name) {
        if (TextUtils.isEmpty(name)) {
            return NARROW; // default size.
        } else {
            for (Size definition : values()) {
                if (definition.mName.equals(name)) {
                    return definition;
                }
            }

            return NARROW;
        }
    }
}
