/*
 * Gson model for one entry of a batch reply. Subclasses fix the item type of the paged data and
 * report a constant BatchType.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.batch;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.jiveN.NPagination;

public abstract class BaseBatchResponse<T> {

    @SerializedName("data")
    private NPagination<T> data;

    @SerializedName("href")
    private String href;

    @SerializedName("id")
    private String id;

    @SerializedName("status")
    private int status;

    public NPagination<T> getData() {
        return data;
    }

    /**
     * Returns a constant for each subclass; the value is never read from the JSON.
     */
    public abstract BatchType getType();
}
