/*
 * Request to open a channel profile by id, with an optional HTML link and the analytics source.
 * The two-argument constructor leaves the link null. Neither constructor checks its arguments, so
 * the id and the source may also be null.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;

public final class OpenChannelProfileEvent extends AppContextEvent {

    private final String mChannelId;

    private final String mChannelHtmlLink;

    private GlobalSource mGlobalSource;


    public OpenChannelProfileEvent(String channelId, GlobalSource source) {
        mChannelId = channelId;
        mGlobalSource = source;
        mChannelHtmlLink = null;
    }

    public OpenChannelProfileEvent(String channelId, String channelHtmlLink, GlobalSource source) {
        mChannelId = channelId;
        mGlobalSource = source;
        mChannelHtmlLink = channelHtmlLink;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public GlobalSource getGlobalSource() {
        return mGlobalSource;
    }

    public String getChannelHtmlLink() {
        return mChannelHtmlLink;
    }

    @Override
    public String toString() {
        // Prints only the channel id; the link and the source are omitted.
        return "OpenChannelProfileEvent{" + "mChannelId='" + mChannelId + '\'' + '}';
    }
}
