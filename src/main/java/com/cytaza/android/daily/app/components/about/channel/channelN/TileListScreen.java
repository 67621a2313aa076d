/*
 * Shows the full list for one tile, whose id comes from the hosting activity's "tileId" intent
 * extra. onCreate looks the tile up through the tiles data handler and, if it is found, setData
 * builds a TileListAdapter from its list data. onEvent runs setData again when a TileLoadedEvent
 * arrives with the same id. For trending-content and recent-blog definitions, setData also starts
 * a REST call, and on success setDataToAdapter swaps in a TrendingContentAdapter holding the
 * returned posts. These paths share mTile and mRecyclerView, and the activity title follows the
 * tile's title unless the tile is a banner.
 */
package com.cytaza.android.daily.app.components.about.channel.channelN;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.recycle.LineSeparator;
import com.cytaza.android.common.recycle.SmartViewHolder;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.widgets.ContentFollowableItemView;
import com.cytaza.android.daily.app.components.news.CommentsListItemView;
import com.cytaza.android.daily.app.components.news.StreamPostViewHolder;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.events.TileLoadedEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.TileType;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.base.TileDefinition;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.base.TileDefinitionName;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.ListTileDataBase;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;

import java.util.List;

import retrofit.client.Response;

public class TileListScreen extends ViewScreen implements AppContextEventSubscriber {
    private static final Logger log = LoggerManager.getLogger(CommentsListItemView.class);

    /**
     * Null when the intent has no extra; equals never matches null, so onEvent then ignores every
     * event.
     */
    private String mTileId;
    private RecyclerView mRecyclerView;
    /**
     * The tile last passed to setData; it is replaced on each call.
     */
    private TileModel mTile;

    public TileListScreen(Context context) {
        super(context);
    }

    public TileListScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TileListScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Bundle savedInstances) {
        setContentView(R.layout.tile_list_screen);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTileId = getActivity().getIntent().getStringExtra("tileId");
        // A null result leaves the list empty until onEvent receives a TileLoadedEvent for this
        // id.
        mTile = DailyContext.getContext().getTilesDataHandler().getTile(mTileId, false);

        if (mTile != null) {
            setData(mTile);
        }
    }

    /**
     * Runs from onCreate and from onEvent, so it can run several times on the same RecyclerView.
     * Each call sets a fresh layout manager and adapter and adds one more LineSeparator
     * decoration.
     */
    private void setData(TileModel tile) {
        mTile = tile;
        // The cast requires the tile data to be a ListTileDataBase; any other type throws
        // ClassCastException here.
        TileListAdapter adapter = new TileListAdapter((ListTileDataBase) mTile.getData(), StreamPostViewHolder.getTileDefinitionName(mTile));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new LineSeparator(R.drawable.default_line_separator, false, AndroidUtils.getDimension(R.dimen.general_margin_x3), 0));
        mRecyclerView.setAdapter(adapter);

        // For the two definitions below, the tile's own items show first and are replaced when the
        // REST result arrives. Other definitions, or a null definition, keep the TileListAdapter.
        TileDefinition tileDefinition = mTile.getDefinition();
        if (tileDefinition != null) {
            if (TileDefinitionName.TRENDING_CONTENT == tileDefinition.getDefinitionName()) {
                // On failure it logs the error and shows a toast, and the TileListAdapter stays in
                // place.
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getTrendingContent(new RestCallback<Pagination<NPost>>() {
                    @Override
                    public void failure(RestError e) {
                        log.error(e.getErrorMessage());
                        AndroidUtils.makeToast(getActivity(), TileListScreen.this, AndroidUtils.getErrorMessage(e));
                    }

                    @Override
                    public void success(Pagination<NPost> signedNPostPagination, Response response) {
                        // setDataToAdapter does nothing for a null page or a null post list.
                        setDataToAdapter(signedNPostPagination);
                    }
                });
            } else if(TileDefinitionName.RECENT_BLOG == tileDefinition.getDefinitionName()) {
                // Same flow as the trending call, but for recent blogs.
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getRecentBlogs(new RestCallback<Pagination<NPost>>() {
                    @Override
                    public void failure(RestError e) {
                        log.error(e.getErrorMessage());
                        AndroidUtils.makeToast(getActivity(), TileListScreen.this, AndroidUtils.getErrorMessage(e));
                    }

                    @Override
                    public void success(Pagination<NPost> signedNPostPagination, Response response) {
                        setDataToAdapter(signedNPostPagination);
                    }
                });
            }
        }

        // Cleared first, so a banner tile ends with an empty title rather than a previous one.
        getActivity().setTitle("");
        if (mTile != null && mTile.getData().getTileType() != TileType.BANNER) {
            getActivity().setTitle(mTile.getData().getTitle());
        }
    }

    /**
     * Replaces the current adapter with one over the page's posts. A null page or a null data list
     * leaves the adapter as it was.
     */
    private void setDataToAdapter(Pagination<NPost> signedNPostPagination) {
        if (signedNPostPagination != null) {
            List<NPost> iterable = signedNPostPagination.getData();
            if (iterable != null) {
                TrendingContentAdapter adapter = new TrendingContentAdapter(iterable);
                mRecyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Only a matching tile id rebuilds the list. event.getTileId() must be non-null, because
     * equals is called on it.
     */
    public void onEvent(TileLoadedEvent event) {
        if (event.getTileId().equals(mTileId)){
            setData(event.getTile());
        }
    }

    /**
     * Adapter for posts returned by the trending-content or recent-blog calls. Each row is a
     * ContentFollowableItemView bound to one NPost, and the list is kept by reference, not copied.
     */
    private static class TrendingContentAdapter extends RecyclerView.Adapter<SmartViewHolder<ContentFollowableItemView>>{

        private final List<NPost> data;

        private TrendingContentAdapter(List<NPost> data) {
            this.data = data;
        }

        @Override
        public SmartViewHolder<ContentFollowableItemView> onCreateViewHolder(ViewGroup parent, int viewType) {
            ContentFollowableItemView view = new ContentFollowableItemView(parent.getContext());
            return new SmartViewHolder<>(view);
        }

        @Override
        public void onBindViewHolder(SmartViewHolder<ContentFollowableItemView> holder, int position) {
            holder.getDataView().setData(data.get(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * These lifecycle hooks do nothing for this screen.
     */
    @Override
    protected void onDestroy() {

    }

    @Override
    protected void onHide() {

    }

    @Override
    protected void onShow() {

    }
}
