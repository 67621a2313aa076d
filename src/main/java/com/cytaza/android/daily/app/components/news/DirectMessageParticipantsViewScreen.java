/*
 * Lists a direct message's participants in a recycler and filters them by a toolbar search.
 * onCreate reads the conversation id from the host activity's intent and links a paged adapter.
 * The adapter's loadPageServiceCall fetches the participants from the service once and keeps them
 * in mListOfParticipants. Later loads, including searches, are answered by filtering that cache
 * locally. The same cache feeds getParticipantsIds, which the host activity passes on when adding
 * people. The search handler exists only once the options menu has been created, and both it and
 * the adapter are closed and dropped in onDestroy.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.cytaza.android.common.ToolbarSearchHandler;
import com.cytaza.android.common.activity.ContentLoadableViewScreen;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.recycle.SmartViewHolder;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.DailySmartAdapter;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class DirectMessageParticipantsViewScreen extends ContentLoadableViewScreen implements ToolbarSearchHandler.OnRunSearchListener {
    private DirectMessageParticipantsListAdapter mAdapter;
    private ToolbarSearchHandler mSearchHandler;
    private String mId;
    /**
     * Filled by the first successful service call and never cleared; while it is empty, every load
     * goes back to the service.
     */
    private List<User> mListOfParticipants;

    public DirectMessageParticipantsViewScreen(Context context) {
        super(context);
    }

    public DirectMessageParticipantsViewScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DirectMessageParticipantsViewScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.z_recycler);

        mListOfParticipants = new ArrayList<>();
        mId = getActivity().getIntent().getStringExtra("direct_message_id");
        mAdapter = new DirectMessageParticipantsListAdapter("participants");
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
        // Adapter and search handler are nulled here, which is why the search methods below check
        // for null before use.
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
    protected boolean onBackPressed() {
        // An open search bar is closed and the back press consumed. The null check covers a press
        // that comes before the options menu has been created.
        if (mSearchHandler != null && mSearchHandler.isOpen()) {
            mSearchHandler.closeSearch();
            return true;
        }

        return super.onBackPressed();
    }

    // region Search
    @Override
    public void runSearch(String token) {
        if (mAdapter != null) {
            mAdapter.setSearchToken(token);
        }
    }

    public String getSearchToken() {
        return mAdapter != null ? mAdapter.getSearchToken() : null;
    }

    public void setSearchToken(String token) {
        if (mAdapter != null) {
            mAdapter.setSearchToken(token);
        }
    }
    // endregion

    // region Options menu
    @Override
    protected void onOptionsMenuCreated(Menu menu) {
        super.onOptionsMenuCreated(menu);

        mSearchHandler = new ToolbarSearchHandler(menu, getActivity(), this);
    }

    @Override
    protected boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    // endregion

    public List<String> getParticipantsIds() {
        // Ids come out in the order the service returned the users; before the first load
        // succeeds, the list is empty.
        List<String> list = new ArrayList<>();
        for (User participant : mListOfParticipants) {
            list.add(participant.getId());
        }

        return list;
    }

    private class DirectMessageParticipantsListAdapter extends DailySmartAdapter<User, DirectMessageParticipantsItemView, Pagination<User>> {

        protected DirectMessageParticipantsListAdapter(String logTag) {
            super(DirectMessageParticipantsViewScreen.this.getActivity(), logTag);
        }

        @Override
        protected void onBindViewHolder(SmartViewHolder<DirectMessageParticipantsItemView> holder, User data) {
            holder.getDataView().setData(data);
        }

        @Override
        protected SmartViewHolder<DirectMessageParticipantsItemView> onCreateViewHolder(ViewGroup parent) {
            DirectMessageParticipantsItemView dataView = new DirectMessageParticipantsItemView(parent.getContext());
            return new SmartViewHolder<>(dataView);
        }

        @Override
        protected void loadPageServiceCall(final int pageNumber, final String searchToken, final String sort, final RestCallback<Pagination<User>> callback) {
            // pageNumber and sort play no part here: the whole list is returned as one page,
            // either from the cache or from the service.
            if (!mListOfParticipants.isEmpty()) {
                // Participants already loaded: filter them locally by the search token
                Pagination<User> pagination = new Pagination<>();

                final List<User> list = new ArrayList<>();
                for (User participant : mListOfParticipants) {
                    boolean isMatch = true;
                    if (searchToken != null) {
                        // Matching is a case-insensitive substring test on the name: the token
                        // "AN" becomes "an", which is found in "ana" but not in "bob". A null
                        // token keeps everyone.
                        isMatch = participant.getName().toLowerCase().contains(searchToken.toLowerCase());
                    }

                    if (isMatch) {
                        list.add(participant);
                    }
                }

                pagination.setData(list);

                // The cached path answers at once, with no Response, since no network call was
                // made.
                callback.success(pagination, null);
            } else {
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getDirectMessageParticipants(mId, new RestCallback<Pagination<User>>() {
                    @Override
                    public void failure(RestError error) {
                        callback.failure(error);
                    }

                    @Override
                    public void success(Pagination<User> pagination, Response response) {
                        // Results are cached before the adapter is told, so a search that follows
                        // is filtered from this list rather than fetched again.
                        for (User participant : pagination.getData()) {
                            mListOfParticipants.add(participant);
                        }

                        callback.success(pagination, response);
                    }
                });
            }
        }

    }
}
