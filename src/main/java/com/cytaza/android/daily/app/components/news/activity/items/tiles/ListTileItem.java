/*
 * Stream entry holding a list tile model; the model is stored by TileStreamPostItem and the entry
 * reports STREAM_TILE_LIST.
 */
package com.cytaza.android.daily.app.components.news.activity.items.tiles;

import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.list.ListTileData;

public class ListTileItem extends TileStreamPostItem<ListTileData> {

    public ListTileItem(final TileModel<ListTileData> tileModel) {
        super(tileModel);
    }

    @Override
    public Type getType() {
        return Type.STREAM_TILE_LIST;
    }
}
