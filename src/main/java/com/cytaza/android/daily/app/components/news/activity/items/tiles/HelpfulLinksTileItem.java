/*
 * Stream entry holding a helpful-links tile model; the model is stored by TileStreamPostItem and
 * the entry reports STREAM_TILE_HELPFUL_LINKS.
 */
package com.cytaza.android.daily.app.components.news.activity.items.tiles;

import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.HelpfulLinksTileData;

public class HelpfulLinksTileItem extends TileStreamPostItem<HelpfulLinksTileData> {

    public HelpfulLinksTileItem(final TileModel<HelpfulLinksTileData> tileModel) {
        super(tileModel);
    }

    @Override
    public Type getType() {
        return Type.STREAM_TILE_HELPFUL_LINKS;
    }
}
