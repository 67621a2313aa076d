/*
 * Gson holder for the unread key of an inbox count response.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class InboxCounts {
    @SerializedName("unread")
    private int unread;

    public int getUnread() {
        return unread;
    }
}
