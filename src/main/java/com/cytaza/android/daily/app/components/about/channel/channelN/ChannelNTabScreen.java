/*
 * Defines what every channel tab page must provide: a title, a type, a stored search token,
 * content filters, and search handling through the inherited listener.
 */
package com.cytaza.android.daily.app.components.about.channel.channelN;

import com.cytaza.android.common.ToolbarSearchHandler;

public interface ChannelNTabScreen extends ToolbarSearchHandler.OnRunSearchListener {

    String getTabName();

    String getSearchToken();

    void filterContentByCategory(String categoryName);

    void filterContentByObjectType(String objectTypeFilter);

    ChannelNTabScreen.Type getType();

    enum Type {
        HOME, ACTIVITY, CONTENT, PEOPLE, SUB_SPACES, EVENTS, TILES
    }
}
