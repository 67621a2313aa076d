/*
 * Lets list views and their adapter cooperate: the adapter keeps registered lists and receives
 * scroll positions, while each list handles swipes, loading more items and scrolling.
 */
package com.cytaza.android.common;

import com.cytaza.android.common.widget.ItemSwipeViewBase;

public interface SmartList {
    interface SmartListAdapter {
        void registerSmartList(SmartList smartList);

        void unregisterSmartList(SmartList smartList);

        void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    void loadMoreItemsIfNeeded();

    void onItemSwiped(final ItemSwipeViewBase swipeView, final boolean skipAnimation);

    int getFirstVisiblePosition();

    void scrollToPosition(int position);
}
