/*
 * Stream entry holding a carousel tile model; the model is stored by TileStreamPostItem and the
 * entry reports STREAM_TILE_CAROUSEL.
 */
package com.cytaza.android.daily.app.components.news.activity.items.tiles;

import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.CarouselTileData;

public class CarouselTileItem extends TileStreamPostItem<CarouselTileData> {

    public CarouselTileItem(final TileModel<CarouselTileData> tileModel) {
        super(tileModel);
    }

    @Override
    public Type getType() {
        return Type.STREAM_TILE_CAROUSEL;
    }
}
