/*
 * Root of all tile data types. It holds the title, which is set by the constructor or filled by
 * Gson from the "title" key, and it requires each subclass to report its TileType.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.TileType;

public abstract class TileDataBase {

    public final static String TITLE_KEY = "title";

    @SerializedName(TITLE_KEY)
    private String mTitle;

    public TileDataBase(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public abstract TileType getTileType();
}
