/*
 * Binds one item of the activity stream to the view a RecyclerView row holds, and the item's type
 * decides the work. Announcement, banner, carousel, trending-people, ask-question, document and
 * post items hand their model straight to itemView, cast to the matching widget. Content-list,
 * helpful-links, list and leader-board tiles build one child view per data entry. They put those
 * views in the RowsHolderView passed as container and set up itemView as a TileHolderView with a
 * shared view-all listener. Custom HTML tiles load into a CustomHtmlWebView container.
 * setGlobalSource has to be called before binding these tile lists, because their child views read
 * the stored source rather than the one passed to bindToItem.
 */
package com.cytaza.android.daily.app.components.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.PostsListItemView;
import com.cytaza.android.daily.app.components.about.channel.channelN.TileListActivity;
import com.cytaza.android.daily.app.components.about.channel.channelN.tiles.items.ContentListTileItemView;
import com.cytaza.android.daily.app.components.about.channel.channelN.tiles.items.HelpfulLinksTileItemView;
import com.cytaza.android.daily.app.components.about.channel.channelN.tiles.items.LeaderBoardTileItemView;
import com.cytaza.android.daily.app.components.about.channel.channelN.tiles.items.ListTileItemView;
import com.cytaza.android.daily.app.components.about.channel.channelN.tiles.items.TileItemView;
import com.cytaza.android.daily.app.components.about.channel.channelN.tiles.items.TileItemViewFactory;
import com.cytaza.android.daily.app.components.explore.find.CustomHtmlWebView;
import com.cytaza.android.daily.app.components.explore.find.RowsHolderView;
import com.cytaza.android.daily.app.components.explore.find.TileHolderView;
import com.cytaza.android.daily.app.components.news.activity.items.AnnouncementItem;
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
import com.cytaza.android.daily.app.components.news.widget.AskQuestionView;
import com.cytaza.android.daily.app.components.news.widget.DocumentViewerView;
import com.cytaza.android.daily.app.components.news.widget.RootGroupBannerTilesView;
import com.cytaza.android.daily.app.components.news.widget.TrendingPeopleView;
import com.cytaza.android.daily.app.components.news.widget.carousel.CarouselView;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.services.entities.jiveN.Activity;
import com.cytaza.android.daily.common.services.entities.jiveN.AnnouncementData;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.base.TileDefinition;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.base.TileDefinitionName;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.ContentListContentItem;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.HelpfulLinksContentItem;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.LeaderBoardContentItem;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.list.ListItem;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.ListTileDataBase;

import java.util.ArrayList;
import java.util.List;

public class StreamPostViewHolder extends RecyclerView.ViewHolder {

    private final boolean viewingPlace;
    /**
     * Extra view that some tile types place inside the TileHolderView: a RowsHolderView for list
     * tiles or a CustomHtmlWebView for custom HTML tiles. It is null from the two-argument
     * constructor, so those tile types need the three-argument one.
     */
    private final ViewGroup container;
    /**
     * Source handed to the list-tile child views; it stays null until setGlobalSource is called.
     */
    private GlobalSource mGlobalSource;

    public StreamPostViewHolder(View view, boolean viewingPlace) {
        this(view, null, viewingPlace);
    }

    public StreamPostViewHolder(View view, ViewGroup container, boolean viewingPlace) {
        super(view);
        this.container = container;
        this.viewingPlace = viewingPlace;
    }

