/*
 * Gson model for OpenSocial data on an entry: an embedded object, action links and the deliverTo
 * strings.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.jiveW.Embedded;

import java.util.List;

public class OpenSocial {

    @SerializedName("embed")
    public Embedded embed;

    @SerializedName("actionLinks")
    public List<ActionLink> actionLinks;

    @SerializedName("deliverTo")
    public List<String> deliverTo;
}
