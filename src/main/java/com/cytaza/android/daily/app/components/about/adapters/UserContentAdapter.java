/*
 * Pages the posts written by one user and backs PostsListScreen whenever the entity is not a
 * channel. Each page is fetched from the daily service by page, user id and query. Every row is a
 * PostsListItemView bound with a diagnostics source that tells the user's own posts apart from
 * someone else's.
 */
package com.cytaza.android.daily.app.components.about.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.recycle.SmartViewHolder;
import com.cytaza.android.daily.app.components.PostsListItemView;
import com.cytaza.android.daily.common.DailySmartAdapter;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;

public class UserContentAdapter extends DailySmartAdapter<NPost, PostsListItemView, Pagination<NPost>> {
    private String mUserId;

    public UserContentAdapter(final Activity activity, final String userId) {
        super(activity, "UserContentAdapter");
        mUserId = userId;
    }

    @Override
    protected void loadPageServiceCall(int page, String filter, String query, RestCallback<Pagination<NPost>> callback) {
        // Sends the page, the user id and the parameter named query to getPostsByUser; the
        // parameter named filter is not passed on.
        DailyCommonModuleServiceImpl.getInstance().getDailyService().getPostsByUser(page, mUserId, query, callback);
    }

    @Override
    protected SmartViewHolder<PostsListItemView> onCreateViewHolder(final ViewGroup parent) {
        return new SmartViewHolder<PostsListItemView>(new PostsListItemView(parent.getContext()));
    }

    @Override
    protected void onBindViewHolder(final SmartViewHolder<PostsListItemView> viewHolder, final NPost item) {
        // Worked out per row from mUserId: the signed-in user's own posts use PROFILE_POSTS_YOURS,
        // and anyone else's use PROFILE_POSTS.
        final boolean me = DailyCommonModuleServiceImpl.getInstance().getIdentity().isMe(mUserId);
        final GlobalSource globalSource = me ? GlobalSource.PROFILE_POSTS_YOURS : GlobalSource.PROFILE_POSTS;
        viewHolder.getDataView().setData(item, true, true, true, true, false, false, globalSource);
    }
}
