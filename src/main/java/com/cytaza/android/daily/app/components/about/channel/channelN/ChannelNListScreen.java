/*
 * Shows one list tab of a channel, with the list kind fixed by the Type given to the constructor.
 * onCreate sets the layout and builds a DailySmartAdapter that matches the type, links it to this
 * screen and starts loading. Search text, category filters and object-type filters from the parent
 * screen go to that adapter, and filters and searches take effect only on CONTENT tabs. onShow
 * redraws the list and sends an analytics event for the type, and onDestroy closes the adapter and
 * sets it to null, so any later call that checks for null does nothing.
 */
package com.cytaza.android.daily.app.components.about.channel.channelN;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ContentLoadable;
import com.cytaza.android.common.ToolbarSearchHandler;
import com.cytaza.android.common.activity.ContentLoadableViewScreen;
import com.cytaza.android.common.activity.Screen;
import com.cytaza.android.common.recycle.LineSeparator;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.widgets.adapters.ChannelPostsAdapter;
import com.cytaza.android.daily.app.components.about.widgets.adapters.ContentSpecialAdapter;
import com.cytaza.android.daily.app.components.about.widgets.adapters.FollowableNAdapter;
import com.cytaza.android.daily.common.DailySmartAdapter;
import com.cytaza.android.daily.common.diagnostics.events.PlaceContentSearchAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.PlaceViewActivityAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.PlaceViewContentAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.PlaceViewPeopleAnalyticsEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;

/**
 * Universal places screen for display all types of data in list. Data type determined by field 'mType'.
 */

@SuppressLint("ViewConstructor")
public final class ChannelNListScreen extends ContentLoadableViewScreen implements ToolbarSearchHandler.OnRunSearchListener, Screen, ChannelNTabScreen {

    /**
     * The type and channel id never change after construction. The adapter is not built until
     * onCreate, so calls made before that find a null adapter and do nothing.
     */
    public ChannelNListScreen(Context context, Type type, String channelId) {
        super(context);
        mType = type;
        mChannelId = channelId;
    }

    private final Type mType;
    private final String mChannelId;
    private DailySmartAdapter mAdapter;
    private boolean showDivider = true;


    @Override
    public String getName() {
        // The tracking name joins a fixed prefix with the enum constant name, for example "View
        // Channel/PEOPLE".
        return "View Channel/" + mType.name();
    }

    @Override
    public String getSearchToken() {
        // The search token is stored in the adapter, not in this screen. The parent reads it to
        // reopen the search box with the earlier text, and it gets null before onCreate and after
        // onDestroy.
        return mAdapter == null ? null : mAdapter.getSearchToken();
    }

    @Override
    public String getTabName() {
        // Only four types have a title string. ACTIVITY, EVENTS and TILES fall through to null.
        switch (getType()) {
            case HOME:
                return getContext().getString(R.string.channel_n_screen_page_title_home);
            case CONTENT:
                return getContext().getString(R.string.channel_n_screen_page_title_content);
            case PEOPLE:
                return getContext().getString(R.string.channel_n_screen_page_title_people);
            case SUB_SPACES:
                return getContext().getString(R.string.channel_n_screen_page_title_subspaces);
        }

        return null;
    }

