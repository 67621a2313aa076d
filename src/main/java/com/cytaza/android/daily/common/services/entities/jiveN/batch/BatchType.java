/*
 * Known batch entry kinds, each tied to the name that BatchTypeAdapter compares, ignoring case,
 * against a response entry's id.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.batch;

public enum BatchType {
    PEOPLE("people"),
    FREQUENT_PEOPLE("frequent_people"),
    PLACES("places"),
    CONTENTS("contents"),
    SEARCH_FILTERS_KEYS("search_filters_keys"),
    SEARCH_FILTER_VALUES("search_filter_value_"),
    INSTANCE_PROPERTIES("instance_properties"),
    ROOT_SPACE_NAME("root_space_name"),
    ORG_CHART_SUPPORT("org_chart_supports"),
    /**
     * Fallback for any id that matches no name; the adapter turns it into a null result.
     */
    UNSUPPORTED_BATCH("unsupported");

    public final String mName;

    BatchType(String typeName) {
        mName = typeName;
    }
}
