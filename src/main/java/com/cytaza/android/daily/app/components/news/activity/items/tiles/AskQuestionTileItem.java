/*
 * Stream entry holding an ask-question tile model; TileStreamPostItem keeps the model, and this
 * entry reports STREAM_TILE_ASK_QUESTION as its type.
 */
package com.cytaza.android.daily.app.components.news.activity.items.tiles;

import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.AskQuestionTileData;

public class AskQuestionTileItem extends TileStreamPostItem<AskQuestionTileData> {

    public AskQuestionTileItem(final TileModel<AskQuestionTileData> tileModel) {
        super(tileModel);
    }

    @Override
    public Type getType() {
        return Type.STREAM_TILE_ASK_QUESTION;
    }
}
