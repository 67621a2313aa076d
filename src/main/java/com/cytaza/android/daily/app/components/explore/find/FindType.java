/*
 * Two kinds of recent-item list, each with a display name; RecentContentAdapter passes the
 * constant's name() to its base constructor.
 */
package com.cytaza.android.daily.app.components.explore.find;

public enum FindType {
    RECENT_CONTENT("Recently Viewed"),
    BOOKMARK("Recently Bookmarked");

    public final String mFriendlyName;

    FindType(String friendlyName) {
        mFriendlyName = friendlyName;
    }
}
