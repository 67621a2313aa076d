/*
 * Stream entry holding a trending-people tile model; the model is stored by TileStreamPostItem and
 * the entry reports STREAM_TILE_TRENDING_PEOPLE.
 */
package com.cytaza.android.daily.app.components.news.activity.items.tiles;

import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.TrendingPeopleTileData;

public class TrendingPeopleTileItem extends TileStreamPostItem<TrendingPeopleTileData> {

    public TrendingPeopleTileItem(final TileModel<TrendingPeopleTileData> tileModel) {
        super(tileModel);
    }

    @Override
    public Type getType() {
        return Type.STREAM_TILE_TRENDING_PEOPLE;
    }
}
