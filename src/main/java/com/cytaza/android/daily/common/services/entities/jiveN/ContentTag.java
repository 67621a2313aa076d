/*
 * Tag entry parsed by Gson into public fields, with no accessors or logic.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class ContentTag {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public String type;

    @SerializedName("index")
    public String index;

    @SerializedName("uuid")
    public String uuid;
}
