/*
 * Gson model for a news feed with its id, owner, type and news streams; only the type and the
 * streams are exposed.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class News {

    @SerializedName("id")
    private String id;

    @SerializedName("owner")
    private Person owner;

    @SerializedName("type")
    private String type;

    @SerializedName("newsStreams")
    private List<NewsStream> newsStreams;

    public String getType() {
        return type;
    }

    public List<NewsStream> getNewsStreams() {
        return newsStreams;
    }

}
