package com.cytaza.android.common.recycle;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.ContentLoadable;
import com.cytaza.android.common.ContentRefreshable;
import com.cytaza.android.common.R;
import com.cytaza.android.common.SmartList;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.activity.ContentLoadableViewScreen;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.UUID;

/**
 * The goal of this class is to support the implementation of a SmartViewAdapter that can
 * implement the {@link com.cytaza.android.common.ContentLoadable.Adapter} interface.
 *
 * Adapters implementing this class must implement a minimum implementation methods:
 * <ul>
 *     <li>
 *         {@link #onLoadPage(String, String, Callback) onLoadPage}: The method that actually
 *         does the work of loading the items for screen.
 *     </li>
 *     <li>
 *         {@link #getItemUniqueId(Object) getItemUniqueId}: A method that returns the unique
 *         identifier for the item.
 *     </li>
 *     <li>
 *         {@link #onCreateViewHolder(android.view.ViewGroup)}: Builds a holder for an item.
 *     </li>
 *     <li>
 *         {@link #onBindViewHolder(SmartViewHolder, Object)}: Binds a holder an item
 *     </li>
 * </ul>
 *
 * Here is an outline of the flow for the adapter:
 *
 * <ul>
 *     <li>
 *          {@link #linkAdapter(ContentLoadableViewScreen)} binds the adapter to the
 *          controller.
 *     </li>
 *     <li>
 *         When the controller/adapter starts loading the items,
 *         {@link com.cytaza.android.common.ContentLoadable#showLoading(boolean)} is called.
 *         If no items exist the full height loading view is shown, otherwise a header loading view
 *         is shown.
 *     </li>
 *     <li>
 *         When the adapter gets items, they will be added to the list of items.
 *         Outside of a background refresh, all the items' views will be notified of the
 *         data change.  During a background refresh, the changes are notified range by range,
 *         and the loaded first page is kept until enough has been scrolled before replacing
 *         the items displayed.
 *     </li>
 *     <li>
 *         Once the load has completed, the items will be updated.
 *     </li>
 * </ul>
 *
 * @param <T> Class of the item
 * @param <V> View of the item
 */
