package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

/**
 * A stream of the community server as Gson reads it ({id, name, source, pinned}); the service
 * wrappers turn it into the app's jiveW Stream. Built-in streams may come without a name, and the
 * wrappers then set a localized name and a fixed id through the setters.
 */
public class Stream {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * "custom", "connections", "communications" or "publication".
     */
    @SerializedName("source")
    private String source;

    /**
     * Reads as false when the key is absent.
     */
    @SerializedName("pinned")
    private boolean pinned;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource() {
        return source;
    }

    public boolean isPinned() {
        return pinned;
    }
}
