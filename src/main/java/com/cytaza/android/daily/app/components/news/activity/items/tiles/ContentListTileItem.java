/*
 * Stream entry holding a content-list tile model; the model is stored by TileStreamPostItem and
 * the entry reports STREAM_TILE_CONTENT_LIST.
 */
package com.cytaza.android.daily.app.components.news.activity.items.tiles;

import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.ContentListTileData;

public class ContentListTileItem extends TileStreamPostItem<ContentListTileData> {

    public ContentListTileItem(final TileModel<ContentListTileData> tileModel) {
        super(tileModel);
    }

    @Override
    public Type getType() {
        return Type.STREAM_TILE_CONTENT_LIST;
    }
}
