/*
 * Holds one tag as public Gson-mapped fields for index, name, type and uuid, on top of the id kept
 * by EntityBase.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import com.google.gson.annotations.SerializedName;

public class Tag extends EntityBase {

    @SerializedName("index")
    public String index;

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public String type;

    @SerializedName("uuid")
    public String uuid;

    /**
     * Sets the parent's id directly and stores each value as given, nulls included.
     */
    public Tag(String id, String index, String name, String type, String uuid) {
        this.id = id;
        this.index = index;
        this.name = name;
        this.type = type;
        this.uuid = uuid;
    }
}
