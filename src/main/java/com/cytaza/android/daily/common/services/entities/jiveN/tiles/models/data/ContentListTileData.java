/*
 * Holds the content list tile's data: the items from "contents" and a "default" object that holds
 * a default message.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.TileType;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.ContentListContentItem;

import java.util.ArrayList;
import java.util.List;

public class ContentListTileData extends ListTileDataBase<ContentListContentItem> {

    /**
     * This is parsed from the "default" JSON key.
     */
    @SerializedName("default")
    private Default defaultObject;

    @SerializedName("contents")
    private ArrayList<ContentListContentItem> mItems;

    public ContentListTileData(String title) {
        super(title);
    }

    @Override
    public List<ContentListContentItem> getItems() {
        return mItems;
    }

    @Override
    public TileType getTileType() {
        return TileType.CONTENT_LIST;
    }

    @Override
    public int getSize() {
        // Missing "contents" gives 0 here, while getItems returns null.
        return (mItems != null) ? mItems.size() : 0;
    }

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing
     * ContentListTileData.
     */
    public class Default {
        @SerializedName(DEFAULT_MESSAGE_KEY)
        private String defaultMessage;

        public final static String DEFAULT_MESSAGE_KEY = "defaultMessage";

        public String getDefaultMessage() {
            return defaultMessage;
        }
    }

}
