/*
 * Binds the items of one list tile to RecyclerView rows. Each row view comes from
 * TileItemViewFactory, chosen from the tile data and its definition name. On bind, the row gets
 * the item at its position and a fixed global source, which its click handlers read when tapped.
 */
package com.cytaza.android.daily.app.components.about.channel.channelN;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cytaza.android.common.recycle.SmartViewHolder;
import com.cytaza.android.daily.app.components.about.channel.channelN.tiles.items.TileItemView;
import com.cytaza.android.daily.app.components.about.channel.channelN.tiles.items.TileItemViewFactory;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.base.TileDefinitionName;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.ListTileDataBase;

public class TileListAdapter extends RecyclerView.Adapter<SmartViewHolder<TileItemView>> {

    private ListTileDataBase mListTile;
    private TileDefinitionName mTileDefinitionName;

    protected TileListAdapter(ListTileDataBase listTile, TileDefinitionName tileDefinitionName) {
        mListTile = listTile;
        mTileDefinitionName = tileDefinitionName;
    }

    @Override
    public SmartViewHolder<TileItemView> onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is built from the same tile and definition name.
        return new SmartViewHolder<>(TileItemViewFactory.createTileItemView(parent.getContext(), mListTile, mTileDefinitionName));
    }

    @Override
    public void onBindViewHolder(SmartViewHolder<TileItemView> holder, int position) {
        // Positions at or past the tile's reported size are skipped. Items are read through
        // getItems(), so this guard relies on getSize() not exceeding that list's length.
        if (getItemCount() > position) {
            holder.getDataView().setData(mListTile.getItems().get(position));
            // Set after setData, so initView runs before the source changes; listeners read it
            // only at click time, so they still see this value.
            holder.getDataView().setGlobalSource(GlobalSource.PLACE_HOME_TAB_VIEW_ALL_SCREEN);
        }
    }

    @Override
    public int getItemCount() {
        // The count is the tile's own size value, not getItems().size().
        return mListTile.getSize();
    }
}
