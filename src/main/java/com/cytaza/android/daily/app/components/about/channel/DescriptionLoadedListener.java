/*
 * Forwards every global layout pass to ChannelDetailsView.onDescriptionLoaded, which measures the
 * description only on the first pass after each setData.
 */
package com.cytaza.android.daily.app.components.about.channel;

import android.view.ViewTreeObserver;

class DescriptionLoadedListener implements ViewTreeObserver.OnGlobalLayoutListener {

    ChannelDetailsView channelDetailsView;

    DescriptionLoadedListener(ChannelDetailsView channelDetailsView) {
        this.channelDetailsView = channelDetailsView;
    }

    @Override
    public void onGlobalLayout() {
        channelDetailsView.onDescriptionLoaded();
    }

}
