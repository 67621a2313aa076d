/*
 * Stream entry holding a banner tile model; the model is stored by TileStreamPostItem and the
 * entry reports STREAM_TILE_BANNER.
 */
package com.cytaza.android.daily.app.components.news.activity.items.tiles;

import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.BannerTileData;

public class BannerTileItem extends TileStreamPostItem<BannerTileData> {

    public BannerTileItem(final TileModel<BannerTileData> tileModel) {
        super(tileModel);
    }

    @Override
    public Type getType() {
        return Type.STREAM_TILE_BANNER;
    }
}
