/*
 * Caches tile models by id and fetches missing ones through the daily service. A successful fetch
 * caches the tile and posts a TileLoadedEvent; a failed one clears the loading mark and runs the
 * base class's deleted-data check without posting any event.
 */
package com.cytaza.android.daily.common.handlers;

import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.DataHandlerBase;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.events.TileLoadedEvent;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;

import retrofit.client.Response;

public final class TilesDataHandler extends DataHandlerBase<TileModel> {

    private static final Logger log = LoggerManager.getLogger(TilesDataHandler.class);

    public TilesDataHandler() {
        super(80);
    }

    public TileModel getTile(String tileId, boolean forceRefresh) {
        ArgChecker.notNullOrEmpty(tileId, "tileId");
        return getCachedObject(tileId, 0, forceRefresh);
    }

    @Override
    public TileModel updateToCachedItem(TileModel item, boolean notify) {
        // Adds nothing to the base behaviour; tiles have no related entities to swap.
        return super.updateToCachedItem(item, notify);
    }

    @Override
    protected void loadObject(final String tileId, int objectType) {
        mLoading.add(tileId);
        final DailyContext context = DailyContext.getContext();
        context.getDailyService().getTile(tileId, new RestCallback<TileModel>() {
            @Override
            public void success(TileModel item, Response response) {
                mLoading.remove(tileId);
                updateToCachedItem(item, false);
                // The event carries the tile as received from the server, not the value returned
                // by updateToCachedItem.
                context.postEvent(new TileLoadedEvent(tileId, item));
            }

            @Override
            public void failure(RestError error) {
                mLoading.remove(tileId);
                // No event is posted on failure, unlike the success path.
                checkErrorForDeletedData(tileId, error);
            }
        });
    }
}
