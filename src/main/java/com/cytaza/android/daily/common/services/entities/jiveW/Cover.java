/*
 * Cover setting for an item: a type of none, image or url plus a URL, with an optional local File
 * attached. The no-argument constructor gives type none and the String constructor gives type url.
 * Nothing in this class sets type image; that value can only arrive through the fields, for
 * example from JSON read by Gson.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;

public final class Cover implements Serializable {

    public static final String COVER_TYPE_NONE = "none";
    public static final String COVER_TYPE_IMAGE = "image";
    public static final String COVER_TYPE_URL = "url";

    private static final long serialVersionUID = 21423534635645L;

    @SerializedName("coverType")
    private String coverType;

    @SerializedName("url")
    private String url;

    private File file;

    public Cover() {
        coverType = COVER_TYPE_NONE;
    }

    public Cover(String url) {
        this.coverType = COVER_TYPE_URL;
        this.url = url;
    }

    /**
     * Copies the type and URL from cover but keeps this object's file; a null cover throws
     * NullPointerException.
     */
    public void update(Cover cover) {
        this.coverType = cover.coverType;
        this.url = cover.url;
    }

    public String getCoverType() {
        return coverType;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "Cover{" +
                "coverType='" + coverType + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    public void setFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    /**
     * Always reports JPEG, whatever the attached file holds.
     */
    public String getMimeType() {
        return "image/jpeg";
    }
}
