/*
 * Holds the total, unread and new notification counts from JSON, each -1 until set. totalCount can
 * come only from parsing, while unread and new counts also have setters for local changes.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import com.google.gson.annotations.SerializedName;

public final class NotificationCounts {
    /**
     * These initializers run in the implicit no-arg constructor, which Gson uses, so a key missing
     * from the JSON leaves -1.
     */
    @SerializedName("totalCount")
    private int totalCount = -1;

    @SerializedName("unreadCount")
    private int unreadCount = -1;

    @SerializedName("newCount")
    private int newCount = -1;

    public void setUnreadCount(final int count) {
        unreadCount = count;
    }

    public void setNewCount(final int count) {
        newCount = count;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public int getNewCount() {
        return newCount;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("NotificationCounts{");
        sb.append("totalCount=").append(totalCount);
        sb.append(", unreadCount=").append(unreadCount);
        sb.append(", newCount=").append(newCount);
        sb.append('}');
        return sb.toString();
    }
}
