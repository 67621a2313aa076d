/*
 * Stream entry for a leader-board tile that can number the entries of its all-time, monthly and
 * weekly lists in place.
 */
package com.cytaza.android.daily.app.components.news.activity.items.tiles;

import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.LeaderBoardContentItem;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.LeaderBoardTileData;

import java.util.List;

public class LeaderBoardTileItem extends TileStreamPostItem<LeaderBoardTileData> {

    public LeaderBoardTileItem(final TileModel<LeaderBoardTileData> tileModel) {
        super(tileModel);
    }

    @Override
    public Type getType() {
        return Type.STREAM_TILE_LEADER_BOARD;
    }

    /**
     * Does nothing when the tile model or its data is null; otherwise each of the three lists is
     * numbered on its own, so every list starts again at 1.
     */
    public void assignRankings() {
        final TileModel<LeaderBoardTileData> tileModel = getTileModel();
        if (tileModel != null) {
            final LeaderBoardTileData data = tileModel.getData();
            if (data != null) {
                assignRankings(data.getAllTimeItems());
                assignRankings(data.getMonthlyItems());
                assignRankings(data.getWeeklyItems());
            }
        }
    }

    /**
     * Writes 1-based positions in list order, so three items get 1, 2 and 3; the list passed in
     * must not be null.
     */
    private void assignRankings(final List<LeaderBoardContentItem> contentItems) {
        int i = 1;
        for (LeaderBoardContentItem item : contentItems) {
            item.setIndex(i);
            i++;
        }
    }
}
