package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

/**
 * Image of a content item, a comment or a poll option ({id, ref, ...}), and the body of an image
 * upload reply. ref is the address the image is loaded from.
 */
public class Image {

    @SerializedName("id")
    private String id;

    @SerializedName("ref")
    private String ref;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    @SerializedName("size")
    private long size;

    /**
     * An image known only by its address, e.g. a photo of an album.
     */
    public Image(String ref) {
        this.ref = ref;
    }

    public String getRef() {
        return ref;
    }
}
