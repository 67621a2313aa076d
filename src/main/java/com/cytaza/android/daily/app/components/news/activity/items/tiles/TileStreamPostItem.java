/*
 * Generic base for tile entries in the stream: it holds the TileModel given at construction, typed
 * by its data class, while each subclass supplies the Type.
 */
package com.cytaza.android.daily.app.components.news.activity.items.tiles;

import com.cytaza.android.daily.app.components.news.activity.items.StreamPostItem;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.TileDataBase;

public abstract class TileStreamPostItem<TDM extends TileDataBase> extends StreamPostItem {

    private final TileModel<TDM> mTileModel;

    public TileStreamPostItem(final TileModel<TDM> tileModel) {
        mTileModel = tileModel;
    }

    public TileModel<TDM> getTileModel() {
        return mTileModel;
    }
}
