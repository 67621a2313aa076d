/*
 * Holds the trending people tile's data, parsed from its "contents" array into a list of person
 * items.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.TileType;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.TrendingPeopleContentItem;

import java.util.ArrayList;
import java.util.List;

public class TrendingPeopleTileData extends ListTileDataBase<TrendingPeopleContentItem> {

    @SerializedName("contents")
    private ArrayList<TrendingPeopleContentItem> mItems;

    public TrendingPeopleTileData(String title) {
        super(title);
    }

    @Override
    public List<TrendingPeopleContentItem> getItems() {
        return mItems;
    }

    @Override
    public TileType getTileType() {
        return TileType.TRENDING_PEOPLE;
    }

    @Override
    public int getSize() {
        // Missing "contents" gives 0 here, while getItems returns null.
        return (mItems != null) ? mItems.size() : 0;
    }
}