    /**
     * item.getType() picks both the item subclass and the widget class that itemView is cast to,
     * so the holder must have been created with the view matching that type, or the cast throws
     * ClassCastException. Types without a case leave the view untouched.
     */
    public void bindToItem(StreamPostItem item, GlobalSource source) {
        switch (item.getType()) {
            case STREAM_ANNOUNCEMENT:
                List<AnnouncementData> announcements = ((AnnouncementItem) item).getAnnouncements();
                ((AnnouncementsView) itemView).setAnnouncements(announcements);
                break;
            case STREAM_TILE_BANNER:
                ((RootGroupBannerTilesView) itemView).setData(((BannerTileItem) item).getTileModel());
                break;
            case STREAM_TILE_CAROUSEL:
                ((CarouselView) itemView).setItems(((CarouselTileItem) item).getTileModel());
                break;
            case STREAM_TILE_TRENDING_PEOPLE:
                ((TrendingPeopleView) itemView).setData(((TrendingPeopleTileItem) item).getTileModel(), source);
                break;
            case STREAM_TILE_CONTENT_LIST:
                final ContentListTileItem contentListTileItem = (ContentListTileItem) item;

                // A fresh child view is built for every entry on each bind, and setupListTile
                // drops the old ones first, so a recycled holder never keeps rows from a previous
                // tile.
                List<ContentListTileItemView> contentTileViews = new ArrayList<ContentListTileItemView>();
                for (ContentListContentItem contentItem : contentListTileItem.getTileModel().getData().getItems()) {
                    ContentListTileItemView tileItemView = new ContentListTileItemView(itemView.getContext());
                    tileItemView.setData(contentItem);
                    tileItemView.setGlobalSource(mGlobalSource);
                    contentTileViews.add(tileItemView);
                }
                setupListTile((RowsHolderView) container, contentListTileItem.getTileModel(), contentTileViews);
                break;
            case STREAM_TILE_HELPFUL_LINKS:
                final HelpfulLinksTileItem helpfulLinksTileItem = (HelpfulLinksTileItem) item;
                List<HelpfulLinksTileItemView> linkTileViews = new ArrayList<HelpfulLinksTileItemView>();
                for (HelpfulLinksContentItem contentItem : helpfulLinksTileItem.getTileModel().getData().getItems()) {
                    HelpfulLinksTileItemView tileItemView = new HelpfulLinksTileItemView(itemView.getContext());
                    tileItemView.setData(contentItem);
                    tileItemView.setGlobalSource(mGlobalSource);
                    linkTileViews.add(tileItemView);
                }
                setupListTile((RowsHolderView) container, helpfulLinksTileItem.getTileModel(), linkTileViews);
                break;
            case STREAM_TILE_LIST:
                final ListTileItem listTileItem = (ListTileItem) item;

                List<ListTileItemView> tileViews = new ArrayList<ListTileItemView>();
                for (ListItem contentItem : listTileItem.getTileModel().getData().getItems()) {
                    // Each list row view also gets the tile's definition name, which is UNKNOWN if
                    // the model has no definition.
                    ListTileItemView tileItemView = new ListTileItemView(
                            itemView.getContext(),
                            getTileDefinitionName(listTileItem.getTileModel()));
                    tileItemView.setData(contentItem);
                    tileItemView.setGlobalSource(mGlobalSource);
                    tileViews.add(tileItemView);
                }
                setupListTile((RowsHolderView) container, listTileItem.getTileModel(), tileViews);
                break;
            case STREAM_TILE_LEADER_BOARD:
                final LeaderBoardTileItem leaderBoardTileItem = (LeaderBoardTileItem) item;
                List<LeaderBoardTileItemView> leaderBoardTileViews = new ArrayList<LeaderBoardTileItemView>();
                // Only the monthly ranking is turned into rows in the stream.
                for (LeaderBoardContentItem contentItem : leaderBoardTileItem.getTileModel().getData().getMonthlyItems()) {
                    LeaderBoardTileItemView tileItemView = new LeaderBoardTileItemView(itemView.getContext());
                    tileItemView.setData(contentItem);
                    tileItemView.setGlobalSource(mGlobalSource);
                    leaderBoardTileViews.add(tileItemView);
                }
                setupListTile((RowsHolderView) container, leaderBoardTileItem.getTileModel(), leaderBoardTileViews);
                break;
            case STREAM_TILE_CUSTOM_HTML:
                final CustomHtmlTileItem customHtmlTileItem = (CustomHtmlTileItem) item;

                final TileHolderView tileHolderView = (TileHolderView) itemView;
                // For custom HTML tiles the container is the web view, loaded with the tile item's
                // URL and the tile message.
                CustomHtmlWebView webView = (CustomHtmlWebView) container;
                webView.init(customHtmlTileItem.getTileModel().getData().getItem().getUrl(),
                        customHtmlTileItem.getTileModel().getData().getMessage());
                tileHolderView.setContainer(webView);
                // Passes an empty title, no view-all text, listener or empty message, and zero or
                // null for the other arguments, setting only the gray background. The title is
                // then hidden and the tile marked fully loaded, since the web view supplies all
                // the content.
                tileHolderView.setup("", 0, null,
                        "", 0, 0, null, R.color.theme_background_gray, 0);
                tileHolderView.hideTitle();
                tileHolderView.showFullyLoaded();
                break;
            case STREAM_TILE_ASK_QUESTION:
                final AskQuestionTileItem askQuestionTileItem = (AskQuestionTileItem) item;
                ((AskQuestionView) itemView).setData(askQuestionTileItem.getTileModel(), source);
                break;
            case STREAM_TILE_DOCUMENT:
                final DocumentViewerTileItem documentTileItem = (DocumentViewerTileItem) item;
                ((DocumentViewerView) itemView).setData(documentTileItem.getTileModel(), source);
                break;
            case STREAM_POST:
                Activity activity = ((PostListItem) item).getActivity();
                ((PostsListItemView) itemView).setData(activity, true, true, true, true, source);
                break;
        }
    }