    /**
     * initAdapter assigns mAdapter in onCreate, so a value set here before onCreate is replaced at
     * that point.
     */
    void setAdapter(DailySmartAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public void filterContentByCategory(String categoryName) {
        // The list is cleared first and then given the category, so a filter request on a tab that
        // is not CONTENT, or that has no adapter, is ignored.
        if (mAdapter != null && categoryName != null && mType == Type.CONTENT) {
            mAdapter.clear(true);
            mAdapter.setCategoryName(categoryName);
        }
    }

    @Override
    public void filterContentByObjectType(String objectTypeFilter) {
        // This works like filterContentByCategory but sets the object-type filter. Both filters
        // are stored on the same adapter.
        if (mAdapter != null && objectTypeFilter != null && mType == Type.CONTENT) {
            mAdapter.clear(true);
            mAdapter.setObjectTypeFilter(objectTypeFilter);
        }
    }

    /**
     * Unlike runSearch, this has no CONTENT check and sends no analytics event.
     */
    public void setSearchToken(String searchToken) {
        if (mAdapter != null) {
            mAdapter.setSearchToken(searchToken);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the adapter is created and linked to this screen.
        setContentView(R.layout.z_refresh_recycler);

        initEmptyView();

        initAdapter();
    }

    private void initEmptyView() {

    }

    private void initAdapter() {
        // The empty-state views are registered before the adapter is linked and starts refreshing.
        setEmptyView(R.layout.about_channel_n_empty, null);
        setSearchEmptyView(R.layout.place_view_content_loadable_empty_search);

        // The value -1 means there is no type-specific empty message. Types that leave it
        // unchanged, such as SUB_SPACES, show the generic contentLoadable_empty text.
        int resId = -1;
        switch (mType) {

            case HOME:
                break;

            case ACTIVITY:
                mAdapter = new ChannelPostsAdapter(getActivity(), mChannelId);
                resId = R.string.about_channel_empty_activity;
                break;

            case PEOPLE:
                mAdapter = new FollowableNAdapter(getActivity(), FollowableNAdapter.Type.PLACE_PEOPLE, mChannelId);
                resId = R.string.about_channel_empty_people;
                break;

            case CONTENT:
                mAdapter = new ContentSpecialAdapter(getActivity(), mChannelId, ContentSpecialAdapter.Type.PLACE_CONTENT, false);
                resId = R.string.about_channel_empty_content;
                break;
            case SUB_SPACES:
                // SUB_SPACES is the only case that builds its adapter without the channel id.
                mAdapter = new FollowableNAdapter(getActivity(), FollowableNAdapter.Type.PLACE_SUB_SPACES);
        }
        setEmptyViewText(resId != -1 ? AndroidUtils.getString(resId) : AndroidUtils.getString(R.string.contentLoadable_empty));

        // The adapter is linked to this screen before resumeRefresh starts loading, so load
        // results arrive through onItemsLoaded.
        mAdapter.linkAdapter(this);
        mAdapter.resumeRefresh();

        // Nothing in this class sets showDivider to anything other than its initial true, so every
        // list gets this separator.
        if (showDivider) {
            LineSeparator separator = new LineSeparator(R.drawable.default_line_separator, false,
                    AndroidUtils.getDimension(R.dimen.general_margin_x3), 0);
            mAdapter.setItemDecoration(separator);
        }
    }

    @Override
    public void onShow() {
        // The list is redrawn each time the tab is shown. Only ACTIVITY, CONTENT and PEOPLE send a
        // view event.
        mAdapter.notifyDataSetChanged();
        switch (mType) {
            case ACTIVITY:
                DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new PlaceViewActivityAnalyticsEvent());
                break;
            case CONTENT:
                DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new PlaceViewContentAnalyticsEvent());
                break;
            case PEOPLE:
                DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new PlaceViewPeopleAnalyticsEvent());
                break;
        }
    }

    @Override
    public void onHide() {

    }

    @Override
    protected void onDestroy() {
        // Setting the adapter to null makes a second destroy do nothing and turns the later
        // null-checked calls into no-ops.
        if (mAdapter != null) {
            mAdapter.close();
            mAdapter = null;
        }
    }

    @Override
    protected boolean onToolbarClicked() {
        // This returns true even when there is no adapter, so the toolbar click always counts as
        // handled.
        if (mAdapter != null) {
            mAdapter.scrollToPosition(0);
        }
        return true;
    }

    @Override
    public void onItemsLoaded(ContentLoadable.Adapter adapter, boolean dataAvailable) {
        // The screen-loaded tracking runs on every load, including loads with no data.
        super.onItemsLoaded(adapter, dataAvailable);
        DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().getScreenTracker().trackScreenLoaded(this);

        // The empty view is shown only when a load reports data but the adapter holds zero items.
        if (!dataAvailable) {
            return;
        }

        if (adapter.getItemCount() == 0) {
            showEmpty();
        }
    }

    @Override
    public void runSearch(String query) {
        // Only CONTENT tabs search. A null or empty query still updates the token, which clears
        // the search, but sends no search event.
        if (mAdapter != null && mType == Type.CONTENT) {
            mAdapter.setSearchToken(query);
            if (!TextUtils.isEmpty(query)) {
                DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new PlaceContentSearchAnalyticsEvent());
            }
        }
    }

    @Override
    public Type getType() {
        return mType;
    }
}
