/*
 * Gson-mapped leaderboard entry with icon, description, text and user id, plus a position that
 * code assigns.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content;

import com.google.gson.annotations.SerializedName;

public class LeaderBoardContentItem {
    @SerializedName("icon")
    private String icon;

    @SerializedName("description")
    private String description;

    @SerializedName("text")
    private String text;

    @SerializedName("userID")
    private String userID;

    /**
     * Starts at -1 and stays there until setIndex assigns a position, which lets callers tell an
     * entry with no position apart.
     */
    private int index = -1;

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getText() {
        return text;
    }

    public String getUserID() {
        return userID;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
