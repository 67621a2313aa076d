/*
 * Backs a selected stream's list: it loads paged posts for the current stream and, for the news
 * stream only, published announcements and tiles gathered from the root place's pages, feeding all
 * of them into the shared adapter and exposing the outcome as observable visibilities and a
 * refresh flag. LoadingStatus keeps one status per kind, and those statuses drive both the refresh
 * flag and which progress, empty or error view shows. Callbacks compare the current stream id and
 * drop results that arrive after another stream was selected. A posts load requested while one is
 * pending is retried on the main thread instead of being dropped.
 */
package com.cytaza.android.daily.app.components.news.activity;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IntDef;
import android.view.View;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.StreamPostsAdapter;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.StreamLoadedEvent;
import com.cytaza.android.daily.common.events.StreamSelectedEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.Activity;
import com.cytaza.android.daily.common.services.entities.jiveN.AnnouncementData;
import com.cytaza.android.daily.common.services.entities.jiveN.AnnouncementResponse;
import com.cytaza.android.daily.common.services.entities.jiveN.NPagination;
import com.cytaza.android.daily.common.services.entities.jiveN.Page;
import com.cytaza.android.daily.common.services.entities.jiveN.RootResponse;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUser;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;
import com.cytaza.android.daily.common.services.entities.jiveW.Stream;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class StreamPostsScreenModel {

    /**
     * A null stream is treated as the news stream by getStreamId; a 404 for a custom stream
     * replaces it with a news stream.
     */
    private Stream stream;
    private LoadingStatus loadingStatus = new LoadingStatus();
    /**
     * Next page of posts from the last successful load; a change of stream does not clear it.
     */
    private String nextPageLink;

    public ObservableInt recyclerVisibility = new ObservableInt(View.GONE);
    public ObservableInt emptyVisibility = new ObservableInt(View.GONE);
    public ObservableInt emptyErrorVisibility = new ObservableInt(View.GONE);
    public ObservableInt errorVisibility = new ObservableInt(View.GONE);
    public ObservableInt fullProgressVisibility = new ObservableInt(View.GONE);
    public final ObservableBoolean refreshInProgress = new ObservableBoolean(false);


    private final StreamPostsAdapter streamPostsAdapter;
    /**
     * Bound to the main looper so deferred loadPosts retries run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Only stores its arguments; nothing is requested until setStream or a refresh is called.
     */
    public StreamPostsScreenModel(StreamPostsAdapter streamPostsAdapter, Stream stream) {
        this.streamPostsAdapter = streamPostsAdapter;
        this.stream = stream;
    }

    /**
     * Ids are compared, not objects: the adapter is cleared only when the id changes, while the
     * posts are reloaded either way. Since null maps to the news id, going from null to the news
     * stream keeps the list.
     */
    public void setStream(Stream stream) {
        String previousStreamId = getStreamId();
        this.stream = stream;
        if (!previousStreamId.equals(getStreamId())) {
            clearStream();
        }
        refreshStream(false);
    }

    public void increaseCommentCountForParticularPost() {
        streamPostsAdapter.increaseCommentCount();
    }

    private void clearStream() {
        streamPostsAdapter.clearAll();
    }

    public void refreshStream() {
        refreshStream(false);
    }

    /**
     * If a posts load is pending this call is deferred rather than dropped, see loadPosts.
     */
    public void loadMore() {
        loadPosts(nextPageLink);
    }

    public void refreshStream(boolean showProgress) {
        // Every kind goes back to UNSPECIFIED_ITEM, so tryLoadItem accepts new requests even when
        // earlier ones have not returned yet.
        loadingStatus.reset();
        refreshInProgress.set(showProgress);
        // Other streams never set the announcement and tile statuses, and UNSPECIFIED_ITEM counts
        // as neither loading nor failed, so they do not affect the views.
        if ("ID_NEWS_STREAM".equals(getStreamId())) {
            loadAnnouncements();
            loadRootStreamTiles();
        }

        loadPosts(null);
        // Runs right after the requests start, so an empty adapter shows the full progress view.
        updateVisibilities();
    }

    private void loadAnnouncements() {
        if (loadingStatus.tryLoadItem(LoadingStatus.ANNOUNCEMENTS)) {
            DailyCommonModuleServiceImpl.getInstance().getDailyService()
                    .getAllAnnouncementData(new RestCallback<AnnouncementResponse>() {
                        @Override
                        public void failure(RestError error) {
                            // These requests are only made for the news stream, so checking the
                            // news id is enough to drop results after a switch.
                            if (!"ID_NEWS_STREAM".equals(getStreamId())) {
                                return;
                            }
                            loadingStatus.onFailed(LoadingStatus.ANNOUNCEMENTS);
                            announcementsLoadComplete();
                        }

                        @Override
                        public void success(AnnouncementResponse announcementResponse, Response response) {
                            if (!"ID_NEWS_STREAM".equals(getStreamId())) {
                                return;
                            }
                            loadingStatus.onLoaded(LoadingStatus.ANNOUNCEMENTS);
                            List<AnnouncementData> posted = new ArrayList<>();
                            for (AnnouncementData announcement : announcementResponse.getAnnouncements()) {
                                if (announcement.getStatus() == AnnouncementData.AnnouncementStatus.PUBLISHED) {
                                    posted.add(announcement);
                                }
                            }
                            // The filtered list is handed to the adapter even when it is empty.
                            streamPostsAdapter.setAnnouncements(posted);
                            announcementsLoadComplete();
                        }
                    });
        }
    }

    private void loadRootStreamTiles() {
        // External users get no tiles: the method returns before TILES is touched, so its status
        // stays as reset.
        NUser me = (NUser) DailyContext.getContext().getRelatedDataHandler().getMe();
        if (me.isExternal()) return;

        if (loadingStatus.tryLoadItem(LoadingStatus.TILES)) {
            // Two chained requests: the root place first, then that place's pages, whose tiles are
            // collected.
            DailyCommonModuleServiceImpl.getInstance().getDailyService().getPlacesRoot(new RestCallback<RootResponse>() {
                @Override
                public void failure(RestError error) {
                    if (!"ID_NEWS_STREAM".equals(getStreamId())) {
                        return;
                    }
                    loadingStatus.onFailed(LoadingStatus.TILES);
                    tilesLoadComplete();
                }

                @Override
                public void success(RootResponse rootResponse, Response response) {
                    // This outer callback does not check the stream id; the inner callbacks do. A
                    // null root response ends the tile load as failed.
                    if (rootResponse != null) {
                        DailyCommonModuleServiceImpl.getInstance().getDailyService().getPlacePages(rootResponse.getPlaceId(),
                                new RestCallback<Pagination<Page>>() {
                                    @Override
                                    public void failure(RestError error) {
                                        if (!"ID_NEWS_STREAM".equals(getStreamId())) {
                                            return;
                                        }
                                        loadingStatus.onFailed(LoadingStatus.TILES);
                                        tilesLoadComplete();
                                    }

                                    @Override
                                    public void success(Pagination<Page> pagePagination, Response response) {
                                        if (!"ID_NEWS_STREAM".equals(getStreamId())) {
                                            return;
                                        }
                                        loadingStatus.onLoaded(LoadingStatus.TILES);
                                        List<TileModel> tiles = new ArrayList<>();
                                        for (Page page : pagePagination.getData()) {
                                            // Because the stream was just checked to be the news
                                            // stream, only NEWS pages with a tile to show
                                            // contribute; their non-null tiles are added in page
                                            // order.
                                            if (page.hasTileToShow() &&
                                                    (!"ID_NEWS_STREAM".equals(getStreamId())
                                                            || page.getPageType() == Page.PageType.NEWS)) {
                                                for (TileModel tile : page.getTiles(true)) {
                                                    if (tile != null) {
                                                        tiles.add(tile);
                                                    }
                                                }
                                            }
                                        }
                                        // Tiles are replaced even when none were found.
                                        streamPostsAdapter.setTiles(tiles);
                                        tilesLoadComplete();
                                    }
                                });
                    } else {
                        loadingStatus.onFailed(LoadingStatus.TILES);
                        tilesLoadComplete();
                    }
                }
            });
        }
    }

    private GlobalSource getGlobalSource() {
        if ("ID_NEWS_STREAM".equals(getStreamId())) {
            return GlobalSource.GENERAL_NEWS;
        }
        return GlobalSource.GENERAL_STREAMS_OTHER;
    }

    private void loadPosts(final String nextPageLink) {
        if (loadingStatus.tryLoadItem(LoadingStatus.POSTS)) {
            // Captured once so every callback of this request can tell whether the stream changed
            // while the request was out.
            String streamId = getStreamId();
            RestCallback<NPagination<Activity>> callback = new RestCallback<NPagination<Activity>>() {
                @Override
                public void failure(RestError error) {
                    if (!streamId.equals(getStreamId())) {
                        return;
                    }
                    loadingStatus.onFailed(LoadingStatus.POSTS);
                    postsLoadComplete(error);
                }

                @Override
                public void success(NPagination<Activity> activityNPagination, Response response) {
                    // The posts of a stream that is no longer picked are dropped.
                    if (!streamId.equals(getStreamId())) {
                        return;
                    }
                    loadingStatus.onLoaded(LoadingStatus.POSTS);
                    StreamPostsScreenModel.this.nextPageLink = activityNPagination.getNext();
                    // The field is qualified because the parameter shadows it; the flag passed to
                    // setPosts comes from the parameter, the link this request was sent with.
                    streamPostsAdapter.setPosts(activityNPagination, nextPageLink != null);
                    streamPostsAdapter.setGlobalSource(getGlobalSource());
                    postsLoadComplete(null);
                }
            };

            switch (streamId) {
                case "ID_NEWS_STREAM":
                    // News and trending use their own endpoints; every request here asks for 10
                    // posts per page, and any other id is fetched with the stream object itself.
                    DailyCommonModuleServiceImpl.getInstance().getDailyService().getPosts(10,
                            nextPageLink, callback);
                    break;
                case "TOP_AND_TRENDING":
                    DailyCommonModuleServiceImpl.getInstance().getDailyService().getPostsTrending(10,
                            nextPageLink, callback);
                    break;
                case "PINNED_STREAM":
                    // no request is made for the pinned stream
                    break;
                default:
                    DailyCommonModuleServiceImpl.getInstance().getDailyService().getPostsByStream(stream,
                            10, nextPageLink,
                            new RestCallback<NPagination<Activity>>() {
                                @Override
                                public void failure(RestError error) {
                                    // A 404 means the stream no longer exists: the screen falls
                                    // back to the news stream, announces it with
                                    // StreamSelectedEvent and reloads from the first page. POSTS
                                    // is marked failed first; otherwise it would still count as
                                    // loading and the reload would only be retried. Other errors
                                    // go to the shared callback. A stream no longer picked is left alone.
                                    if (!streamId.equals(getStreamId())) {
                                        return;
                                    }
                                    if (error.getCode() == 404) {
                                        loadingStatus.onFailed(LoadingStatus.POSTS);
                                        StreamPostsScreenModel.this.stream = new Stream(AndroidUtils.getString(R.string.news_allStreamsNews),
                                                                                        "ID_NEWS_STREAM",
                                                                                        null);
                                        CommonModuleImpl.getInstance().getEventBus().postEvent(new StreamSelectedEvent(StreamPostsScreenModel.this.stream));
                                        // The stream now has the news id, so this call builds a
                                        // new callback capturing that id; the outer callback's
                                        // captured id no longer matches and it would drop the
                                        // result.
                                        loadPosts(null);
                                    } else {
                                        callback.failure(error);
                                    }
                                }

                                @Override
                                public void success(NPagination<Activity> pagination, Response response) {
                                    // Success is forwarded unchanged so the stream check and page
                                    // handling stay in the shared callback.
                                    callback.success(pagination, response);
                                }
                            });
            }

        } else {
            // A posts request is already pending, so this call is retried on the main thread every
            // 100 ms until that request ends, using the latest page link. tryLoadItem has already
            // left POSTS marked as loading.
            handler.postDelayed(() -> loadPosts(StreamPostsScreenModel.this.nextPageLink), 100);
        }
    }

    /**
     * Makes setStream(null) and a missing stream load the news stream.
     */
    private String getStreamId() {
        return stream == null ? "ID_NEWS_STREAM" : stream.getId();
    }

    /**
     * Only ever clears the flag, once no kind is loading.
     */
    private void updateRefreshState() {
        if (!loadingStatus.isLoading()) {
            refreshInProgress.set(false);
        }
    }

    /**
     * With items, only the list shows, plus errorVisibility when any kind failed, announcements
     * and tiles included. With none, full progress shows while any kind loads; otherwise posts
     * decide: loaded gives the empty view, failed gives the empty-error view. If posts are
     * neither, for example still UNSPECIFIED_ITEM, those three views keep their previous values.
     * Example: 0 items, tiles failed, posts loaded shows the empty view, not the error one.
     */
    void updateVisibilities() {
        if (streamPostsAdapter.getItemCount() > 0) {
            recyclerVisibility.set(View.VISIBLE);
            fullProgressVisibility.set(View.GONE);
            emptyVisibility.set(View.GONE);
            emptyErrorVisibility.set(View.GONE);
            errorVisibility.set(loadingStatus.isFailed() ? View.VISIBLE : View.GONE);
        } else {
            recyclerVisibility.set(View.GONE);
            errorVisibility.set(View.GONE);
            if (loadingStatus.isLoading()) {
                fullProgressVisibility.set(View.VISIBLE);
                emptyVisibility.set(View.GONE);
                emptyErrorVisibility.set(View.GONE);
            } else {
                if (loadingStatus.arePostsLoaded()) {
                    fullProgressVisibility.set(View.GONE);
                    emptyVisibility.set(View.VISIBLE);
                    emptyErrorVisibility.set(View.GONE);
                } else if (loadingStatus.isLoadingPostsFailed()) {
                    fullProgressVisibility.set(View.GONE);
                    emptyVisibility.set(View.GONE);
                    emptyErrorVisibility.set(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Completions change no status; callers record onLoaded or onFailed first so the recomputation
     * sees the final state.
     */
    private void announcementsLoadComplete() {
        updateRefreshState();
        updateVisibilities();
    }

    private void tilesLoadComplete() {
        updateRefreshState();
        updateVisibilities();
    }

    private void postsLoadComplete(RestError error) {
        updateRefreshState();
        updateVisibilities();
        // Posted on success too, with null as the error.
        CommonModuleImpl.getInstance().getEventBus().postEvent(new StreamLoadedEvent(error));
    }

    /**
     * One status per kind, kept in an array indexed by ANNOUNCEMENTS, TILES and POSTS.
     */
    static class LoadingStatus {
        public static final int ANNOUNCEMENTS = 0;
        public static final int TILES = 1;
        public static final int POSTS = 2;
        @IntDef(value = {ANNOUNCEMENTS,
                TILES,
                POSTS})
        @Retention(RetentionPolicy.SOURCE)
        @interface LoadingTypes {}

        /**
         * Any value except ITEM_IS_LOADING lets a new request start. A fresh array holds 0, which
         * matches none of these codes and acts like UNSPECIFIED_ITEM in every check until the
         * first reset.
         */
        private static final int UNSPECIFIED_ITEM = 10;
        private static final int ITEM_IS_LOADING = 20;
        private static final int ITEM_IS_LOADED = 30;
        private static final int ITEM_LOADING_FAILED = 40;

        /**
         * Length POSTS + 1, that is 3, one slot per kind.
         */
        private final int[] loadingTypesStatus = new int[POSTS + 1];


        /**
         * Tests and marks in one step: returns false if the kind was already loading, and leaves
         * it loading either way, so a refused caller must not expect the flag to change.
         */
        private boolean tryLoadItem(@LoadingTypes int itemIndex) {
            boolean result = loadingTypesStatus[itemIndex] != ITEM_IS_LOADING;
            loadingTypesStatus[itemIndex] = ITEM_IS_LOADING;
            return result;
        }

        boolean arePostsLoaded() {
            return loadingTypesStatus[POSTS] == ITEM_IS_LOADED;
        }

        boolean isLoadingPostsFailed() {
            return loadingTypesStatus[POSTS] == ITEM_LOADING_FAILED;
        }

        /**
         * True if at least one kind is still loading; this holds back both the refresh flag reset
         * and the empty views.
         */
        boolean isLoading() {
            for (int status : loadingTypesStatus) {
                if (status == ITEM_IS_LOADING) {
                    return true;
                }
            }
            return false;
        }

        /**
         * True if any kind failed, so a failed tile or announcement load also shows the error view
         * over a non-empty list.
         */
        boolean isFailed() {
            for (int status : loadingTypesStatus) {
                if (status == ITEM_LOADING_FAILED) {
                    return true;
                }
            }
            return false;
        }

        private void reset() {
            for (int i = 0; i < loadingTypesStatus.length; i++) {
                loadingTypesStatus[i] = UNSPECIFIED_ITEM;
            }
        }

        void onLoaded(@LoadingTypes int item) {
            loadingTypesStatus[item] = ITEM_IS_LOADED;
        }

        void onFailed(@LoadingTypes int item) {
            loadingTypesStatus[item] = ITEM_LOADING_FAILED;
        }
    }
}
