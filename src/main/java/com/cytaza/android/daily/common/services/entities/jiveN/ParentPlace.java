package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

/**
 * Summary of the place a content item or share lives in: {id, placeID, name, type, uri, html}.
 * type is a place type such as "group", "space", "project", "blog" or "person".
 */
public class ParentPlace {

    @SerializedName("id")
    private String id;

    @SerializedName("placeID")
    private String placeID;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("uri")
    private String uri;

    @SerializedName("html")
    private String html;

    /**
     * The place id, the one the places endpoints take (as Place.getPlaceId gives); the object id
     * when the summary carries no placeID.
     */
    public String getId() {
        return placeID != null ? placeID : id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }
}