public abstract class SmartRecyclerAdapter<T, V> extends RecyclerView.Adapter<SmartViewHolder<V>>
    implements ContentLoadable.Adapter, ContentRefreshable.ContentRefreshableAdapter,
    SmartList.SmartListAdapter, Closeable {

    private static final Logger log = LoggerManager.getLogger(SmartRecyclerAdapter.class);

    /**
     * Callback instance that the caller of
     * {@link SmartRecyclerAdapter#onLoadPage(String, String, SmartRecyclerAdapter.Callback)} can use to
     * return the results of a load.
     *
     * @param <T> The item
     */
    public interface Callback<T> {
        /**
         * Callers must invoke exactly one of these per load. Only the callback of the most recent
         * load has any effect.
         */
        void success(Collection<T> items, String nextPageToken, Boolean hasMoreData);
        void failed(Exception e);
    }

    protected final ArrayList<T> mItems = new ArrayList<>();

    private enum LoadingState { NOT_LOADING, FIRST_PAGE, NEXT_PAGE, FULL_REFRESH, REFRESH_BACKGROUND }

    private final int mItemsThreshold;
    private final long mBackgroundRefreshTimeout;
    private final long mFullRefreshTimeout;
    private final String mName;    // Name used for logging for the adapter

    private String mObjectTypeFilter;
    private UUID mLastLoadUuid;

    protected boolean mClosed;
    protected SmartRecyclerView mRecyclerView;

    private boolean mIgnoreNextPageTrigger;
    private boolean mHasMore;
    private String mNextPageToken;

    private String mSearchToken;
    private String mCategoryName;
    private long mLastFirstPageLoadTime;

    /**
     * The first page fetched by a background refresh, held until onScroll swaps it into mItems.
     */
    private Collection<T> mBackgroundItems;
    private String mBackgroundNextPageToken;
    private boolean mBackgroundHasMore = true;

    private LoadingState mPrevLoadingState = LoadingState.NOT_LOADING;
    private LoadingState mLoadingState = LoadingState.NOT_LOADING;

    private SmartList mSmartList;
    private ContentLoadable mContentLoadable;
    private ContentRefreshable mContentRefreshable;
    /**
     * new Handler() binds to the constructing thread's Looper, so the adapter must be created on a
     * thread that has one.
     */
    private Handler mHandler = new Handler();

    /**
     * Creates an instance of the adapter.  The params allow for advanced settings with how the
     * items list gets refreshed.
     * @param name Name of the item type used for logging
     * @param itemsThreshold Number of items left to display before loading the next page
     * @param backgroundRefreshTimeout Time, in milliseconds, before starting a background refresh
     * @param fullRefreshTimeout Time, in milliseconds, to trigger a full refresh
     */
    protected SmartRecyclerAdapter(String name, int itemsThreshold, long backgroundRefreshTimeout,
            long fullRefreshTimeout) {
        ArgChecker.notNullOrEmpty(name, "name");
        ArgChecker.check(backgroundRefreshTimeout >= 0, "backgroundRefreshTimeout");
        ArgChecker.check(fullRefreshTimeout > 0, "fullRefreshTimeout");

        mName = name;
        // A non-positive threshold falls back to 2 rows, so paging still starts before the user
        // reaches the very last row.
        mItemsThreshold = itemsThreshold > 0 ? itemsThreshold : 2;
        mBackgroundRefreshTimeout = backgroundRefreshTimeout;
        mFullRefreshTimeout = fullRefreshTimeout;
    }

    /*---------------------------------------------------------------------------------------------
    Start of public methods
    ---------------------------------------------------------------------------------------------*/

    public void linkAdapter(final ContentLoadableViewScreen screen) {
        ArgChecker.notNull(screen, "screen");

        checkClosed();
        screen.setAdapter(this);

        // The screen layout must contain a SmartRecyclerView with id RecycleView, or the cast
        // fails.
        mRecyclerView = (SmartRecyclerView) screen.findViewById(R.id.RecycleView);
        mRecyclerView.setAdapter(this);
        mRecyclerView.setVerticalScrollListener(screen);

        ContentRefreshable refreshable =
                (ContentRefreshable) screen.findViewById(R.id.ContentRefreshableView);
        if (refreshable != null) {
            refreshable.setAdapter(this);
        }
    }

    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        // Needs linkAdapter to have run first so that mRecyclerView is set.
        mRecyclerView.addItemDecoration(decoration);
    }

    /**
     * Mark the items list such that is on it's next resume it will do a background refresh.  If the
     * backgroundTimeout is not reached a call to
     * {@link SmartRecyclerAdapter#resumeRefresh()}
     * will not kick off a background
     * refresh.
     */
    public void refreshOnNextResume() {
        // Moves the last load time back so that it is at least mBackgroundRefreshTimeout old, and
        // never moves it forward. For example, with a 60000 ms timeout and now = 1000000, the time
        // becomes at most 940000. A resume one millisecond later sees 60001 > 60000 and starts a
        // background refresh.
        mLastFirstPageLoadTime = Math.min(mLastFirstPageLoadTime,
                System.currentTimeMillis() - mBackgroundRefreshTimeout);
    }

    /**
     * Checks to see if the SmartListAdapter should be refreshed.  Depending on when it was last
     * resumed a full refresh, background refresh, or no refresh will be kicked off.
     *
     * @return True if early return from resume is recommended.
     */
    public boolean resumeRefresh() {
        long duration = System.currentTimeMillis() - mLastFirstPageLoadTime;
        boolean earlyReturn = false;

        // After clear() the load time is 0, so the duration is the whole epoch time and always
        // exceeds both timeouts. An empty list skips the background step and goes straight to a
        // full refresh.
        if (duration > mFullRefreshTimeout || (mItems.isEmpty() && duration > mBackgroundRefreshTimeout)) {
            log.debug("Items list adapter full refresh... [{}] [{}]", mName, duration);

            // Clear the items and all our state so we will get refreshed
            clear(true);
            earlyReturn = true;
        } else if (duration > mBackgroundRefreshTimeout) {
            log.debug("Items list adapter background refresh... [{}] [{}]", mName, duration);

            setLoading(LoadingState.REFRESH_BACKGROUND, false, false);
            loadFirstPage();
            earlyReturn = true;
        }

        // Update all the items in the list
        if (!mItems.isEmpty()) {
            // Item rows start after the header row when there is one. For example, with a header
            // and 5 items the changed range is positions 1 to 5.
            notifyItemRangeChanged(mContentLoadable.getHeaderView() != null ? 1 : 0, mItems.size());
        }

        // After a full refresh the list is empty and earlyReturn is true. In that case clear() has
        // already started the load, so the refresh view is left running.
        if (!mItems.isEmpty() || !earlyReturn) {
            // For a full refresh, the call to clear, will turn off the refresh view, so we don't turn it off now
            notifyLoadComplete(true);
        }

        return earlyReturn;
    }

    /**
     * Loads first page.
     */
    public void refreshBackground() {
        setLoading(LoadingState.REFRESH_BACKGROUND, false, false);
        loadFirstPage();
    }

    /**
     * Checks to see if the searchToken field was ever set.
     * @return True if set
     */
    @Override
    public boolean isSearchTokenSet() {
        // Only null counts as unset, so an empty string counts as set.
        return mSearchToken != null;
    }

    public String getSearchToken() {
        return mSearchToken;
    }

    /**
     * Setter for the search token.  If the search token gets changed, a new search and clear
     * will be kicked off.
     * @param searchToken Token to use for the search
     */
    public void setSearchToken(String searchToken) {
        // isSearchDirty() forces a clear and reload even when the token is unchanged.
        if (isSearchDirty() || !TextUtils.equals(mSearchToken, searchToken)) {
            mSearchToken = searchToken;
            clear(true);
        }
    }

    /**
     * Always clears and reloads, even when the name is unchanged.
     */
    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
        clear(true);
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public String getObjectTypeFilter() {
        return mObjectTypeFilter;
    }

    /**
     * Setter for the type of object to be displayed.
     * @param type Object type to display
     */
    public void setObjectTypeFilter(String type) {
        // Does not reload. The new filter takes effect on the next load.
        mObjectTypeFilter = type;
    }

    /**
     * This is used for clients to add items themselves to the view. Do not use this to add
     * items from loading server requests.
     * @param item List item to add
     * @param addToFront True to add the item at the front of the list
     */
    public void addItem(T item, boolean addToFront) {
        ArgChecker.notNull(item, "item");
        checkClosed();
        log.debug("Add external item to list... [{}] [{}] [{}]", mName, item, addToFront);

        updateListItems(Arrays.asList(item), addToFront);
        // The first item added to an empty list replaces the empty view.
        if (mItems.size() == 1) {
            setLoading(LoadingState.NOT_LOADING, false, false);
        }
    }

    /**
     * Remove the items from the list items.
     * @param item List item to remove
     * @return The index that it was removed from.  -1 index if not present
     */
    public int removeItem(T item) {
        checkClosed();
        // Matches by equals, not by unique id.
        int index = mItems.indexOf(item);

        if (index > -1) {
            log.debug("Remove item from list... [{}] [{}] [{}]", mName, index, item);

            mItems.remove(index);
            notifyItemRemoved(index + getCountOffsetByHeader());

            if (mItems.isEmpty()) {
                setLoading(LoadingState.NOT_LOADING, false, false);
            }
        }

        return index;
    }

    /**
     * Clears all the items that are only in memory currently.  Does not remove any data from the server.
     * @param initialLoading True if loading the first page after clearing the items
     */
    public void clear(boolean initialLoading) {
        checkClosed();
        log.debug("Clear items list... [{}] [{}]", mName, initialLoading);

        mItems.clear();
        // A load time of 0 makes the next resumeRefresh do a full refresh.
        mLastFirstPageLoadTime = 0;
        // Drops the footer row until a load reports more data.
        mHasMore = false;
        notifyDataSetChanged();

        if (initialLoading) {
            setLoading(LoadingState.FIRST_PAGE, true, false);
            loadFirstPage();
        }
    }

    /**
     * Finds the item with the given unique id.
     * @param uniqueId Unique id of the item
     * @return Item if in the list or null if not
     */
    public T getItem(String uniqueId) {
        for (T item : mItems) {
            if (getItemUniqueId(item).equals(uniqueId)) {
                return item;
            }
        }

        return null;
    }

    public boolean hasMoreItems() {
        return mHasMore;
    }

    protected void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    /*---------------------------------------------------------------------------------------------
    Start of RecyclerView.Adapter implementation
    ---------------------------------------------------------------------------------------------*/

    @Override
    public int getItemCount() {
        // One extra row for the footer while more pages exist, and one for the header when the
        // loadable has a header view.
        int additionalCount = mHasMore ? 1 : 0;
        return mItems.size() + additionalCount + getCountOffsetByHeader();
    }

    /**
     * Type 2 is the header and type 1 is the footer, at the position right after the last item.
     * The footer position is in range only while mHasMore adds its row.
     */
    @Override
    public int getItemViewType(int position) {
        boolean hasHeader = getCountOffsetByHeader() > 0;

        if (hasHeader && position == 0) {
            // Get view from the header
            return 2;
        } else if (position == mItems.size() + (hasHeader ? 1 : 0)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public final SmartViewHolder<V> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 0:
                return onCreateViewHolder(viewGroup);

            case 1:
                return new SmartViewHolder<V>(mContentLoadable.getFooterView(), null);

            case 2:
                return new SmartViewHolder<V>(mContentLoadable.getHeaderView(), null);

            default:
                return null;
        }
    }

    @Override
    public final void onBindViewHolder(SmartViewHolder<V> viewHolder, int position) {
        // Header and footer views come ready-made from the ContentLoadable, so only item rows are
        // bound.
        if (getItemViewType(position) == 0) {
            onBindViewHolder(viewHolder, mItems.get(position - getCountOffsetByHeader()));
        }
    }

    /*---------------------------------------------------------------------------------------------
    Start of SmartList.SmartListAdapter implementation
    ---------------------------------------------------------------------------------------------*/

    @Override
    public void registerSmartList(SmartList smartList) {
        checkClosed();
        mSmartList = smartList;
    }

    @Override
    public void unregisterSmartList(SmartList smartList) {
        // Only the instance that is currently registered is released.
        if (mSmartList == smartList) {
            mSmartList = null;
        }
    }

    /*---------------------------------------------------------------------------------------------
    Start of ContentLoadable.Adapter implementation
    ---------------------------------------------------------------------------------------------*/

    @Override
    public void registerLoadable(ContentLoadable loadable) {
        checkClosed();
        if (mContentLoadable != loadable) {
            mContentLoadable = loadable;

            // Applies the idle state to the new loadable so that it shows empty or footer views
            // that match the items.
            if (mLoadingState == LoadingState.NOT_LOADING) {
                setLoading(LoadingState.NOT_LOADING, false, false);
            }
        }
    }

    @Override
    public void unregisterLoadable(ContentLoadable loadable) {
        if (mContentLoadable == loadable) {
            mContentLoadable = null;
        }
    }

    /*---------------------------------------------------------------------------------------------
    Start of ContentRefreshable.ContentRefreshableAdapter implementation
    ---------------------------------------------------------------------------------------------*/
    @Override
    public void registerRefreshable(ContentRefreshable refreshable) {
        checkClosed();
        mContentRefreshable = refreshable;
        // Pull-to-refresh is allowed only while nothing is loading.
        mContentRefreshable.setAllowRefresh(mLoadingState == LoadingState.NOT_LOADING);
    }

    @Override
    public void unregisterRefreshable(ContentRefreshable refreshable) {
        if (mContentRefreshable == refreshable) {
            mContentRefreshable = null;
        }
    }

    /*---------------------------------------------------------------------------------------------
    Start of scroll and refresh methods
    ---------------------------------------------------------------------------------------------*/
    @Override
    public void scrollToPosition(int position) {
        if (mSmartList != null) {
            // The closed check only runs when a list is registered.
            checkClosed();
            mSmartList.scrollToPosition(position);
        }
    }

    @Override
    public void refresh(ContentLoadable source) {
        checkClosed();
        // Retries based on the state the last load was in. Calls made while a load is running are
        // ignored.
        if (mLoadingState == LoadingState.NOT_LOADING) {
            if (mItems.isEmpty()) {
                log.debug("Refresh loadable first page... [{}]", mName);

                setLoading(LoadingState.FIRST_PAGE, true, false);
                loadFirstPage();
            } else if (mPrevLoadingState == LoadingState.NEXT_PAGE) {
                log.debug("Refresh loadable next page... [{}]", mName);

                setLoading(LoadingState.NEXT_PAGE, true, false);
                loadNextPage();
            } else if (mPrevLoadingState == LoadingState.FULL_REFRESH) {
                log.debug("Refresh loadable full... [{}]", mName);

                if (mContentRefreshable != null) {
                    mContentRefreshable.setRefreshing(true);
                }

                setLoading(LoadingState.FULL_REFRESH, false, false);
                loadFirstPage();
            } else {
                log.debug("Refresh loadable background... [{}]", mName);

                setLoading(LoadingState.REFRESH_BACKGROUND, false, false);
                loadFirstPage();
            }
        }
    }

    @Override
    public void refresh(ContentRefreshable ignore) {
        checkClosed();
        if (mLoadingState == LoadingState.NOT_LOADING) {
            if (mItems.isEmpty()) {
                log.debug("Refresh refreshable first page... [{}]", mName);
                setLoading(LoadingState.FIRST_PAGE, true, false);
                // The list is empty, so the listener is told at once that there is no data.
                notifyLoadComplete(false);
            } else {
                log.debug("Refresh refreshable full... [{}]", mName);
                setLoading(LoadingState.FULL_REFRESH, true, false);
            }

            loadFirstPage();  // Use the existing search filter and set a full refresh
        } else if (mLoadingState == LoadingState.REFRESH_BACKGROUND) {
            log.debug("Refresh refreshable background to full... [{}]", mName);
            // Assigned directly, without setLoading, so the UI and mPrevLoadingState stay as they
            // are. When the running load finishes it now replaces the items instead of staging
            // them.
            mLoadingState = LoadingState.FULL_REFRESH;
        } else {
            log.debug("Refresh refreshable ignore... [{}]", mName);
            notifyLoadComplete(false);
        }

        if (mContentLoadable != null) {
            mContentLoadable.onRefresh(this);
        }
    }

    /*---------------------------------------------------------------------------------------------
    Start of Closeable implementation
    ---------------------------------------------------------------------------------------------*/
    @Override
    public void close() {
        // With the token null, callbacks still pending see equals(null) as false and do nothing
        // after close.
        mLastLoadUuid = null;
        mClosed = true;
        mItems.clear();
    }

    private void checkClosed() {
        if (mClosed) {
            throw new IllegalStateException("Access to closed adapter: " + mName);
        }
    }

    /*---------------------------------------------------------------------------------------------
    Start of initial items loading methods
    ---------------------------------------------------------------------------------------------*/

    @Override
    public void onScroll(int lastInScreen, int firstInScreen, int totalItemCount) {
        // Loads more when totalItemCount - lastInScreen - firstInScreen is at or below the
        // threshold. For example, 50 - 8 - 40 = 2, which is <= 2, so the next page loads. Only one
        // load runs at a time because the state must be NOT_LOADING.
        if (mHasMore && !mIgnoreNextPageTrigger && mLoadingState == LoadingState.NOT_LOADING &&
                (totalItemCount - lastInScreen - firstInScreen) <= mItemsThreshold) {
            setLoading(LoadingState.NEXT_PAGE, true, false);

            // hasMore is set but there is no page token, so paging restarts from the first page.
            if (mNextPageToken == null) {
                loadFirstPage();
            } else {
                loadNextPage();
            }
        }

        // Swaps the staged first page in only while the visible rows end more than mItemsThreshold
        // rows before the staged page's size. This way the replacement does not cut away rows the
        // user is looking at. For example, a page of 20 with values 0 and 10 gives 10 > 2, so the
        // swap happens.
        if (mBackgroundItems != null && (mBackgroundItems.size() - lastInScreen - firstInScreen) > mItemsThreshold) {
            log.debug("Finish background refresh... [{}] [{}]", mName, mBackgroundItems.size());
            backgroundRefreshUpdateItems();
            notifyDataSetChanged();
        }

        // Re-enables paging only after the user scrolls back away from the end. Staying at the
        // bottom after a failed next-page load then does not retry again and again.
        if (mIgnoreNextPageTrigger && (totalItemCount - lastInScreen - firstInScreen) > mItemsThreshold) {
            log.debug("Set ignore next page trigger to false... [{}]", mName);
            mIgnoreNextPageTrigger = false;
        }
    }

    private void loadFirstPage() {
        try {
            // Recorded when the load starts, not when it succeeds, so a failed load still
            // postpones the next timed refresh.
            mLastFirstPageLoadTime = System.currentTimeMillis();
            // Each load gets a new token. Callbacks from any earlier request fail the equals check
            // and are dropped, so only the latest load updates the list.
            final UUID lastLoadUuid = mLastLoadUuid = UUID.randomUUID();

            onLoadPage(mSearchToken, null, new Callback<T>() {
                @Override
                public void success(Collection<T> items, String nextPageToken, Boolean hasMoreData) {
                    if (lastLoadUuid.equals(mLastLoadUuid)) {
                        onLoadFirstPageSuccess(items, nextPageToken, hasMoreData);
                    }
                }

                @Override
                public void failed(Exception e) {
                    if (lastLoadUuid.equals(mLastLoadUuid)) {
                        onLoadPageFailed(e);
                    }
                }
            });
        } catch (RuntimeException e) {
            log.error(StringUtils.format("Error in load first page items [{}]: {}", mName, e.getMessage()), e);
            onLoadPageFailed(e);
        }
    }

    private void loadNextPage() {
        try {
            final UUID lastLoadUuid = mLastLoadUuid = UUID.randomUUID();

            onLoadPage(mSearchToken, mNextPageToken, new Callback<T>() {
                @Override
                public void success(Collection<T> items, String nextPageToken, Boolean hasMoreData) {
                    if (lastLoadUuid.equals(mLastLoadUuid)) {
                        onLoadNextPageSuccess(items, nextPageToken, hasMoreData);
                    }
                }

                @Override
                public void failed(Exception ex) {
                    if (lastLoadUuid.equals(mLastLoadUuid)) {
                        onLoadPageFailed(ex);
                    }
                }
            });
        } catch (RuntimeException e) {
            log.error(StringUtils.format("Error in load next page items [{}] [{}]: {}",
                mName, mNextPageToken, e.getMessage()), e);
            onLoadPageFailed(e);
        }
    }

    private void onLoadFirstPageSuccess(Collection<T> items, String nextPageToken, Boolean hasMore) {
        // During a background refresh the current items, token and hasMore are kept. The page is
        // also staged so that onScroll can later replace the list with it.
        if (mLoadingState != LoadingState.REFRESH_BACKGROUND) {
            mItems.clear();
            mNextPageToken = nextPageToken;
            // hasMoreData is unboxed here, so callbacks must pass a non-null value.
            mHasMore = hasMore;

            resetBackgroundItems();
        } else {
            mBackgroundItems = items;
            mBackgroundNextPageToken = nextPageToken;
            mBackgroundHasMore = hasMore;
        }

        updateListItems(items, false);
    }

    private void onLoadNextPageSuccess(Collection<T> items, String nextPageToken, Boolean hasMore) {
        mNextPageToken = nextPageToken;
        mHasMore = hasMore;

        updateListItems(items, false);
    }

    private void onLoadPageFailed(Exception ex) {
        // A failed next-page load blocks the scroll trigger until the user scrolls away from the
        // end.
        if(mLoadingState == LoadingState.NEXT_PAGE) {
            mIgnoreNextPageTrigger = true;
        }

        setError(ex);
        notifyLoadComplete(false);
    }

    /*---------------------------------------------------------------------------------------------
    Start of loading state methods
    ---------------------------------------------------------------------------------------------*/

    private void setLoading(LoadingState loadingState, boolean allowRefresh, boolean forceFooters) {
        log.debug("Set loading... [{}] [{}] [{}]", mName, loadingState, allowRefresh);

        // mPrevLoadingState is read by refresh(ContentLoadable) and setError.
        mPrevLoadingState = mLoadingState;
        mLoadingState = loadingState;

        // allowRefresh here means "show a loading view". Pull-to-refresh is disabled only while
        // that view is shown. Background loads pass false, so pulling can still upgrade them to a
        // full refresh.
        allowRefresh = allowRefresh && loadingState != LoadingState.NOT_LOADING;
        if (mContentRefreshable != null) {
            mContentRefreshable.setAllowRefresh(!allowRefresh);
        }

        if (allowRefresh) {
            if (mContentLoadable != null) {
                mContentLoadable.showLoading(mItems.isEmpty());
            }
        } else {
            if (mItems.isEmpty()) {
                if (mContentLoadable != null) {
                    mContentLoadable.showEmpty();
                }
            } else {
                if (mHasMore) {
                    if (mContentLoadable != null) {
                        mContentLoadable.clear();
                        mContentLoadable.showMoreDataFooter();
                    }
                } else {
                    if (mContentLoadable != null) {
                        mContentLoadable.clear();
                    }
                }

                if (forceFooters) {
                    if (mContentLoadable != null) {
                        mContentLoadable.showNewItemsView();
                    }
                }

                // A background refresh with items already shown shows the refreshing indicator
                // instead of a loading view.
                if (mLoadingState == LoadingState.REFRESH_BACKGROUND) {
                    if (mContentRefreshable != null) {
                        mContentRefreshable.setRefreshing(true);
                    }
                }
            }
        }
    }

    private void setError(Exception e) {
        // The failed state is kept in mPrevLoadingState. refresh(ContentLoadable) reads it to
        // decide which load to retry, and showError reads it to tell a next-page failure apart
        // from others.
        mPrevLoadingState = mLoadingState;
        mLoadingState = LoadingState.NOT_LOADING;

        if (mContentRefreshable != null) {
            mContentRefreshable.setAllowRefresh(true);
        }

        if (mContentLoadable != null) {
            mContentLoadable.showError(mItems.isEmpty(), mPrevLoadingState == LoadingState.NEXT_PAGE,
                    e);
        }
    }

    /*---------------------------------------------------------------------------------------------
    Start of updating item list methods
    ---------------------------------------------------------------------------------------------*/
    private void updateListItems(Collection<T> items, boolean hasFooter) {
        boolean forceFooters = false;
        // Outside a background refresh, items are merged by unique id and the whole set is
        // redrawn. The path below keeps each row that is already shown in place and reports
        // changes range by range.
        if (mSmartList == null || items.isEmpty() || mLoadingState != LoadingState.REFRESH_BACKGROUND) {
            addOrUpdateItems(items, hasFooter);
            notifyDataSetChanged();
        } else {
            int firstVisibleItem = mSmartList.getFirstVisiblePosition();
            int count = 0;
            int insertedCount = 0;
            int updatedCount = 0;

            // Do background refresh logic
            for (T item : items) {
                // count is where this item must sit in mItems. An existing item is replaced in
                // place and a new one is inserted at count.
                int index = addOrUpdateItem(item, count);

                if (index > -1) {
                    // A run of inserts is reported as one range. The run is flushed when an update
                    // breaks it, and the same applies to runs of updates.
                    if (insertedCount > 0) {
                        notifyItemRangeInserted(count - insertedCount + getCountOffsetByHeader(), insertedCount);
                        insertedCount = 0;
                    }

                    updatedCount++;
                    // Rows between count and the item's old position are not in the new page at
                    // this point, so they are dropped. For example, with [A, B, C] and a page [A,
                    // C], C is found at 2 while count is 1, so B is removed and one row is
                    // reported removed at 1.
                    if (index > count) {
                        // Remove the items between the current position and the updated item
                        for (int i = count; i < index; i++) {
                            mItems.remove(count);
                        }

                        notifyItemRangeRemoved(count + getCountOffsetByHeader(), index - count);
                    }
                } else {
                    // Newly inserted item
                    if (!forceFooters && count <= firstVisibleItem) {
                        forceFooters = true;
                    }

                    if (updatedCount > 0) {
                        notifyItemRangeChanged(count - updatedCount + getCountOffsetByHeader(), updatedCount);
                        updatedCount = 0;
                    }

                    insertedCount++;
                }

                count++;
            }

            if (insertedCount > 0) {
                notifyItemRangeInserted(count - insertedCount + getCountOffsetByHeader(), insertedCount);
            }

            if (updatedCount > 0) {
                notifyItemRangeChanged(count - updatedCount + getCountOffsetByHeader(), updatedCount);
            }
        }

        setLoading(LoadingState.NOT_LOADING, false, forceFooters);
        notifyLoadComplete(true);

        // Posted so that the check runs after the RecyclerView has handled the change
        // notifications. It may start the next page load.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mSmartList != null) {
                    mSmartList.loadMoreItemsIfNeeded();
                }
            }
        });
    }

    private void backgroundRefreshUpdateItems() {
        // Replaces the list with the staged page and takes over its page token and hasMore flag.
        mItems.clear();
        addOrUpdateItems(mBackgroundItems, false);
        mNextPageToken = mBackgroundNextPageToken;
        mHasMore = mBackgroundHasMore;

        resetBackgroundItems();
    }

    private void addOrUpdateItems(Collection<T> items, boolean fromStart) {
        // With fromStart each new item is inserted at index 0. Several new items therefore end up
        // in reverse order, while items already present keep their positions.
        int index = fromStart ? 0 : -1;

        for (T item : items) {
            addOrUpdateItem(item, index);
        }
    }

    private int addOrUpdateItem(T newItem, int index) {
        // Items are matched by unique id, not by equals. Returns the index before the change, or
        // -1 if the item was appended or inserted.
        int existingIndex = indexOfByUniqueId(getItemUniqueId(newItem));
        if (existingIndex > -1) {
            mItems.set(existingIndex, newItem);
        } else if (index > -1) {
            mItems.add(index, newItem);
        } else {
            mItems.add(newItem);
        }

        return existingIndex;
    }

    private int indexOfByUniqueId(String uniqueId) {
        for (int i = 0; i < mItems.size(); i++) {
            // Linear scan, so merging a page costs items times list size. getItemUniqueId must not
            // return null for stored items.
            if (getItemUniqueId(mItems.get(i)).equals(uniqueId)) {
                return i;
            }
        }

        return -1;
    }

    /*---------------------------------------------------------------------------------------------
    Start of misc/helper methods
    ---------------------------------------------------------------------------------------------*/

    /**
     * Returns 1 if a header view is shown, otherwise 0.
     */
    private int getCountOffsetByHeader() {
        return mContentLoadable != null && mContentLoadable.getHeaderView() != null ? 1 : 0;
    }

    private void resetBackgroundItems() {
        mBackgroundItems = null;
        mBackgroundNextPageToken = null;
        mBackgroundHasMore = false;
    }

    private void notifyLoadComplete(boolean hasData) {
        if (mContentRefreshable != null && mLoadingState == LoadingState.NOT_LOADING) {
            mContentRefreshable.setRefreshing(false);
        }
        if (mContentLoadable != null) {
            mContentLoadable.onItemsLoaded(this, hasData);
        }
    }

    /*---------------------------------------------------------------------------------------------
    Start of overridable methods
    ---------------------------------------------------------------------------------------------*/

    public boolean isSearchDirty() {
        return false;
    }

    /**
     * Loads a page of items.
     * @param searchToken Maybe null
     * @param nextPageToken Maybe null
     * @param callback Callback to use for returning the items
     */
    protected abstract void onLoadPage(String searchToken, String nextPageToken, Callback<T> callback);

    /**
     * Method that will be called to create a new ViewHolder for the item.
     * @param viewGroup Parent view of the view
     * @return SmartViewHolder instance
     */
    protected abstract SmartViewHolder<V> onCreateViewHolder(ViewGroup viewGroup);

    /**
     * Method that will be called to allow the item to bind to display to the view
     * @param holder View holder that has the view in it.
     * @param item Item to display
     */
    protected abstract void onBindViewHolder(SmartViewHolder<V> holder, T item);

    /**
     * Method used for get the unique identifier of the object.
     *
     * @param item Item whose unique id will be returned
     * @return Unique Id for the item
     */
    protected abstract String getItemUniqueId(T item);

}
