/*
 * Maps a tile's viewstyle string to a tile kind and decides whether that kind may be shown; one
 * kind can accept several style strings.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles;

import android.text.TextUtils;

import com.cytaza.android.daily.common.DailyIdentity;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;

public enum TileType {
    CAROUSEL("carousel"),
    BANNER("banner"),
    CONTENT_LIST("contentList", "contentlistnarrow", "contentlistwide"),
    LEADER_BOARD("leaderboard"),
    CUSTOM_HTML("iframe"),
    LIST("list"),
    HELPFUL_LINKS("list_2"),
    TRENDING_PEOPLE("image_grid"),
    ASK_QUESTION("question"),
    DOCUMENT("content"),
    UNSUPPORTED("Unsupported");

    public final String[] mViewStyle;

    private TileType(String... viewStyle) {
        mViewStyle = viewStyle;
    }

    /**
     * Null and UNSUPPORTED are rejected, HTML tiles follow the current identity's
     * isSupportHtmlTile flag, and every other kind is accepted.
     */
    public static boolean isSupportedType(TileType tileType) {
        if (tileType != null) {
            switch (tileType) {
                case UNSUPPORTED:
                    return false;
                case CUSTOM_HTML:
                    return ((DailyIdentity) DailyCommonModuleServiceImpl.getInstance().getIdentity().getIdentity()).isSupportHtmlTile();
                default:
                    return true;
            }
        }
        return false;
    }

    /**
     * Case-insensitive scan in declaration order that returns the first kind with a matching
     * style, e.g. "ContentListWide" gives CONTENT_LIST; null, empty or unmatched input gives
     * UNSUPPORTED.
     */
    public static TileType parse(String viewStyle) {
        if (TextUtils.isEmpty(viewStyle)) {
            return UNSUPPORTED;
        }
        TileType[] values = TileType.values();
        for (TileType value : values) {
            String[] viewStyles = value.mViewStyle;
            for (String style : viewStyles) {
                if (style.equalsIgnoreCase(viewStyle)) {
                    return value;
                }
            }
        }
        return UNSUPPORTED;
    }
}
