/*
 * Loads a place's activity stream page by page into post rows, using the channel id given at
 * construction. The constructor configures the shared post row: stream name, channel and header
 * are hidden, the verb is shown, and taps are tagged with the place activity tab source. When a
 * publish or edit event carries a post, the list is marked to reload on the next resume.
 */
package com.cytaza.android.daily.app.components.about.widgets.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.recycle.SmartViewHolder;
import com.cytaza.android.daily.app.components.PostsAdapterBase;
import com.cytaza.android.daily.app.components.PostsListItemView;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.PublishNewOrEditPostResultEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.NPagination;

public final class ChannelPostsAdapter extends PostsAdapterBase {

    private String mChannelId;

    public ChannelPostsAdapter(Activity activity, String channelId) {
        super(activity, "ChannelPosts", 10, 2);
        mChannelId = channelId;
        showStreamName(false);
        showChannel(false);
        showHeader(false);
        showVerb(true);
        setGlobalSource(GlobalSource.PLACE_ACTIVITY_TAB);
    }

    @Override
    protected SmartViewHolder<PostsListItemView> onCreateViewHolder(ViewGroup parent) {
        return super.onCreateViewHolder(parent);
    }

    @Override
    protected void loadPageServiceCall(int pageSize, String query, String cursor,
            RestCallback<NPagination<com.cytaza.android.daily.common.services.entities.jiveN.Activity>> callback) {
        // The arguments go in the order id, page size, cursor, query, which swaps query and cursor
        // compared with this method's own parameters.
        DailyCommonModuleServiceImpl.getInstance().getDailyService().getActivitiesByPlace(mChannelId,
                                                                                          pageSize,
                                                                                          cursor,
                                                                                          query,
                                                                                          callback);
    }

    public void onEventMainThread(PublishNewOrEditPostResultEvent response) {
        // Events without a post are ignored. A post triggers a deferred refresh rather than an
        // immediate reload.
        if (response.getPost() != null) {
            refreshOnNextResume();
        }
    }
}
