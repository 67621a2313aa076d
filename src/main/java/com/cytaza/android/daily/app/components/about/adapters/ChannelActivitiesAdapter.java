/*
 * Pages a channel's activity feed for PostsListScreen, reusing the item views and binding of
 * PostsAdapterBase with the header turned off. Each page request asks the daily service for the
 * channel's posts and returns the results through the supplied callback.
 */
package com.cytaza.android.daily.app.components.about.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.recycle.SmartViewHolder;
import com.cytaza.android.daily.app.components.PostsAdapterBase;
import com.cytaza.android.daily.app.components.PostsListItemView;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.NPagination;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public class ChannelActivitiesAdapter extends PostsAdapterBase {
    private String mChannelId;


    public ChannelActivitiesAdapter(final Activity activity, final EntityType type, final String id) {
        super(activity, "ChannelActivitiesAdapter");
        // The channel id is fixed for the adapter's lifetime, and every page request uses it.
        mChannelId = id;
        showHeader(false);
    }

    @Override
    protected SmartViewHolder<PostsListItemView> onCreateViewHolder(final ViewGroup parent) {
        return super.onCreateViewHolder(parent);
    }

    @Override
    protected void loadPageServiceCall(final int page, final String query, final String filter, final RestCallback<NPagination<com.cytaza.android.daily.common.services.entities.jiveN.Activity>> callback){
        // Only the channel id, page number and filter are sent to getPostsByGroup.
        DailyCommonModuleServiceImpl.getInstance().getDailyService().getPostsByGroup(mChannelId, page, filter, callback);
    }
}
