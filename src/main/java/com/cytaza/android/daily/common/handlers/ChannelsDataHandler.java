/*
 * Loads Channel objects by id through the Daily REST service and feeds them into the cache
 * inherited from DataHandlerBase. getChannel is the public entry point and goes through
 * getCachedObject; loadObject does the actual fetch. loadObject marks the id as loading, and each
 * callback clears that mark before caching the result or checking the error. It then posts a
 * ChannelLoadedEvent keyed by the id that was requested.
 */
package com.cytaza.android.daily.common.handlers;

import com.cytaza.android.common.DataHandlerBase;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.events.ChannelLoadedEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;

import retrofit.client.Response;

public class ChannelsDataHandler extends DataHandlerBase<Channel>
{
    private static final Logger log = LoggerManager.getLogger(ChannelsDataHandler.class);

    protected ChannelsDataHandler()
    {
        super(200);
    }

    @Override
    protected void loadObject(final String objectId, int loadMode)
    {
        // The id stays in mLoading while the request is in flight; both callbacks remove it so a
        // later request can load it again.
        mLoading.add(objectId);
        final DailyContext context = DailyContext.getContext();

        context.getDailyService()
            .getChannel(objectId, new RestCallback<Channel>()
            {
                @Override
                public void success(final Channel instance, final Response response)
                {
                    mLoading.remove(objectId);
                    Channel channel = updateToCachedItem(instance, false);

                    //Also cache the channel under the requested id.
                    if (!objectId.equals(channel.getId()))
                    {
                        String tmpId = channel.getId();
                        channel.setId(objectId);
                        updateToCachedItem(channel, false);
                        channel.setId(tmpId);
                    }
                    context.postEvent(new ChannelLoadedEvent(objectId, channel));
                }

                @Override
                public void failure(final RestError error)
                {
                    mLoading.remove(objectId);
                    // Failures go through checkErrorForDeletedData before listeners get the error
                    // event.
                    checkErrorForDeletedData(objectId, error);
                    context.postEvent(new ChannelLoadedEvent(objectId, error));
                }
            });
    }

    public Channel getChannel(final String objectId, int loadMode, boolean force)
    {
        return getCachedObject(objectId, loadMode, force);
    }
}
