/*
 * Stream entry for the load-more row; it carries no data beyond its type.
 */
package com.cytaza.android.daily.app.components.news.activity.items;

public class LoadMoreItem extends StreamPostItem {

    @Override
    public Type getType() {
        return Type.STREAM_LOAD_MORE;
    }

}
