package com.cytaza.android.daily.common.services.entities.jiveW;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to an image or avatar upload: the id of the stored image and the address it is served
 * from.
 */
public class ImageUploadResponse {

    @SerializedName("id")
    private String id;

    @SerializedName("url")
    private String url;

    public ImageUploadResponse(String url) {
        this.url = url;
    }

    public ImageUploadResponse(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
