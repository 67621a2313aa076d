/*
 * Backs one place's item list: it loads the place's published announcements, reloads the page's
 * tiles, and, for an activity page or when no page is given, a paged activity list, then exposes
 * the outcome as observable visibilities and a refresh flag for data binding. Each of the three
 * loads has its own in-flight flag, so a repeated refresh does not start a duplicate request. Each
 * completion clears its flag, recomputes refreshInProgress and the visibilities. The constructor
 * shows the given page's tiles without a request; fetching starts only with refresh, onRefresh or
 * loadMore. Announcements are posted on the event bus rather than put in the adapter.
 */
package com.cytaza.android.daily.app.components.news.activity;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseArray;
import android.view.View;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.app.components.news.StreamPostsAdapter;
import com.cytaza.android.daily.common.events.AnnouncementsLoadedEvent;
import com.cytaza.android.daily.common.events.StreamLoadedEvent;
import com.cytaza.android.daily.common.events.TabNameChangedEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.Activity;
import com.cytaza.android.daily.common.services.entities.jiveN.AnnouncementData;
import com.cytaza.android.daily.common.services.entities.jiveN.AnnouncementResponse;
import com.cytaza.android.daily.common.services.entities.jiveN.NPagination;
import com.cytaza.android.daily.common.services.entities.jiveN.Page;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class PlaceItemsScreenModel implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The page whose tiles are shown; replaced through setPage by every tile reload, and null
     * means tiles are never requested while activity always is.
     */
    private Page page;
    private boolean refreshingAnnouncements = false;
    private boolean refreshingTiles = false;
    private boolean refreshingPosts = false;
    /**
     * Set by any failed load, including loadMore, and cleared only when a refresh starts, so one
     * failure keeps an error view up until the next refresh even if later loads succeed.
     */
    private boolean loadError = false;
    /**
     * Next activity page from the last successful load; when it is null, loadMore sends the same
     * first-page request as a refresh.
     */
    private String nextPageLink;
    private final String placeId;

    /**
     * Bound visibilities, each View.VISIBLE or View.GONE; they all start GONE and are always set
     * together in updateVisibilities.
     */
    public final ObservableInt recyclerVisibility = new ObservableInt(View.GONE);
    public final ObservableInt emptyVisibility = new ObservableInt(View.GONE);
    public final ObservableInt emptyErrorVisibility = new ObservableInt(View.GONE);
    public final ObservableInt errorVisibility = new ObservableInt(View.GONE);
    public final ObservableInt fullProgressVisibility = new ObservableInt(View.GONE);
    public final ObservableBoolean refreshInProgress = new ObservableBoolean(false);

    private final StreamPostsAdapter streamPostsAdapter;

    public PlaceItemsScreenModel(StreamPostsAdapter streamPostsAdapter, String placeId, Page page) {
        this.placeId = placeId;
        this.page = page;
        this.streamPostsAdapter = streamPostsAdapter;

        // Also runs tilesLoadComplete, which computes the first visibilities, and setPage, which
        // posts TabNameChangedEvent when the page's name is not empty.
        showPageTiles(this.page);
    }

    /**
     * Called for the swipe gesture, so the spinner is shown and stays until every running load has
     * ended.
     */
    @Override
    public void onRefresh() {
        refresh(true);
    }

    public void refresh() {
        refresh(false);
    }

    /**
     * Ignored while an activity load is pending, because loadActivity checks refreshingPosts.
     */
    public void loadMore() {
        loadActivity(nextPageLink);
    }

    private void refresh(boolean showProgress) {
        loadError = false;
        // Set before the loads start; a load skipped because it is already running keeps its flag,
        // so the spinner still waits for it.
        refreshInProgress.set(showProgress);
        loadAnnouncements();
        loadTiles();
        loadActivity(null);
        // Runs after the flags are set, so an empty list shows the full progress view while
        // requests are pending.
        updateVisibilities();
    }

    private void loadAnnouncements() {
        // A pending request blocks a second one; its own completion clears the flag.
        if (!refreshingAnnouncements) {
            refreshingAnnouncements = true;
            DailyCommonModuleServiceImpl.getInstance().getDailyService().getAllPlaceAnnouncementData(placeId, new RestCallback<AnnouncementResponse>() {
                @Override
                public void failure(RestError error) {
                    loadError = true;
                    announcementsLoadComplete();
                }

                @Override
                public void success(AnnouncementResponse announcementResponse, Response response) {
                    // Only PUBLISHED announcements are forwarded, and no event is posted when none
                    // are.
                    List<AnnouncementData> posted = new ArrayList<>();
                    for (AnnouncementData a : announcementResponse.getAnnouncements()) {
                        if (a.getStatus() == AnnouncementData.AnnouncementStatus.PUBLISHED) {
                            posted.add(a);
                        }
                    }
                    if (!posted.isEmpty()) {
                        DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new AnnouncementsLoadedEvent(posted));
                    }
                    announcementsLoadComplete();
                }
            });
        }
    }

    private void loadTiles() {
        // Tiles can only be reloaded by id, so without a page this step is skipped and
        // refreshingTiles stays false.
        if (page != null && !refreshingTiles) {
            refreshingTiles = true;
            DailyCommonModuleServiceImpl.getInstance().getDailyService().getPage(page.getId(), new RestCallback<Page>() {
                @Override
                public void failure(RestError error) {
                    loadError = true;
                    tilesLoadComplete();
                }

                @Override
                public void success(Page page, Response response) {
                    if (page != null) {
                        showPageTiles(page);
                    } else {
                        tilesLoadComplete();
                    }
                }
            });
        }
    }

    private void loadActivity(final String nextPageLink) {
        // Pages that are not activity pages skip the request entirely, so no StreamLoadedEvent is
        // posted for them.
        if ((this.page == null || this.page.isActivityPage()) && !refreshingPosts) {
            refreshingPosts = true;
            // Asks for 25 activities per page; a null link means the first page.
            DailyCommonModuleServiceImpl.getInstance().getDailyService().getActivitiesByPlace(placeId, 25, nextPageLink, null, new RestCallback<NPagination<Activity>>() {
                @Override
                public void failure(RestError error) {
                    loadError = true;
                    activityLoadComplete(error);
                }

                @Override
                public void success(NPagination<Activity> activityNPagination, Response response) {
                    // The field is qualified because the parameter shadows it; the flag passed to
                    // setPosts below comes from the parameter, the link this request was sent
                    // with.
                    PlaceItemsScreenModel.this.nextPageLink = activityNPagination.getNext();
                    streamPostsAdapter.setPosts(activityNPagination, nextPageLink != null);
                    activityLoadComplete(null);
                }
            });
        }
    }

    /**
     * Only ever clears the flag, and only once none of the three loads is pending.
     */
    private void updateRefreshState() {
        if (!isRefreshActive()) {
            refreshInProgress.set(false);
        }
    }

    private boolean isRefreshActive() {
        return refreshingAnnouncements || refreshingTiles || refreshingPosts;
    }

    /**
     * Picks the views from item count, loadError and pending loads: an empty adapter shows full
     * progress while anything loads, then the empty or empty-error view; with items the list
     * shows, plus the error view after a failure. Example: 0 items, announcements failed, nothing
     * pending gives emptyErrorVisibility alone; the same with 3 items gives the list and
     * errorVisibility.
     */
    private void updateVisibilities() {
        recyclerVisibility.set(streamPostsAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        fullProgressVisibility.set(streamPostsAdapter.getItemCount() == 0 && isRefreshActive() ? View.VISIBLE : View.GONE);
        emptyVisibility.set(streamPostsAdapter.getItemCount() == 0 && !loadError && !isRefreshActive() ? View.VISIBLE : View.GONE);
        emptyErrorVisibility.set(streamPostsAdapter.getItemCount() == 0 && loadError && !isRefreshActive() ? View.VISIBLE : View.GONE);
        errorVisibility.set(streamPostsAdapter.getItemCount() > 0 && loadError && !isRefreshActive() ? View.VISIBLE : View.GONE);
    }

    /**
     * Each completion clears only its own flag before recomputing, so the progress flag and views
     * settle only after the last of the three loads ends.
     */
    private void announcementsLoadComplete() {
        refreshingAnnouncements = false;
        updateRefreshState();
        updateVisibilities();
    }

    private void tilesLoadComplete() {
        refreshingTiles = false;
        updateRefreshState();
        updateVisibilities();
    }

    private void activityLoadComplete(RestError error) {
        refreshingPosts = false;
        updateRefreshState();
        updateVisibilities();
        // Posted on success too, with null as the error.
        CommonModuleImpl.getInstance().getEventBus().postEvent(new StreamLoadedEvent(error));
    }

    /**
     * A null page or one with no name counts as the empty string, so TabNameChangedEvent fires
     * only when the shown name changes: null to a page named News fires, reloading a page with the
     * same name does not.
     */
    private void setPage(Page newPage) {
        String oldName = (this.page == null) ? "" : this.page.getName();
        String newName = (newPage == null) ? "" : newPage.getName();

        this.page = newPage;

        if (!oldName.equals(newName)) {
            CommonModuleImpl.getInstance().getEventBus().postEvent(new TabNameChangedEvent());
        }
    }

    public String getPageName() {
        return (this.page == null) ? "" : this.page.getName();
    }

    /**
     * A null page passes an empty tile list to the adapter; in every case the tile load is marked
     * complete.
     */
    private void showPageTiles(Page page) {
        List<TileModel> tiles = page == null ? null : page.getTiles();
        setPage(page);
        streamPostsAdapter.setTiles(sortTilesByColumn(tiles));
        tilesLoadComplete();
    }

    /**
     * Groups tiles by column and joins the groups in ascending column order, keeping received
     * order inside a column. Null tiles are dropped, and so are negative columns because the loop
     * starts at 0. Example: A(col 1), B(col 0), C(col 1) becomes B, A, C.
     */
    private List<TileModel> sortTilesByColumn(List<TileModel> tiles) {
        List<TileModel> sortedTiles = new ArrayList<>();
        if (tiles != null) {
            SparseArray<List<TileModel>> array = new SparseArray<>();
            int maxColumn = 0;
            for (TileModel t : tiles) {
                if (t != null) {
                    int column = t.getColumn();
                    // The first tile of a column gets a new list, which the put below stores;
                    // later tiles append to the stored list.
                    List<TileModel> tileFromColumns = array.get(column, new ArrayList<TileModel>());
                    tileFromColumns.add(t);
                    array.put(column, tileFromColumns);
                    maxColumn = Math.max(maxColumn, column);

                }
            }

            for (int i = 0; i <= maxColumn; i++) {
                List<TileModel> tileModels = array.get(i, null);
                if (tileModels != null) {
                    sortedTiles.addAll(tileModels);
                }
            }
        }
        // Never null: null input gives an empty list.
        return sortedTiles;
    }
}
