/*
 * Pages backwards from the end of a list whose total size is known, turning each page token into a
 * numeric offset counted down from totalItemCount. loadPageServiceCall maps the incoming token to
 * an offset and size through calcPrevPage, then hands them to the subclass request. onLoadSuccess
 * reverses each page, and the recycler view uses a reverse layout. Loading reports no more pages
 * once the offset reaches zero.
 */
package com.cytaza.android.daily.common;

import android.app.Activity;

import com.cytaza.android.common.activity.ContentLoadableViewScreen;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.recycle.SmartRecyclerAdapter;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityBase;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;

import java.util.Collections;
import java.util.HashMap;

public abstract class JiveNSmartReverseAdapter<T extends EntityBase, V> extends DailySmartAdapter<T, V, Pagination<T>> {

    /**
     * Offset of the earliest page requested so far; it starts at totalItemCount and moves down
     * toward 0.
     */
    private int totalItemCount;
    private int minPrevPageToken;

    private static class PrevPageData {
        String prevPageToken;
        int prevPageSize;

        public PrevPageData(int token, int size) {
            prevPageToken = Integer.toString(token);
            prevPageSize = size;
        }
    }

    /**
     * Keyed by the incoming page token, including null for the first page, so a repeated token
     * maps to the same page.
     */
    private final HashMap<String, PrevPageData> prevTokenMap = new HashMap<>();

    ////////////////////////////////////////////////////////////////////////////////////////////////

    protected JiveNSmartReverseAdapter(Activity context, String token, int pageSize, int threshold, int totalItemCount) {
        super(context, token, pageSize, threshold);
        this.totalItemCount = totalItemCount;
        minPrevPageToken = totalItemCount;
    }

    public void setTotalItemCount(int totalItemCount) {
        this.totalItemCount = totalItemCount;
        minPrevPageToken = totalItemCount;
        // A new total restarts paging from the end, so the cached offsets are dropped.
        prevTokenMap.clear();
    }

    @Override
    protected final void loadPageServiceCall(int pageSize, String refreshToken, String pageToken, RestCallback<Pagination<T>> callback) {
        // The base page size and the incoming token are replaced by the computed size and offset.
        PrevPageData pd = calcPrevPage(pageToken);
        loadReversedPageServiceCall(pd.prevPageSize, refreshToken, pd.prevPageToken, callback);
    }

    protected abstract void loadReversedPageServiceCall(int pageSize, String refreshToken, String pageToken, RestCallback<Pagination<T>> callback);

    @Override
    protected void onLoadSuccess(boolean isHead, DailySmartAdapterPagination<T> pagination, Callback<T> callback) {
        // Reverses the list in place, so the returned data list must be mutable.
        Collections.reverse(pagination.getData());
        super.onLoadSuccess(isHead, pagination, callback);
        // Overrides the cursor-based hasMore set just above: more pages remain only while the
        // offset has not reached 0.
        setHasMore(minPrevPageToken != 0);
    }

    // Works out the offset and size of the previous page, counting back from the end; results are cached per token.
    private PrevPageData calcPrevPage(String pageToken) {
        // A cached token returns its earlier page without moving minPrevPageToken again.
        PrevPageData prevPage = prevTokenMap.get(pageToken);
        if (prevPage != null) {
            return prevPage;
        }

        int prevToken;
        // Only null versus non-null matters here; the text of a non-null token is used only as the
        // cache key.
        if (pageToken == null) {
            prevToken = totalItemCount - mPageSize;
        } else {
            prevToken = minPrevPageToken - mPageSize;
        }
        prevToken = Math.max(prevToken, 0);
        // Example with total 25 and page size 10: the null token gives offset 15 and size 10, the
        // next token gives 5 and 10, and the one after gives 0 and 5, after which hasMore becomes
        // false. With a total of 0, the size is raised to 1.
        int prevSize = Math.max(minPrevPageToken - prevToken, 1);

        minPrevPageToken = prevToken;
        prevPage = new PrevPageData(minPrevPageToken, prevSize);
        prevTokenMap.put(pageToken, prevPage);
        return prevPage;
    }

    @Override
    public void linkAdapter(ContentLoadableViewScreen screen) {
        super.linkAdapter(screen);
        // mRecyclerView is set by super.linkAdapter, so the reverse layout must be applied after
        // that call. It works together with the per-page reversal in onLoadSuccess.
        mRecyclerView.setReverseLayout(true);
    }

    @Override
    public void clear(boolean refreshUI) {
        super.clear(refreshUI);
    }

}
