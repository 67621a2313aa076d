/*
 * Email entry parsed by Gson. Only the primary flag and the address value can be read back.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class Email {
    @SerializedName("jive_label")
    private String jive_label;

    @SerializedName("type")
    private String type;

    @SerializedName("primary")
    private boolean primary;

    @SerializedName("value")
    private String value;

    public boolean isPrimary() { return primary; }
    public String getValue() { return value; }
}
