/*
 * Records whether the idea and photoAlbum keys held non-null values. idea has no annotation, so
 * Gson maps it by its field name.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class MetadataObjects {
    private Object idea;

    @SerializedName("photoAlbum")
    private Object photoAlbum;

    public boolean containIdea() {
        return idea != null;
    }

    public boolean containPhotoAlbum() {
        return photoAlbum != null;
    }
}
