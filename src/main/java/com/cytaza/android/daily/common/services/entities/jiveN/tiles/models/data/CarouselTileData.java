/*
 * Holds the carousel tile's data: a list of carousel items from "contents" and a config that
 * carries a size setting.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.TileType;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.base.Size;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.CarouselContentItem;

import java.util.ArrayList;
import java.util.List;

public class CarouselTileData extends ListTileDataBase<CarouselContentItem> {

    @SerializedName("config")
    private Config mConfig;

    @SerializedName("contents")
    private ArrayList<CarouselContentItem> mItems;

    public CarouselTileData(String title) {
        super(title);
    }

    public Config getConfig() {
        return mConfig;
    }

    @Override
    public TileType getTileType() {
        return TileType.CAROUSEL;
    }

    @Override
    public int getSize() {
        // Missing "contents" gives 0 here, while getItems returns null.
        return (mItems != null) ? mItems.size() : 0;
    }

    @Override
    public List<CarouselContentItem> getItems() {
        return mItems;
    }

    /**
     * Keeps the size as the raw JSON string.
     */
    public static class Config {
        @SerializedName("size")
        private String mSize;

        /**
         * Converts with Size.parse on every call, so the parsed value is not cached.
         */
        public Size getSize() {
            return Size.parse(mSize);
        }
    }

}
