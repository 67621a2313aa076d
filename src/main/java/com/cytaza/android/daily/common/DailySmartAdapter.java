/*
 * Base paging adapter that loads items page by page through a service call supplied by a subclass,
 * and keeps its list in step with app events. onLoadPage passes the fixed page size and the tokens
 * to loadPageServiceCall. onLoadSuccess then turns the returned page's next cursor into the token
 * for the following page. At construction the adapter registers itself on an event bus tied to the
 * activity, and it reacts to identity changes, deletions and scroll-to-top requests.
 */
package com.cytaza.android.daily.common;

import android.app.Activity;

import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.DataDeletedEvent;
import com.cytaza.android.common.events.IdentityChangedEvent;
import com.cytaza.android.common.events.ScrollToTopEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.injection.CommonModuleService;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.recycle.SmartRecyclerAdapter;

import retrofit.client.Response;

/**
 * Base version of adapter for daily application
 */
public abstract class DailySmartAdapter<T extends DailySmartAdapterItem, V, P extends DailySmartAdapterPagination<T>> extends SmartRecyclerAdapter<T, V> implements AppContextEventSubscriber {

    /**
     * Number of items requested per page; the constructors reject zero or negative values.
     */
    protected final int mPageSize;

    protected DailySmartAdapter(Activity context, String token) {
        // Defaults are page size 10 and threshold 2. The chained constructors then add auto
        // refresh time 360000 and reset interval 21600000.
        this(context, token, 10, 2);
    }

    protected DailySmartAdapter(Activity context, String token, int pageSize, int threshold) {
        this(context, token, pageSize, threshold, 360000L);
    }

    protected DailySmartAdapter( Activity context, String token, int pageSize, int threshold, long autoRefreshTime) {
        this(context, token, pageSize, threshold, autoRefreshTime, 21600000L);
    }

    protected DailySmartAdapter(Activity context, String token, int pageSize, int threshold, long autoRefreshTime, long autoRefreshResetInterval) {
        super(token, threshold, autoRefreshTime, autoRefreshResetInterval);
        ArgChecker.check(pageSize > 0, "pageSize");
        this.mPageSize = pageSize;
        // Registration goes through the common module's event bus; the constructor below uses the
        // bus of the service passed in instead.
        CommonModuleImpl.getInstance().getEventBus().registerToActivity(context, this);
    }

    protected DailySmartAdapter(Activity context, String token, int pageSize, int threshold, long autoRefreshTime, long autoRefreshResetInterval, CommonModuleService service) {
        super(token, threshold, autoRefreshTime, autoRefreshResetInterval);
        ArgChecker.check(pageSize > 0, "pageSize");
        this.mPageSize = pageSize;
        service.getEventBus().registerToActivity(context, this);
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    protected String getItemUniqueId(T item) {
        return item.getId();
    }



    public void onEventMainThread(final IdentityChangedEvent event) {
        // Items from the previous identity are dropped by clearing the list, with refreshUI passed
        // as false.
        clear(false);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DataDeletedEvent event) {
        // A deletion for an id that is not in this adapter is ignored.
        T item = getItem(event.getId());
        if (item != null) {
            removeItem(item);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ScrollToTopEvent event) {
        scrollToPosition(0);
    }

    @Override
    protected void onLoadPage(final String refreshToken, String pageToken, final Callback<T> callback) {
        loadPageServiceCall(mPageSize, refreshToken, pageToken, new RestCallback<P>() {
            @Override
            public void success(P pagination, Response response) {
                // Every page loaded through this path is reported with isHead set to true.
                onLoadSuccess(true, pagination, callback);
            }

            @Override
            public void failure(RestError error) {
                onLoadFailed(error, callback);
            }
        });
    }

    protected void onLoadSuccess(boolean isHead, DailySmartAdapterPagination<T> pagination, Callback<T> callback) {
        DailySmartAdapterPagination.Cursor cursors = pagination.getCursors();

        // Example: a page whose cursors give next "abc" yields token "abc" and hasMore true.
        // Missing cursors, or a null next, give a null token and hasMore false.
        String pageToken = cursors != null ? cursors.getNext() : null;
        boolean hasMore = cursors != null && cursors.getNext() != null;

        callback.success(pagination.getData(), pageToken, hasMore);
    }

    protected void onLoadFailed(RestError error, Callback<T> callback) {
        callback.failed(error);
    }

    /**
     * Subclasses run the actual request and report the result through the given callback, which
     * leads to onLoadSuccess or onLoadFailed.
     */
    protected abstract void loadPageServiceCall(int pageSize, String refreshToken, String pageToken, RestCallback<P> callback);

}
