/*
 * Couples a refresh-capable view with its adapter. The adapter arrives through setAdapter and
 * registers or refreshes the view, and setRefreshing and setAllowRefresh control the indicator and
 * whether refreshing is allowed.
 */
package com.cytaza.android.common;

public interface ContentRefreshable {
    void setAllowRefresh(boolean allowRefresh);

    void setRefreshing(boolean isRefreshing);

    void setAdapter(ContentRefreshableAdapter adapter);

    interface ContentRefreshableAdapter {
        void registerRefreshable(ContentRefreshable refreshable);

        void unregisterRefreshable(ContentRefreshable refreshable);

        void refresh(ContentRefreshable refreshable);
    }
}
