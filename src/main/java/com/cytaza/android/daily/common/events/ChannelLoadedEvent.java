package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;

/**
 * This is the event that gets published after a Channel request completes
 */
public final class ChannelLoadedEvent extends AppContextEvent {

    /**
     * Exactly one of mChannel and mError is non-null, depending on which constructor built the
     * event. Both constructors check the id with ArgChecker.notNullOrEmpty.
     */
    private final String mChannelId;
    private final Channel mChannel;
    private final RestError mError;

    /**
     * Event published on Channel request success
     *
     * @param id      id of the channel
     * @param channel The {@link Channel} object
     */
    public ChannelLoadedEvent(String id, Channel channel) {
        ArgChecker.notNullOrEmpty(id, "id");
        ArgChecker.notNull(channel, "channel");

        mChannelId = id;
        mChannel = channel;
        mError = null;
    }

    /**
     * Event published on Channel request fail
     *
     * @param id    id of the channel
     * @param error The {@link RestError} object
     */
    public ChannelLoadedEvent(String id, RestError error) {
        ArgChecker.notNullOrEmpty(id, "id");
        ArgChecker.notNull(error, "error");

        mChannelId = id;
        mError = error;
        mChannel = null;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public Channel getChannel() {
        return mChannel;
    }

    public RestError getError() {
        return mError;
    }

    @Override
    public String toString() {
        // Logs only whether a channel is present, not the channel itself.
        return "ChannelLoadedEvent{" +
                "mChannelId='" + mChannelId + '\'' +
                ", mChannel=" + (mChannel != null) +
                ", mError=" + mError +
                '}';
    }
}
