/*
 * Carries the id of a chosen channel and two flags. Only the id and isHeader have getters.
 * toString prints no fields, so its output shows only the class name.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public final class NotifyChannelChosenEvent extends AppContextEvent {

    private String channelChosenId;
    private boolean isHeader;
    private boolean isPrivate;

    public NotifyChannelChosenEvent(String channelChosenId, boolean isHeader, boolean isPrivate) {
        this.channelChosenId = channelChosenId;
        this.isHeader = isHeader;
        this.isPrivate = isPrivate;
    }

    public String getChannelChosenId() {
        return channelChosenId;
    }

    public boolean isHeader() {
        return isHeader;
    }

    @Override
    public String toString() {
        return "NotifyChannelChosenEvent{}";
    }
}
