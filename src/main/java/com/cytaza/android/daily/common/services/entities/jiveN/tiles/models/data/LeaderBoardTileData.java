/*
 * Holds the leader board tile's data as three ranked lists: all-time, monthly and weekly. The
 * generic list API, getItems and getSize, exposes only the monthly list; the other two lists are
 * reached only through their own getters.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.TileType;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.LeaderBoardContentItem;

import java.util.ArrayList;
import java.util.List;

public class LeaderBoardTileData extends ListTileDataBase<LeaderBoardContentItem> {

    /**
     * These annotations use the key constants declared below; this is legal because the constants
     * are compile-time constants.
     */
    @SerializedName(KEY_ALL_TIME_CONTENTS)
    private ArrayList<LeaderBoardContentItem> mAllTimeItems;

    @SerializedName(KEY_MONTHLY_CONTENTS)
    private ArrayList<LeaderBoardContentItem> mMonthlyItems;

    @SerializedName(KEY_WEEKLY_CONTENTS)
    private ArrayList<LeaderBoardContentItem> mWeeklyItems;

    public final static String KEY_ALL_TIME_CONTENTS = "allTimeContents";
    public final static String KEY_MONTHLY_CONTENTS = "monthlyContents";
    public final static String KEY_WEEKLY_CONTENTS = "weeklyContents";

    public LeaderBoardTileData(String title) {
        super(title);
    }

    @Override
    public String getTitle() {
        // A null or empty title is turned into "", so this getter never returns null.
        String title = super.getTitle();
        if (TextUtils.isEmpty(title)) {
            //noinspection ConstantConditions
            title = "";
        }
        return title;
    }

    @Override
    public TileType getTileType() {
        return TileType.LEADER_BOARD;
    }

    /**
     * Counts the monthly list that getItems returns, or 0 when it is missing.
     */
    @Override
    public int getSize() {
        //noinspection ConstantConditions
        return mMonthlyItems == null ? 0 : mMonthlyItems.size();
    }

    /**
     * This delegates to the monthly list, so it returns null when "monthlyContents" was missing,
     * while getSize reports 0.
     */
    @Override
    public List<LeaderBoardContentItem> getItems() {
        return getMonthlyItems();
    }

    public ArrayList<LeaderBoardContentItem> getAllTimeItems() {
        return mAllTimeItems;
    }

    public ArrayList<LeaderBoardContentItem> getMonthlyItems() {
        return mMonthlyItems;
    }

    public ArrayList<LeaderBoardContentItem> getWeeklyItems() {
        return mWeeklyItems;
    }

}
