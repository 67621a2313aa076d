/*
 * Base type for every entry in the news stream list; each subclass reports one Type constant,
 * which callers use to tell entries apart.
 */
package com.cytaza.android.daily.app.components.news.activity.items;

public abstract class StreamPostItem {

    public abstract Type getType();

    /**
     * Kinds of stream entry: the tile variants, plain posts and the load-more row.
     */
    public enum Type {
        STREAM_ANNOUNCEMENT,
        STREAM_TILE_CAROUSEL,
        STREAM_TILE_BANNER,
        STREAM_TILE_CONTENT_LIST,
        STREAM_TILE_LEADER_BOARD,
        STREAM_TILE_CUSTOM_HTML,
        STREAM_TILE_LIST,
        STREAM_TILE_LIST_FEATURED_PEOPLE,
        STREAM_TILE_HELPFUL_LINKS,
        STREAM_TILE_TRENDING_PEOPLE,
        STREAM_TILE_ASK_QUESTION,
        STREAM_TILE_DOCUMENT,
        STREAM_TILE_UNSUPPORTED,
        STREAM_POST,
        STREAM_LOAD_MORE
    }
}
