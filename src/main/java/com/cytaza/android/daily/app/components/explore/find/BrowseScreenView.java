/*
 * Scrollable browse screen with two sections: frequently visited channels as a grid of cards, and
 * recently bookmarked posts as rows. The constructor inflates the layout, sets up both section
 * holders with titles, "view more" actions and empty states, and then reload() fetches both
 * sections. Each fetch reports a failure to its holder together with a retry click. On success it
 * builds item views, refills a container that is reused across reloads, and hands that container
 * to the holder with counts. Bookmarks are fetched page by page until the row container reaches
 * its cap or the server returns no next cursor.
 */
package com.cytaza.android.daily.app.components.explore.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.widgets.ContentFollowableItemView;
import com.cytaza.android.daily.app.components.explore.FrequentPlacesActivity;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.diagnostics.events.BrowseViewBookmarksAnalyticEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannel;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class BrowseScreenView extends ScrollView {
    /**
     * Section holders come from the inflated layout; the table and rows containers are created in
     * reload.
     */
    private TileHolderView mFrequentPlacesHolder;
    private TileHolderView mRecentlyBookmarkedHolder;
    private TableHolderView mFrequentPlacesTable;
    private RowsHolderView mRecentlyBookmarksRows;

    public BrowseScreenView(final Context context) {
        super(context);
        init(context);
    }

    /**
     * setupViews must run before reload, because the load callbacks use the holders it finds.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.find_screen_layout, this);
        setupViews();
        reload();
    }

    public void reload() {
        // Both containers are created only once. Later reloads reuse them, and the success
        // callbacks clear their old items.
        if (mFrequentPlacesTable == null) {
            mFrequentPlacesTable = new TableHolderView(getContext(), 3, 2);
        }

        if (mRecentlyBookmarksRows == null) {
            mRecentlyBookmarksRows = new RowsHolderView(getContext(), 5);
        }

        loadFrequentPlaces();
        // "0" requests the first page; the same value later tells the success callback to clear
        // earlier rows.
        loadRecentBookmarks("0");
    }

    private void setupViews() {
        mFrequentPlacesHolder = (TileHolderView)findViewById(R.id.find_screen_frequent_channels);
        mRecentlyBookmarkedHolder = (TileHolderView)findViewById(R.id.find_screen_recent_bookmarked);

        // The frequent-places "view more" action opens FrequentPlacesActivity.
        mFrequentPlacesHolder.setup(
            AndroidUtils.getString(R.string.find_frequently_places),
            R.string.find_view_more,
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(FrequentPlacesActivity.createIntentWithParams());
                }
            },
            AndroidUtils.getString(R.string.find_frequently_places_empty),
            0,
            R.drawable.empty_key_places,
            null,
            R.color.theme_background_dark_gray,
            0f);

        mRecentlyBookmarkedHolder.setup(
            AndroidUtils.getString(R.string.find_recently_bookmarked),
            R.string.find_view_more,
            new OnClickListener() {
                @Override
                public void onClick(View view) {
                    DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new BrowseViewBookmarksAnalyticEvent());
                    // The "RecentlyBookmarked" string must match a case label in
                    // RecentContentActivity.onCreateSafe, which maps it to FindType.BOOKMARK.
                    getContext().startActivity(RecentContentActivity.createIntentWithParams(getContext(), "RecentlyBookmarked"));
                }
            },
            AndroidUtils.getString(R.string.find_empty_bookmarks),
            R.string.find_empty_bookmarks_sub,
            0,
            null,
            R.color.theme_background_gray,
            AndroidUtils.getDimension(R.dimen.cardview_default_elevation));
    }

    private void loadFrequentPlaces() {
        DailyCommonModuleServiceImpl.getInstance().getDailyService().getFrequentChannels(
            7,
            new RestCallback<Pagination<Followable>>() {
                @Override
                public void failure(RestError restError) {
                    mFrequentPlacesHolder.showError(
                        restError,
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry runs the whole fetch again.
                                loadFrequentPlaces();
                            }
                        });
                }

                @Override
                public void success(Pagination<Followable> pagination, Response response) {
                    List<ChannelCardView> channelCardViews = new ArrayList<>();
                    List<Followable> items = pagination.getData();

                    for (Followable channel: items) {
                        ChannelCardView channelCardView = new ChannelCardView(getContext());
                        // Each item is cast to NChannel, so the response must hold only channels;
                        // any other Followable type throws ClassCastException.
                        channelCardView.setData((NChannel) channel, GlobalSource.GENERAL_BROWSE);
                        channelCardViews.add(channelCardView);
                    }

                    // Clearing first means a reload or retry replaces the cards instead of adding
                    // to them.
                    mFrequentPlacesTable.removeAllItems();
                    mFrequentPlacesTable.addItems(channelCardViews);
                    mFrequentPlacesHolder.setContainer(mFrequentPlacesTable);
                    mFrequentPlacesHolder.setState(items.size(), 0);
                    // Cards are measured last, after they are in the table and the table is in the
                    // holder.
                    mFrequentPlacesTable.measureCardViews(channelCardViews);
                }
            });
    }

    private void loadRecentBookmarks(final String cursor) {
        DailyCommonModuleServiceImpl.getInstance().getDailyService().getRecentBookmarked(
            15 + 1,
            cursor,
            new RestCallback<Pagination<NPost>>() {
                @Override
                public void failure(RestError restError) {
                    mRecentlyBookmarkedHolder.showError(
                        restError,
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry starts again from the first page rather than the failed
                                // cursor, so the rows are cleared and rebuilt.
                                loadRecentBookmarks("0");
                            }
                        });
                }

                @Override
                public void success(Pagination<NPost> pagination, Response response) {
                    List<ContentFollowableItemView> contents = new ArrayList<>();
                    List<NPost> items = pagination.getData();

                    for (NPost post: items) {
                        ContentFollowableItemView contentFollowableItemView = new ContentFollowableItemView(getContext());
                        contentFollowableItemView.setGlobalSource(GlobalSource.GENERAL_BROWSE);
                        contentFollowableItemView.setBackgroundResource(R.drawable.selector_view_rect_gray);
                        contentFollowableItemView.setData(post);
                        contents.add(contentFollowableItemView);
                    }
                    // Only the first page clears the rows; later pages in the same chain append to
                    // the rows added before them.
                    if ("0".equals(cursor)) {
                        mRecentlyBookmarksRows.removeAllItems();
                    }
                    // earlier pages' rows plus this page; it can pass the cap, so "View more" shows
                    final int loadedCount = mRecentlyBookmarksRows.getCount() + items.size();
                    mRecentlyBookmarksRows.addItems(contents);

                    // Stops when the cap is reached or there is no next cursor. For example, if a
                    // page adds fewer rows than the cap and a next cursor exists, another page is
                    // requested.
                    if (mRecentlyBookmarksRows.getCount() >= mRecentlyBookmarksRows.getMaxItemCount()
                        || pagination.getCursors().getNext() == null) {
                        mRecentlyBookmarkedHolder.setContainer(mRecentlyBookmarksRows);
                        mRecentlyBookmarkedHolder.setState(loadedCount, mRecentlyBookmarksRows.getMaxItemCount());
                    } else {
                        // Each page's success starts the next request, so the pages load one after
                        // another, not in parallel.
                        loadRecentBookmarks(pagination.getCursors().getNext());
                    }
                }
            });
    }
}
