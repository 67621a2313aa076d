/*
 * Stream entry holding a custom HTML tile model; the model is stored by TileStreamPostItem and the
 * entry reports STREAM_TILE_CUSTOM_HTML.
 */
package com.cytaza.android.daily.app.components.news.activity.items.tiles;

import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.CustomHtmlTileData;

public class CustomHtmlTileItem extends TileStreamPostItem<CustomHtmlTileData> {

    public CustomHtmlTileItem(final TileModel<CustomHtmlTileData> tileModel) {
        super(tileModel);
    }

    @Override
    public Type getType() {
        return Type.STREAM_TILE_CUSTOM_HTML;
    }
}
