/*
 * Gson model for a page of tiles with a type, a name and a layout. getTiles filters the tile list
 * to the columns the parsed layout allows. hasTileToShow checks for any tile whose type TileType
 * supports. PageType and Layout turn the raw strings into enums, with a default for empty or
 * unknown values.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.TileType;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityBase;

import java.util.ArrayList;
import java.util.List;

public class Page extends EntityBase {

    @SerializedName("pageType")
    private String pageType;

    @SerializedName("name")
    private String name;

    @SerializedName("layout")
    private String layout;

    @SerializedName("tiles")
    private List<TileModel> tiles;

    private static final String NEWS_PAGE_NAME = "newsTilePage";
    private static final  String ACTIVITY_PAGE_NAME = "activity";
    public String getName() {
        return name;
    }

    public List<TileModel> getTiles() {
        return getTiles(false);
    }

    /**
     * returnAllTiles, or a null list, returns the stored list itself. Otherwise WIDE_NARROW drops
     * column 0, NARROW_WIDE drops column 2, WIDE keeps only column 1, and ACTIVITY and
     * NARROW_WIDE_NARROW return everything. For example, tiles in columns 0, 1 and 2 on a
     * WIDE_NARROW page give the tiles in columns 1 and 2.
     */
    public List<TileModel> getTiles(final boolean returnAllTiles) {

        if (returnAllTiles || tiles == null) {
            return tiles;
        }

        switch (getLayout()) {

            case WIDE_NARROW:
                return excludeTilesColumn(0);

            case NARROW_WIDE:
                return excludeTilesColumn(2);

            case WIDE:
                return includeTilesColumn(1);

            case ACTIVITY:
            // The unfiltered list still holds any null entries, while the filtered branches drop
            // them.
            default:
                return tiles;
        }
    }

    public PageType getPageType() {
        return PageType.parse(this.pageType);
    }

    /**
     * Copies each non-null tile whose column is not the given one into a new list and leaves the
     * stored list untouched.
     */
    private List<TileModel> excludeTilesColumn(int column) {

        List<TileModel> excluded = new ArrayList<>();

        for(TileModel t: tiles) {
            if (t != null && t.getColumn() != column) {
                excluded.add(t);
            }
        }

        return excluded;
    }

    /**
     * Copies only the non-null tiles in the given column into a new list.
     */
    private List<TileModel> includeTilesColumn(int column) {

        List<TileModel> included = new ArrayList<>();

        for (TileModel t : tiles) {
            if (t != null && t.getColumn() == column) {
                included.add(t);
            }
        }

        return included;
    }

    /**
     *
     * @return true if the page has at least one tile of a type supported by the app.
     *
     */
    public boolean hasTileToShow() {

        if (this.tiles != null) {
            for(TileModel tile: this.tiles) {

                // Null entries are skipped; any other tile must have non-null data for the type
                // check.
                if (tile == null) {
                    continue;
                }

                if(TileType.isSupportedType(tile.getData().getTileType())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Calls equals on the constant, so a null name gives false.
     */
    public boolean isNewsTilePage() {
        return NEWS_PAGE_NAME.equals(name);
    }

    public boolean isActivityPage() {
        return ACTIVITY_PAGE_NAME.equals(name);
    }

    public Layout getLayout() {
        return Layout.parse(layout);
    }


    public enum Layout {
        ACTIVITY("activity"),
        WIDE("wide"),
        NARROW_WIDE("narrow_wide"),
        WIDE_NARROW("wide_narrow"),
        NARROW_WIDE_NARROW("narrow_wide_narrow");

        private String name;

        Layout(String name) {
            this.name = name;
        }


        public String getName() {
            return name;
        }

        public static Layout getDefault() {
            return ACTIVITY;
        }

        /**
         * Matches the raw string exactly against each constant's name. Null, empty or unknown
         * strings fall back to ACTIVITY, so "Wide" gives ACTIVITY.
         */
        public static Layout parse(String layout) {
            if (TextUtils.isEmpty(layout)) {
                return Layout.getDefault();
            }

            for(Layout l: values()) {
                if (l.getName().equals(layout)) {
                    return l;
                }
            }

            return Layout.getDefault();
        }

    }

    public enum PageType {

        NEWS("news"),
        MOBILE("mobile"),
        NONE("");

        private String name;

        PageType(String name) {
            this.name = name;
        }

        /**
         * Exact, case-sensitive match; null, empty or unknown values give NONE.
         */
        public static PageType parse(final String name) {
            if (TextUtils.isEmpty(name)) {
                return NONE;
            }

            for(PageType pt : values()) {
                if (pt.name.equals(name)) {
                    return pt;
                }
            }

            return NONE;
        }
    }

}
