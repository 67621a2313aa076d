/*
 * Paged adapter that shows posts as ContentFollowableItemView rows, either recently viewed posts
 * or recent bookmarks depending on its FindType. DailySmartAdapter asks loadPageServiceCall for
 * each page with a page size and last id. That call routes to the matching service method and
 * passes the callback through unchanged. Each view holder wraps a new item view, and binding sets
 * the post on that view.
 */
package com.cytaza.android.daily.app.components.explore.find;

import android.app.Activity;
import android.view.ViewGroup;

import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.recycle.SmartViewHolder;
import com.cytaza.android.daily.app.components.about.widgets.ContentFollowableItemView;
import com.cytaza.android.daily.common.DailySmartAdapter;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;

public class RecentContentAdapter extends DailySmartAdapter<NPost, ContentFollowableItemView, Pagination<NPost>> {
    private FindType mFindType;

    protected RecentContentAdapter(Activity activity, FindType findType) {
        super(activity, findType.name(), 15 , 2);
        mFindType = findType;
    }

    @Override
    protected void loadPageServiceCall(int pageSize, String pattern, String lastId, RestCallback<Pagination<NPost>> callback) {
        switch (mFindType) {
            // The recent-posts request asks for a fixed 15 regardless of pageSize, while the
            // bookmarks request uses the pageSize passed in.
            case RECENT_CONTENT:
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getRecentPosts(
                    15,
                    lastId,
                    callback);
                break;
            case BOOKMARK:
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getRecentBookmarked(
                    pageSize,
                    lastId,
                    callback);
                break;
            default:
                break;
        }
    }

    @Override
    protected SmartViewHolder<ContentFollowableItemView> onCreateViewHolder(ViewGroup parent) {
        // Each holder gets a new item view created with the parent's context.
        return new SmartViewHolder<>(new ContentFollowableItemView(parent.getContext()));
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder<ContentFollowableItemView> holder, NPost item) {
        holder.getDataView().setData(item);
    }
}
