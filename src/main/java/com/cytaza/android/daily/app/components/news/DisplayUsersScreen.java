/*
 * Shows a searchable list of users whose ids arrive in the launching intent, with no network
 * paging. onCreate turns the "user_ids" extra into user objects from the related-data cache and
 * builds the adapter. onShow asks the adapter to refresh, which ends in loadPageServiceCall
 * filtering that in-memory list. Toolbar searches reach the adapter as a search token through
 * runSearch, and the back key closes an open search before it leaves the screen. onDestroy closes
 * the adapter and the search handler; the search handler exists only once the options menu has
 * been created.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.ToolbarSearchHandler;
import com.cytaza.android.common.activity.ContentLoadableViewScreen;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.recycle.SmartRecyclerAdapter;
import com.cytaza.android.common.recycle.SmartViewHolder;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.widgets.ContentFollowableItemView;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.DailySmartAdapter;
import com.cytaza.android.daily.common.DailySmartAdapterPagination;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUser;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;

import java.util.ArrayList;
import java.util.List;

public class DisplayUsersScreen extends ContentLoadableViewScreen implements ToolbarSearchHandler.OnRunSearchListener {

    /**
     * Ids from the intent. onCreate replaces this list, and it becomes null when the extra is
     * absent; mUsers then stays empty.
     */
    private List<String> mUserIds = new ArrayList<>();
    /**
     * Users resolved once in onCreate, in intent order. This list is the adapter's only data
     * source.
     */
    private List<NUser> mUsers = new ArrayList<>();

    private DisplayUsersAdapter mAdapter;
    private ToolbarSearchHandler mSearchHandler;

    public DisplayUsersScreen(final Context context) {
        super(context);
    }

    public DisplayUsersScreen(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DisplayUsersScreen(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setContentView(R.layout.z_recycler);

        mUserIds = getActivity().getIntent().getStringArrayListExtra("user_ids");
        if (mUserIds != null) {
            for (String userId : mUserIds) {
                // Looked up in the related-data cache with false as the second argument. The
                // result is cast to NUser and added as it is.
                NUser user = (NUser) DailyContext.getContext().getRelatedDataHandler().getUser(userId, false);
                mUsers.add(user);
            }
        }

        mAdapter = new DisplayUsersAdapter();
        mAdapter.linkAdapter(this);
    }

    @Override
    protected void onShow() {
        mAdapter.resumeRefresh();
    }

    @Override
    protected void onHide() {
    }

    @Override
    protected void onDestroy() {
        if (mAdapter != null) {
            mAdapter.close();
            mAdapter = null;
        }

        if (mSearchHandler != null) {
            mSearchHandler.close();
            mSearchHandler = null;
        }
    }

    @Override
    protected void onOptionsMenuCreated(final Menu menu) {
        super.onOptionsMenuCreated(menu);

        // Created here rather than in onCreate because it needs the menu. Until then
        // mSearchHandler is null, which the null checks in onBackPressed and onDestroy allow for.
        mSearchHandler = new ToolbarSearchHandler(menu, getActivity(), this);
    }

    @Override
    protected boolean onOptionsItemSelected(final MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected boolean onBackPressed() {
        // An open search takes the back press and closes; the default back handling runs only
        // otherwise.
        if (mSearchHandler != null && mSearchHandler.isOpen()) {
            mSearchHandler.closeSearch();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void runSearch(final String query) {
        // Before onCreate or after onDestroy the adapter is null, and the query is dropped.
        if (mAdapter != null) {
            mAdapter.setSearchToken(query);
        }
    }

    public String getSearchToken() {
        return mAdapter != null ? mAdapter.getSearchToken() : null;
    }

    public void setSearchToken(final String searchToken) {
        if (mAdapter != null) {
            mAdapter.setSearchToken(searchToken);
        }
    }

    /**
     * Serves the users in mUsers as Followable items and shows each one in a followable item view.
     */
    public class DisplayUsersAdapter extends DailySmartAdapter<Followable, ContentFollowableItemView, Pagination<Followable>> {

        public DisplayUsersAdapter() {
            super(DisplayUsersScreen.this.getActivity(), "people");
        }

        @Override
        protected SmartViewHolder<ContentFollowableItemView> onCreateViewHolder(final ViewGroup viewGroup) {
            final ContentFollowableItemView itemView = new ContentFollowableItemView(viewGroup.getContext(), null);
            return new SmartViewHolder<>(itemView);
        }

        @Override
        protected void onBindViewHolder(final SmartViewHolder<ContentFollowableItemView> viewHolder, final Followable item) {
            viewHolder.getDataView().showState(false);
            viewHolder.getDataView().setData(item);
        }

        @Override
        protected void onLoadSuccess(boolean firstPageFresh, DailySmartAdapterPagination<Followable> pagination, SmartRecyclerAdapter.Callback<Followable> callback) {
            // Loaded items go into the related-data cache before the base class handles the page,
            // so the cache is already updated when the page is processed.
            DailyContext.getContext().getRelatedDataHandler().updateToCachedItems(pagination.getData(), true);
            super.onLoadSuccess(firstPageFresh, pagination, callback);
        }

        @Override
        protected void loadPageServiceCall(int pageNumber, String filter, String query, RestCallback<Pagination<Followable>> callback) {
            // An empty or whitespace-only filter returns a copy of every user as a single page.
            // Neither branch uses pageNumber.
            if (StringUtils.isEmptyOrWhitespace(filter)) {
                List<Followable> followables = new ArrayList<>(mUsers);
                callback.success(new Pagination<Followable>(followables), null);
            } else {
                Pagination<Followable> pagination = new Pagination<Followable>();
                List<Followable> followables = new ArrayList<>();
                for (NUser user : mUsers) {
                    boolean add = true;
                    if (filter != null) {
                        // Case-insensitive substring match on the user name. For example, filter
                        // "AN" lowercases to "an", which matches "Dana" but not "Bob".
                        add = user.getName().toLowerCase().contains(filter.toLowerCase());
                    }
                    if (add) {
                        followables.add(user);
                    }
                }
                pagination.setData(followables);
                callback.success(pagination, null);
            }
        }
    }
}
