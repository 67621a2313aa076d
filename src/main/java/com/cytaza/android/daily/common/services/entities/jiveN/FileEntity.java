/*
 * Request body for a file, whose type key is always "file". One constructor sets the parent place
 * URI and the other sets the user id array. Each constructor leaves the other field unset.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class FileEntity {

    private static final String TYPE = "file";

    @SerializedName("type")
    private String mType;

    @SerializedName("parent")
    private String mPlaceUrl;

    @SerializedName("users")
    private PublishContent.UsersId[] mUsers;

    public FileEntity(String placeUrl) {
        mType = TYPE;
        mPlaceUrl = placeUrl;
    }

    public FileEntity(PublishContent.UsersId[] users) {
        mType = TYPE;
        mUsers = users;
    }

    public String getPlaceUrl() {
        return mPlaceUrl;
    }
}
