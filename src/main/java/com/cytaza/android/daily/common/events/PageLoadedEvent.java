/*
 * Event holding a channel id and a Page. toString prints the channel id in quotes and the Page
 * through the Page's own toString.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.jiveN.Page;

public final class PageLoadedEvent extends AppContextEvent {

    private String mChannelId;
    private Page mPage;

    @Override
    public String toString() {
        return "PageLoadedEvent{"
            + "mChannelId='" + mChannelId + '\''
            + ", mPage=" + mPage
            + '}';
    }
}
