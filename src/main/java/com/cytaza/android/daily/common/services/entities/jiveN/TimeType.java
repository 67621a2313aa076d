/*
 * Wraps a millisecond timestamp read from the "mills" key. asDateTime builds a new DateTime from
 * it on every call.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.common.DateTime;

public class TimeType {
    @SerializedName("mills")
    private long mills;

    public TimeType(long mills) {
        this.mills = mills;
    }

    public DateTime asDateTime() {
        return new DateTime(mills);
    }

    public long getMills() {
        return mills;
    }
}
