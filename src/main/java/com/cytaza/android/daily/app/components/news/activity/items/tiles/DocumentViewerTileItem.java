/*
 * Stream entry holding a document viewer tile model; the model is stored by TileStreamPostItem,
 * and the entry reports STREAM_TILE_DOCUMENT.
 */
package com.cytaza.android.daily.app.components.news.activity.items.tiles;

import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.DocumentViewerTileData;

public class DocumentViewerTileItem extends TileStreamPostItem<DocumentViewerTileData> {

    public DocumentViewerTileItem(final TileModel<DocumentViewerTileData> tileModel) {
        super(tileModel);
    }

    @Override
    public Type getType() {
        return Type.STREAM_TILE_DOCUMENT;
    }
}
