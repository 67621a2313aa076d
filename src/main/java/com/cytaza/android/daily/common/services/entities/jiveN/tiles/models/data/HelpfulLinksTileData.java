/*
 * Holds the helpful links tile's data, parsed from its "contents" array into a list of link items.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.TileType;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.HelpfulLinksContentItem;

import java.util.ArrayList;
import java.util.List;

public class HelpfulLinksTileData extends ListTileDataBase<HelpfulLinksContentItem> {

    @SerializedName("contents")
    private ArrayList<HelpfulLinksContentItem> mItems;

    public HelpfulLinksTileData(String title) {
        super(title);
    }

    @Override
    public List<HelpfulLinksContentItem> getItems() {
        return mItems;
    }

    @Override
    public TileType getTileType() {
        return TileType.HELPFUL_LINKS;
    }

    @Override
    public int getSize() {
        // Missing "contents" gives 0 here, while getItems returns null.
        return (mItems != null) ? mItems.size() : 0;
    }
}
