/*
 * Feeds a RecyclerView with one flat list assembled from an announcement row, tiles split into a
 * top and a bottom group, post rows and an optional load-more row. Each public setter
 * (announcements, tiles, posts, announcement visibility, clearAll) updates its own piece of state
 * and then calls rebuildItemList, which reassembles streamPostItems in a fixed order and refreshes
 * the whole list. A row's view type is the ordinal of its StreamPostItem.Type, and
 * onCreateViewHolder maps that ordinal back to a concrete view. Tapping load-more switches a
 * shared indicator model to its progress state and posts a LoadMoreEvent; the next setPosts call
 * switches it back. increaseCommentCount uses the static postIdToChange and the stored first-post
 * position to update one post row.
 */
package com.cytaza.android.daily.app.components.news;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.PostsListItemView;
import com.cytaza.android.daily.app.components.explore.find.CustomHtmlWebView;
import com.cytaza.android.daily.app.components.explore.find.RowsHolderView;
import com.cytaza.android.daily.app.components.explore.find.TileHolderView;
import com.cytaza.android.daily.app.components.news.activity.items.AnnouncementItem;
import com.cytaza.android.daily.app.components.news.activity.items.LoadMoreItem;
import com.cytaza.android.daily.app.components.news.activity.items.PostListItem;
import com.cytaza.android.daily.app.components.news.activity.items.StreamPostItem;
import com.cytaza.android.daily.app.components.news.activity.items.tiles.AskQuestionTileItem;
import com.cytaza.android.daily.app.components.news.activity.items.tiles.BannerTileItem;
import com.cytaza.android.daily.app.components.news.activity.items.tiles.CarouselTileItem;
import com.cytaza.android.daily.app.components.news.activity.items.tiles.ContentListTileItem;
import com.cytaza.android.daily.app.components.news.activity.items.tiles.CustomHtmlTileItem;
import com.cytaza.android.daily.app.components.news.activity.items.tiles.DocumentViewerTileItem;
import com.cytaza.android.daily.app.components.news.activity.items.tiles.HelpfulLinksTileItem;
import com.cytaza.android.daily.app.components.news.activity.items.tiles.LeaderBoardTileItem;
import com.cytaza.android.daily.app.components.news.activity.items.tiles.ListTileItem;
import com.cytaza.android.daily.app.components.news.activity.items.tiles.TrendingPeopleTileItem;
import com.cytaza.android.daily.app.components.news.models.LoadMoreIndicatorModel;
import com.cytaza.android.daily.app.components.news.widget.AskQuestionView;
import com.cytaza.android.daily.app.components.news.widget.DocumentViewerView;
import com.cytaza.android.daily.app.components.news.widget.RootGroupBannerTilesView;
import com.cytaza.android.daily.app.components.news.widget.TrendingPeopleView;
import com.cytaza.android.daily.app.components.news.widget.carousel.CarouselView;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.LoadMoreEvent;
import com.cytaza.android.daily.common.services.entities.jiveN.Activity;
import com.cytaza.android.daily.common.services.entities.jiveN.AnnouncementData;
import com.cytaza.android.daily.common.services.entities.jiveN.NPagination;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.TileType;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.base.Size;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.LeaderBoardTileData;
import com.cytaza.android.daily.databinding.LoadMoreItemBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StreamPostsAdapter extends RecyclerView.Adapter<StreamPostViewHolder> {

    /**
     * A single reused instance; rebuildItemList adds it only while it reports itself present and
     * showAnnouncements is true.
     */
    private final AnnouncementItem announcementItem = new AnnouncementItem();
    /**
     * Placed before the posts; only setTiles fills it, and it clears the list first.
     */
    private final List<StreamPostItem> topTiles = new ArrayList<>();
    /**
     * Placed after the posts and after the load-more row, so it sits at the very end of the list.
     */
    private final List<StreamPostItem> bottomTiles = new ArrayList<>();
    /**
     * Replaced or extended by setPosts; its order must match the list positions, since
     * increaseCommentCount counts through it to find a row's position.
     */
    private final List<PostListItem> postListItems = new ArrayList<>();
    /**
     * A single instance, added to the list only while hasNext is true.
     */
    private final LoadMoreItem loadMoreItem = new LoadMoreItem();
    /**
     * Shared by every load-more binding made in onCreateViewHolder, so a state change here shows
     * in whichever load-more row is bound.
     */
    private final LoadMoreIndicatorModel loadMoreIndicatorModel = new LoadMoreIndicatorModel();
    /**
     * Hides the text, shows progress and turns clicks off, so repeated taps post no further events
     * until setPosts resets all three fields.
     */
    private final View.OnClickListener loadMoreClickListener = v -> {
        loadMoreIndicatorModel.textVisibility.set(View.GONE);
        loadMoreIndicatorModel.progressVisibility.set(View.VISIBLE);
        loadMoreIndicatorModel.clickable.set(false);
        CommonModuleImpl.getInstance().getEventBus().postEvent(new LoadMoreEvent());
    };

    /**
     * Handed unchanged to every view holder the adapter creates.
     */
    private final boolean viewingPlace;
    /**
     * When true, every tile type goes into topTiles and bottomTiles stays empty.
     */
    private final boolean singleTileList;
    /**
     * Starts as an empty immutable list, so getItemCount is 0 before the first rebuild; each
     * rebuild swaps in a fresh ArrayList.
     */
    private List<StreamPostItem> streamPostItems = Collections.emptyList();
    private boolean showAnnouncements = true;
    /**
     * True when the last page given to setPosts had a non-empty next link.
     */
    private boolean hasNext;
    /**
     * Index of the first post row: 0 or 1 for the announcement plus the number of top tiles. With
     * the announcement shown and two top tiles it is 3.
     */
    private int firstPostListItemPosition;
    /**
     * Set on each holder when it is created and passed again on every bind, so a later
     * setGlobalSource reaches existing holders at their next bind.
     */
    private GlobalSource mGlobalSource;

    @SuppressWarnings("WeakerAccess")
    public StreamPostsAdapter(boolean viewingPlace, boolean singleTileList) {
        this.viewingPlace = viewingPlace;
        this.singleTileList = singleTileList;
    }

    public void setGlobalSource(GlobalSource globalSource) {
        mGlobalSource = globalSource;
    }

    @Override
    public StreamPostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StreamPostViewHolder holder = null;
        StreamPostItem.Type[] values = StreamPostItem.Type.values();
        if (viewType >= 0 && viewType < values.length) {
            switch (values[viewType]) {
                case STREAM_ANNOUNCEMENT:
                    AnnouncementsView announcementsView = new AnnouncementsView(parent.getContext());
                    holder = new StreamPostViewHolder(announcementsView, viewingPlace);
                    break;
                case STREAM_TILE_BANNER:
                    RootGroupBannerTilesView rootGroupBannerTilesView = new RootGroupBannerTilesView(parent.getContext());
                    holder = new StreamPostViewHolder(rootGroupBannerTilesView, viewingPlace);
                    break;
                case STREAM_TILE_CAROUSEL:
                    CarouselView carouselTilesView = new CarouselView(parent.getContext());
                    holder = new StreamPostViewHolder(carouselTilesView, viewingPlace);
                    break;
                case STREAM_TILE_TRENDING_PEOPLE:
                    TrendingPeopleView trendingPeopleView = new TrendingPeopleView(parent.getContext());
                    trendingPeopleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder = new StreamPostViewHolder(trendingPeopleView, viewingPlace);
                    break;
                case STREAM_TILE_CONTENT_LIST:
                case STREAM_TILE_HELPFUL_LINKS:
                case STREAM_TILE_LEADER_BOARD:
                case STREAM_TILE_LIST:
                    // Content-list, helpful-links, leader-board and list tiles share one layout: a
                    // RowsHolderView created with 5, wrapped in a TileHolderView, and the holder
                    // receives both views.
                    RowsHolderView rowsHolderView = new RowsHolderView(parent.getContext(), 5);
                    TileHolderView rowsWrappedView = new TileHolderView(parent.getContext());
                    rowsWrappedView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder = new StreamPostViewHolder(rowsWrappedView, rowsHolderView, viewingPlace);
                    break;
                // Built like the shared rows layout above but under its own view type, so
                // RecyclerView pools and recycles these holders apart from that group.
                case STREAM_TILE_LIST_FEATURED_PEOPLE:
                    RowsHolderView featureRowsHolderView = new RowsHolderView(parent.getContext(), 5);
                    TileHolderView featureRowsWrappedView = new TileHolderView(parent.getContext());
                    featureRowsWrappedView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder = new StreamPostViewHolder(featureRowsWrappedView, featureRowsHolderView, viewingPlace);
                    break;
                case STREAM_TILE_CUSTOM_HTML:
                    CustomHtmlWebView customHtmlView = new CustomHtmlWebView(parent.getContext());
                    TileHolderView customHtmlWrappedView = new TileHolderView(parent.getContext());
                    customHtmlWrappedView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder = new StreamPostViewHolder(customHtmlWrappedView, customHtmlView, viewingPlace);
                    break;
                case STREAM_TILE_DOCUMENT:
                    DocumentViewerView documentViewerView = new DocumentViewerView(parent.getContext());
                    documentViewerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder = new StreamPostViewHolder(documentViewerView, viewingPlace);
                    break;
                case STREAM_POST:
                    PostsListItemView view = new PostsListItemView(parent.getContext());
                    holder = new StreamPostViewHolder(view, viewingPlace);
                    break;
                case STREAM_LOAD_MORE:
                    // Inflated through data binding without attaching to parent, because
                    // RecyclerView attaches the row itself. The shared click listener and
                    // indicator model are bound here.
                    LoadMoreItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                            R.layout.load_more_item, parent, false);
                    binding.loadMore.setOnClickListener(loadMoreClickListener);
                    binding.setLoadMoreIndicator(loadMoreIndicatorModel);
                    holder = new StreamPostViewHolder(binding.getRoot(), viewingPlace);
                    break;
                case STREAM_TILE_ASK_QUESTION:
                    AskQuestionView askQuestionView = new AskQuestionView(parent.getContext());
                    askQuestionView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder = new StreamPostViewHolder(askQuestionView, viewingPlace);
                    break;
            }
        }
        if (holder != null) {
            holder.setGlobalSource(mGlobalSource);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(StreamPostViewHolder holder, int position) {
        // Binds the item at this position together with the current global source.
        holder.bindToItem(streamPostItems.get(position), mGlobalSource);
    }

    @Override
    public int getItemCount() {
        return streamPostItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the enum ordinal, which onCreateViewHolder turns back into a Type through the
        // index in values().
        return streamPostItems.get(position).getType().ordinal();
    }

    /**
     * Rebuilds the whole list, even when only the announcement row changes.
     */
    public void setAnnouncements(List<AnnouncementData> announcements) {
        announcementItem.setAnnouncements(announcements);
        rebuildItemList();
    }

    /**
     * Walks the models in order and sorts each into the top or bottom group. Tile types with no
     * case here are dropped. Example with singleTileList false: LIST, DOCUMENT, then a WIDE
     * CAROUSEL gives LIST on top (first tile), DOCUMENT at the bottom, and CAROUSEL on top because
     * it is wide.
     */
    public void setTiles(List<TileModel> tileModels) {
        topTiles.clear();
        bottomTiles.clear();
        boolean firstTileAdded = false;
        for (TileModel tileModel : tileModels) {
            TileType tileType = tileModel.getData().getTileType();
            switch (tileType) {
                case BANNER:
                    BannerTileItem bannerTileItem = new BannerTileItem(tileModel);
                    topTiles.add(bannerTileItem);
                    break;
                case CAROUSEL:
                    CarouselTileItem carouselTileItem = new CarouselTileItem(tileModel);
                    // && binds tighter than ||, so singleTileList alone is enough; otherwise a
                    // carousel goes on top when its definition exists and its size is WIDE. A wide
                    // carousel goes on top without setting firstTileAdded, so the next narrow tile
                    // can still go on top.
                    if (singleTileList || carouselTileItem.getTileModel().getDefinition() != null
                            && carouselTileItem.getTileModel().getDefinition().getSize() == Size.WIDE) {
                        topTiles.add(carouselTileItem);
                    } else if (!firstTileAdded) {
                        topTiles.add(carouselTileItem);
                        firstTileAdded = true;
                    } else {
                        bottomTiles.add(carouselTileItem);
                    }
                    break;
                case TRENDING_PEOPLE:
                    TrendingPeopleTileItem trendingPeopleTileItem = new TrendingPeopleTileItem(tileModel);
                    // Goes on top either when singleTileList is set or when it is the first
                    // non-wide tile; either way firstTileAdded becomes true, which changes nothing
                    // while singleTileList is set.
                    if (!isTopTileItem(firstTileAdded)) {
                        bottomTiles.add(trendingPeopleTileItem);
                    } else {
                        topTiles.add(trendingPeopleTileItem);
                        firstTileAdded = true;
                    }
                    break;
                case LEADER_BOARD:
                    // The data is cast to LeaderBoardTileData for this tile type. A leader board
                    // without monthly items is skipped completely and does not take the top slot;
                    // one that is kept gets its rankings assigned before placement.
                    if (((LeaderBoardTileData) tileModel.getData()).getMonthlyItems() != null) {
                        LeaderBoardTileItem leaderBoardTileItem = new LeaderBoardTileItem(tileModel);
                        leaderBoardTileItem.assignRankings();
                        if (!isTopTileItem(firstTileAdded)) {
                            bottomTiles.add(leaderBoardTileItem);
                        } else {
                            topTiles.add(leaderBoardTileItem);
                            firstTileAdded = true;
                        }
                    }
                    break;
                case CUSTOM_HTML:
                    // Custom HTML tiles are kept only when TileType.isSupportedType accepts the
                    // type; a rejected tile is dropped and leaves the top slot open.
                    if (TileType.isSupportedType(tileType)) {
                        CustomHtmlTileItem customHtmlTileItem = new CustomHtmlTileItem(tileModel);
                        if (!isTopTileItem(firstTileAdded)) {
                            bottomTiles.add(customHtmlTileItem);
                        } else {
                            topTiles.add(customHtmlTileItem);
                            firstTileAdded = true;
                        }
                    }
                    break;
                case ASK_QUESTION:
                    AskQuestionTileItem askQuestionTileItem = new AskQuestionTileItem(tileModel);
                    // Same placement rule as for carousels: wide or single-list tiles go on top
                    // without taking the first-tile slot.
                    if (singleTileList || askQuestionTileItem.getTileModel().getDefinition() != null
                            && askQuestionTileItem.getTileModel().getDefinition().getSize() == Size.WIDE) {
                        topTiles.add(askQuestionTileItem);
                    } else if (!firstTileAdded) {
                        topTiles.add(askQuestionTileItem);
                        firstTileAdded = true;
                    } else {
                        bottomTiles.add(askQuestionTileItem);
                    }
                    break;
                case DOCUMENT:
                    DocumentViewerTileItem documentViewerTileItem = new DocumentViewerTileItem(tileModel);
                    if (!isTopTileItem(firstTileAdded)) {
                        bottomTiles.add(documentViewerTileItem);
                    } else {
                        topTiles.add(documentViewerTileItem);
                        firstTileAdded = true;
                    }
                    break;
                case LIST:
                    ListTileItem listTileItem = new ListTileItem(tileModel);
                    if (!isTopTileItem(firstTileAdded)) {
                        bottomTiles.add(listTileItem);
                    } else {
                        topTiles.add(listTileItem);
                        firstTileAdded = true;
                    }
                    break;
                case CONTENT_LIST:
                    ContentListTileItem contentListTileItem = new ContentListTileItem(tileModel);
                    if (!isTopTileItem(firstTileAdded)) {
                        bottomTiles.add(contentListTileItem);
                    } else {
                        topTiles.add(contentListTileItem);
                        firstTileAdded = true;
                    }
                    break;
                case HELPFUL_LINKS:
                    HelpfulLinksTileItem helpfulLinksTileItem = new HelpfulLinksTileItem(tileModel);
                    if (!isTopTileItem(firstTileAdded)) {
                        bottomTiles.add(helpfulLinksTileItem);
                    } else {
                        topTiles.add(helpfulLinksTileItem);
                        firstTileAdded = true;
                    }
                    break;

            }
        }
        rebuildItemList();
    }

    /**
     * True when every tile goes on top, or when no tile has taken the top slot yet.
     */
    private boolean isTopTileItem(boolean firstTileAdded) {
        return singleTileList || !firstTileAdded;
    }

    /**
     * Sets hasNext from the page's next link and returns the load-more indicator to its idle,
     * clickable state. With append false the posts are replaced; with append true they are added
     * on, so 20 existing posts plus a 10-item page gives 30.
     */
    public void setPosts(NPagination<Activity> activityEntitiesPage, boolean append) {
        hasNext = !TextUtils.isEmpty(activityEntitiesPage.getNext());
        loadMoreIndicatorModel.textVisibility.set(View.VISIBLE);
        loadMoreIndicatorModel.progressVisibility.set(View.GONE);
        loadMoreIndicatorModel.clickable.set(true);
        if (!append) {
            postListItems.clear();
        }
        // Each Activity on the page becomes one post row, in page order.
        for (Activity activity : activityEntitiesPage.getData()) {
            PostListItem postListItem = new PostListItem(activity);
            postListItems.add(postListItem);
        }
        rebuildItemList();
    }

    /**
     * Order is announcement (if present and shown), top tiles, posts, load-more (if hasNext),
     * bottom tiles. Example: announcement shown, one top tile, three posts, hasNext, two bottom
     * tiles gives positions 0 announcement, 1 tile, 2 to 4 posts, 5 load-more, 6 and 7 bottom
     * tiles, and firstPostListItemPosition 2. The whole data set is reported as changed.
     */
    private void rebuildItemList() {
        streamPostItems = new ArrayList<>();
        if (announcementItem.isPresent() && showAnnouncements) {
            streamPostItems.add(announcementItem);
        }
        streamPostItems.addAll(topTiles);
        firstPostListItemPosition = streamPostItems.size();
        streamPostItems.addAll(postListItems);
        if (hasNext) {
            streamPostItems.add(loadMoreItem);
        }
        streamPostItems.addAll(bottomTiles);
        notifyDataSetChanged();
    }

    /**
     * Only hides or shows the announcement row; the announcement data stays in announcementItem.
     */
    public void setShowAnnouncements(boolean shouldShow) {
        showAnnouncements = shouldShow;
        rebuildItemList();
    }

    /**
     * Static, so it is shared by every adapter instance; increaseCommentCount reads it and then
     * resets it to null.
     */
    static String postIdToChange;

    /**
     * Counts positions from the first post row until a post's content id matches postIdToChange,
     * adds one to that post's reply count in place, then refreshes that position. With the first
     * post at 2 and the match on the third post, position 4 is refreshed. When the id is null
     * position firstPostListItemPosition is refreshed, and when no post matches it is
     * firstPostListItemPosition plus the number of posts.
     */
    public void increaseCommentCount() {
        int viewPosition = firstPostListItemPosition;
        if (postIdToChange != null) {
            for (PostListItem item : postListItems) {
                Activity activity = item.getActivity();
                // equals is called on the activity's content id, so each post must have one, and
                // the match must be exact.
                if (activity.getContentId().equals(postIdToChange)) {
                    activity.getJiveExtension().setReplyCount(activity.getJiveExtension().getReplyCount() + 1);
                    break;
                }
                viewPosition++;
            }
        }
        // Cleared before the refresh, so a later call without a new id changes no count.
        postIdToChange = null;
        notifyItemChanged(viewPosition);
    }

    /**
     * Empties announcements, tiles and posts, and clears hasNext so the load-more row goes too.
     * showAnnouncements and the load-more indicator state are left as they were.
     */
    public void clearAll() {
        announcementItem.setAnnouncements(Collections.emptyList());
        topTiles.clear();
        bottomTiles.clear();
        postListItems.clear();
        hasNext = false;
        rebuildItemList();
    }
}
