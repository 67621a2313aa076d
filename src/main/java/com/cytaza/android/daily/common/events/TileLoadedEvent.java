/*
 * Reports that a tile finished loading by pairing its id with its TileModel. Neither value is
 * null-checked, so a listener may receive a null tile for a given id.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;

public final class TileLoadedEvent extends AppContextEvent {

    private final String mTileId;
    private final TileModel mTile;

    public TileLoadedEvent(String tileId, TileModel tile) {
        mTileId = tileId;
        mTile = tile;
    }

    public String getTileId() {
        return mTileId;
    }

    public TileModel getTile() {
        return mTile;
    }

    @Override
    public String toString() {
        // Unlike the share and user events, this prints the full tile rather than only a presence
        // flag.
        return "TileLoadedEvent{" +
                "mTileId='" + mTileId + '\'' +
                ", mTile=" + (mTile) +
                '}';
    }
}
