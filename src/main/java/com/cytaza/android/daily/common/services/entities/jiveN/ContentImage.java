/*
 * Image metadata parsed by Gson. Only the id and the ref are readable, and getUrl returns the ref.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class ContentImage {
    
    @SerializedName("id")
    private String id;

    @SerializedName("ref")
    private String ref;

    @SerializedName("height")
    private int height;

    @SerializedName("width")
    private int width;

    @SerializedName("size")
    private int size;

    @SerializedName("typeCode")
    private int typeCode;

    @SerializedName("type")
    private String type;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return ref;
    }
}
