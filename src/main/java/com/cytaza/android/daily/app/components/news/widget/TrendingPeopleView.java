/*
 * Shows a tile's trending people as a horizontally scrolling list inside a frame. init inflates
 * the data-bound layout and wires a horizontal LinearLayoutManager, the private adapter and an
 * item decoration to the list. It also binds the shared header model. setData pushes the same tile
 * data into both that model and the adapter. The adapter creates view holders, and each holder
 * wraps its item and the global source in a new person binding model. The decoration spaces the
 * rows using two dimension resources.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.models.TrendingPeopleBindingModel;
import com.cytaza.android.daily.app.components.news.models.TrendingPersonBindingModel;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.TrendingPeopleContentItem;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.TrendingPeopleTileData;
import com.cytaza.android.daily.databinding.TrendingPeopleViewBinding;
import com.cytaza.android.daily.databinding.TrendingPersonViewBinding;

import java.util.Collections;
import java.util.List;

public class TrendingPeopleView extends FrameLayout {

    public TrendingPeopleView(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    public TrendingPeopleView(Context context) {
        this(context, null, 0);
    }

    private void init(final Context context) {
        TrendingPeopleViewBinding binding = TrendingPeopleViewBinding.inflate(LayoutInflater.from(context), this, true);

        // Horizontal, not reversed: people appear left to right in adapter order.
        binding.trendingPeopleList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        binding.trendingPeopleList.setAdapter(adapter);
        // The decoration gets resource ids, not pixel values, with the outer padding first and the
        // separator second.
        binding.trendingPeopleList.addItemDecoration(new TrendingPeopleItemDecoration(R.dimen.trending_people_list_padding, R.dimen.trending_people_list_separator));

        binding.setModel(model);
    }

    /**
     * Field initializers run right after the super constructor and before init, so model and
     * adapter are already set when init uses them, even though they are declared below it.
     */
    private final TrendingPeopleBindingModel model = new TrendingPeopleBindingModel();

    public void setData(final TileModel<TrendingPeopleTileData> trendingPeopleTileModel, final GlobalSource globalSource) {
        // The tile model must be non-null, since getData is called on it for both the header model
        // and the adapter.
        model.setData(trendingPeopleTileModel.getData());
        adapter.setData(trendingPeopleTileModel.getData(), globalSource);
    }

    private final TrendingPeopleAdapter adapter = new TrendingPeopleAdapter();

    private static class TrendingPeopleAdapter extends RecyclerView.Adapter<TrendingPersonViewHolder> {

        /**
         * Starts as an empty list, so the adapter reports zero items until setData runs.
         */
        private List<TrendingPeopleContentItem> mTrendingPeopleContentItems = Collections.emptyList();
        private GlobalSource globalSource;

        @Override
        public TrendingPersonViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            TrendingPersonViewBinding binding = TrendingPersonViewBinding.inflate(inflater, viewGroup, false);
            return new TrendingPersonViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(final TrendingPersonViewHolder holder, final int position) {
            // Every bound item receives the global source stored by the latest setData call.
            holder.bind(mTrendingPeopleContentItems.get(position), globalSource);
        }

        @Override
        public int getItemCount() {
            return mTrendingPeopleContentItems.size();
        }

        public void setData(final TrendingPeopleTileData trendingPeopleTileData, final GlobalSource globalSource) {
            this.globalSource = globalSource;
            // The list is held as returned by getItems, which must not be null because
            // getItemCount calls size on it; notifyDataSetChanged then rebinds every row.
            mTrendingPeopleContentItems = trendingPeopleTileData.getItems();
            notifyDataSetChanged();
        }
    }

    private static class TrendingPeopleItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Dimension resource id added on each inner side of an item; two neighbours each add it,
         * so the visible gap between them is twice this value.
         */
        private final int separatorWidth;
        /**
         * Dimension resource id for the outer padding before the first item and after the last.
         */
        private final int endOffset;

        private TrendingPeopleItemDecoration(final int endOffset, final int separatorWidth) {
            this.endOffset = endOffset;
            this.separatorWidth = separatorWidth;
        }

        @Override
        public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
            int itemPosition = parent.getChildAdapterPosition(view);
            // Both ids are resolved to pixels on every call, because only the resource ids are
            // stored.
            int dpToPixels = parent.getContext().getResources().getDimensionPixelSize(endOffset);
            int separatorInPixels = parent.getContext().getResources().getDimensionPixelSize(separatorWidth);

            // Example with 3 items, padding P and separator S: item 0 gets left P and right S,
            // item 1 gets S on both sides, and item 2 gets left S and right P. A single item gets
            // P on both sides.
            if (itemPosition == 0) {
                outRect.left = dpToPixels;
            } else {
                outRect.left = separatorInPixels;
            }
            if (itemPosition == parent.getAdapter().getItemCount() - 1) {
                outRect.right = dpToPixels;
            } else {
                outRect.right = separatorInPixels;
            }
            // No vertical offset, so items keep the list's full height.
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }

    private static class TrendingPersonViewHolder extends RecyclerView.ViewHolder {

        private final TrendingPersonViewBinding binding;

        public TrendingPersonViewHolder(final TrendingPersonViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(final TrendingPeopleContentItem trendingPeopleContentItem, final GlobalSource globalSource) {
            // A new binding model is built on every bind, so a recycled holder shows its current
            // item.
            binding.setPerson(new TrendingPersonBindingModel(trendingPeopleContentItem, globalSource));
        }
    }
}
