/*
 * Gson model for one news stream: its id, type, stream definition and activities.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NewsStream {
    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;

    @SerializedName("stream")
    private Stream stream;

    /**
     * Starts empty, so a stream without an activities key still returns a non-null list.
     */
    @SerializedName("activities")
    private List<Activity> activities = new ArrayList<>();

    public List<Activity> getActivities() {
        return activities;
    }

    public Stream getStream() {
        return stream;
    }

    public String getType() {
        return type;
    }

}
