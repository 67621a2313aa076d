/*
 * Holds the banner tile's data: a list of banner items from "contents" and a config giving an
 * image count and a caption flag.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.TileType;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.BannerContentItem;

import java.util.ArrayList;
import java.util.List;

public class BannerTileData extends ListTileDataBase<BannerContentItem> {

    @SerializedName("config")
    private Config mConfig;

    @SerializedName("contents")
    private ArrayList<BannerContentItem> mItems;

    public BannerTileData(String title) {
        super(title);
    }

    public Config getConfig() {
        return mConfig;
    }

    @Override
    public TileType getTileType() {
        return TileType.BANNER;
    }

    /**
     * This returns 0 when "contents" was missing, while getItems then returns null, so callers
     * that iterate should check the size or check for null.
     */
    @Override
    public int getSize() {
        return (mItems != null) ? mItems.size() : 0;
    }

    @Override
    public List<BannerContentItem> getItems() {
        return mItems;
    }

    /**
     * Display options for the banner; a missing key leaves 0 or false.
     */
    public static class Config {
        @SerializedName("numImages")
        private int mNumImages;

        @SerializedName("hideCaptions")
        private boolean mIsHideCaptions;

        public boolean isHideCaptions() {
            return mIsHideCaptions;
        }

        public int getNumImages() {
            return mNumImages;
        }
    }
}
