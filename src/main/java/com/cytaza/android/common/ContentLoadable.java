/*
 * Pairs a view that shows list content with an Adapter. The view registers itself with
 * registerLoadable and asks for fresh data with refresh. Results come back through onItemsLoaded
 * and onRefresh, and the show methods switch the view among loading, empty, error, footer and
 * new-items states.
 */
package com.cytaza.android.common;

import android.view.View;

public interface ContentLoadable extends VerticalScrollListener {
    void clear();

    // initial data loading is complete
    void onItemsLoaded(Adapter adapter, boolean hasMoreData);

    // list has been refreshed (IE was cleared and new data loaded)
    void onRefresh(Adapter adapter);

    void showMoreDataFooter();

    void showEmpty();

    void showError(boolean hasItems, boolean dismissible, Exception error);

    void showLoading(boolean hasItems);

    void showNewItemsView();

    View getHeaderView();

    View getFooterView();

    interface Adapter {
        void registerLoadable(ContentLoadable component);

        void unregisterLoadable(ContentLoadable component);

        void refresh(ContentLoadable loadable);

        boolean isSearchTokenSet();

        int getItemCount();

        void scrollToPosition(final int itemPosition);
    }
}
