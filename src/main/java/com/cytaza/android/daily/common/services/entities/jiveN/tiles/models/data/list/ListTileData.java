/*
 * Holds the items of a list tile: Gson fills the list from the "contents" JSON key, getItems
 * returns that same list object, getTileType always reports LIST, and getSize counts the items.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.list;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.TileType;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.list.ListItem;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.ListTileDataBase;

import java.util.ArrayList;
import java.util.List;

public class ListTileData extends ListTileDataBase {


    public static final String CONTENTS_KEY = "contents";
    public static final String DEFAULT_KEY = "default";

    @SerializedName(CONTENTS_KEY)
    private ArrayList<ListItem> mItems = new ArrayList<>();

    public ListTileData(String title) {
        super(title);
    }

    @Override
    public List<ListItem> getItems() {
        return mItems;
    }

    @Override
    public TileType getTileType() {
        return TileType.LIST;
    }

    @Override
    public int getSize() {
        // The null check covers the case where mItems has been set to null after construction, so
        // the size is 0 rather than a NullPointerException.
        return mItems != null ? mItems.size() : 0;
    }
}
