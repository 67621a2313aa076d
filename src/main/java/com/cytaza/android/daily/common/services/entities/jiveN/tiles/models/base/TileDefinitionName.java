package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.base;

import android.text.TextUtils;

public enum TileDefinitionName {
    // string that is starting from 'recentBlogPost'.
    RECENT_BLOG("recentBlogPost"),
    // string that is starting from 'trendingContent'.
    TRENDING_CONTENT("trendingContent"),
    // string that is starting from 'browseTile'.
    SUPER_LIST("browseTile"),

    // NOTE! please add extra values before UNKNOWN value only.
    UNKNOWN("");

    private String mName;

    TileDefinitionName(String name) {
        mName = name;
    }

    /**
     * Values are tried in declaration order and the first prefix match wins. UNKNOWN matches any
     * non-empty name, so entries after it are never reached. For example, "trendingContent_2"
     * gives TRENDING_CONTENT.
     */
    public static TileDefinitionName parse(String name) {
        if (!TextUtils.isEmpty(name)) {
            for (TileDefinitionName definition : values()) {
                if (name.startsWith(definition.mName)) {
                    return definition;
                }
            }
        }
        return UNKNOWN;
    }
}
