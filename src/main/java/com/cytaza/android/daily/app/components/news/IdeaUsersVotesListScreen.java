/*
 * A screen that lists the votes on one idea in a refreshable recycler. Its inner adapter loads the
 * votes page by page from the daily service's votes-of-idea call. onCreate reads the idea id and
 * then creates and links the adapter; onShow resumes refreshing, and onDestroy closes the adapter
 * and drops it. Each vote is shown in an IdeaVoteItemView bound through setData.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.cytaza.android.common.activity.ContentLoadableViewScreen;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.recycle.SmartViewHolder;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.DailySmartAdapter;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.IdeaVote;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;

public class IdeaUsersVotesListScreen extends ContentLoadableViewScreen {

    /**
     * Owned from onCreate until onDestroy closes it.
     */
    private IdeaUsersVotesListAdapter mAdapter;
    /**
     * The idea id, read from the "idea_id" extra and used in every page request.
     */
    private String mId;

    public IdeaUsersVotesListScreen(Context context) {
        super(context);
    }

    public IdeaUsersVotesListScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IdeaUsersVotesListScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDestroy() {
        this.mAdapter.close();
        this.mAdapter = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.z_refresh_recycler);

        // The id is set before the adapter is linked, so page loads can use it.
        mId = getActivity().getIntent().getStringExtra("idea_id");
        mAdapter = new IdeaUsersVotesListAdapter("IdeaUsersVotesListAdapter");

        this.mAdapter.linkAdapter(this);
    }

    @Override
    protected void onHide() {

    }

    @Override
    protected void onShow() {
        // Refresh resumes each time the screen is shown; onHide does nothing.
        this.mAdapter.resumeRefresh();
    }

    private class IdeaUsersVotesListAdapter extends DailySmartAdapter<IdeaVote,IdeaVoteItemView,Pagination<IdeaVote>> {

        protected IdeaUsersVotesListAdapter(String tag) {
            super(IdeaUsersVotesListScreen.this.getActivity(), tag);
        }

        @Override
        protected void onBindViewHolder(SmartViewHolder<IdeaVoteItemView> holder, IdeaVote datum) {
            holder.getDataView().setData(datum);
        }

        @Override
        protected SmartViewHolder<IdeaVoteItemView> onCreateViewHolder(ViewGroup parent) {
            // Each holder gets its own item view.
            return new SmartViewHolder<>(new IdeaVoteItemView(parent.getContext()));
        }

        @Override
        protected void loadPageServiceCall(int page, String filter, String sort, RestCallback<Pagination<IdeaVote>> callback) {
            // Only the page and sort are passed; the filter argument is not used.
            DailyCommonModuleServiceImpl.getInstance().getDailyService().getVotesOfIdea(mId, page, sort, callback);
        }
    }
}
