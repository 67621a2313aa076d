/*
 * Forwards each click to ChannelDetailsView.onToggleShowMore, which switches the description
 * between three lines and its full measured length.
 */
package com.cytaza.android.daily.app.components.about.channel;

import android.view.View;

class ShowMoreClickListener implements View.OnClickListener {

    ChannelDetailsView channelDetailsView;

    ShowMoreClickListener(ChannelDetailsView channelDetailsView) {
        this.channelDetailsView = channelDetailsView;
    }

    @Override
    public void onClick(View v) {
        channelDetailsView.onToggleShowMore();
    }

}