    public void setGlobalSource(GlobalSource globalSource) {
        mGlobalSource = globalSource;
    }

    /**
     * One listener per holder is reused for every bind; setupListTile points it at the current
     * tile, so a tap always opens the tile most recently bound here.
     */
    private final OnViewAllClickListener onViewAllClickListener = new OnViewAllClickListener();

    private void setupListTile(RowsHolderView rowsHolderView,
                               final TileModel<? extends ListTileDataBase> listTileModel,
                               List<? extends TileItemView> tileViews) {
        // Clearing before adding keeps rows from an earlier bind out of the recycled holder.
        rowsHolderView.removeAllItems();
        rowsHolderView.addItems(tileViews);

        TileHolderView tileHolderView = (TileHolderView) itemView;
        tileHolderView.setContainer(rowsHolderView);
        onViewAllClickListener.setTile(listTileModel);
        tileHolderView.setup(listTileModel.getData().getTitle(),
                R.string.find_view_all,
                onViewAllClickListener,
                listTileModel.getEmptyMessage(),
                0,
                0,
                null,
                R.color.theme_background_gray, 0);

        // itemCount is the tile's total size, and visibleItemCount starts at the row holder's
        // maximum; for example, 8 entries with a maximum of 5 gives setState(8, 5).
        int itemCount = listTileModel.getData().getSize();
        int visibleItemCount = rowsHolderView.getMaxItemCount();

        // Show one item fewer than available so "view all" always appears
        if (shouldAlwaysShowViewAll(listTileModel)) {
            // For trending content the maximum is replaced rather than capped: 8 entries give
            // setState(8, 7) whatever the row limit is.
            visibleItemCount = itemCount - 1;
        }

        tileHolderView.setState(itemCount, visibleItemCount);
    }

    private static class OnViewAllClickListener implements View.OnClickListener {

        private TileModel<? extends ListTileDataBase> mListTileModel;

        @Override
        public void onClick(View v) {
            // Only tiles that TileItemViewFactory supports open TileListActivity, which receives
            // the tile id; for any other tile the tap does nothing.
            if (TileItemViewFactory.isTileSupported(mListTileModel.getData())) {
                ActivityUtils.startActivity(TileListActivity.createIntentWithParams(
                        v.getContext(), mListTileModel.getId()));
            }
        }

        public void setTile(TileModel<? extends ListTileDataBase> tile) {
            mListTileModel = tile;
        }

    }

    private static boolean shouldAlwaysShowViewAll(TileModel<? extends ListTileDataBase> tile) {
        // True only for TRENDING_CONTENT tiles; a tile without a definition counts as UNKNOWN and
        // keeps the default visible count.
        return getTileDefinitionName(tile) == TileDefinitionName.TRENDING_CONTENT;
    }

    public static TileDefinitionName getTileDefinitionName(TileModel<? extends ListTileDataBase> tile) {
        // UNKNOWN is the fallback, so a tile model without a definition still yields a name
        // instead of failing on the lookup.
        TileDefinitionName tileName = TileDefinitionName.UNKNOWN;

        TileDefinition tileDefinition = tile.getDefinition();
        if (tileDefinition != null) {
            tileName = tileDefinition.getDefinitionName();
        }

        return tileName;
    }

}
