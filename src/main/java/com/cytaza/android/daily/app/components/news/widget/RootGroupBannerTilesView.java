/*
 * Shows a white, vertical card that lists up to five banner tiles from a tile model. It also shows
 * a "view all" link that opens the full tile list, and an empty-state text when there are no
 * items. The constructors inflate the data-bound layout through init, and setData must then be
 * called to fill it. Each setData call clears the rows, sets which of the link, list and empty
 * text are visible, and inflates one row for each shown item.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.channel.channelN.TileListActivity;
import com.cytaza.android.daily.app.components.news.models.RootBannerTileItemBindingModel;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.BannerContentItem;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.BannerTileData;
import com.cytaza.android.daily.databinding.BannerTileRootItemViewBinding;
import com.cytaza.android.daily.databinding.RootGroupBannerTilesViewBinding;

import java.util.List;

public class RootGroupBannerTilesView extends LinearLayout {

    // Number of banner tiles shown inline; beyond this the "view all" link appears
    private static final int MAX_VISIBLE_ITEMS = 5;

    /**
     * Stored by setData; the click listener uses the parameter captured at that call rather than
     * this field.
     */
    private TileModel<BannerTileData> mBannerTileModel;

    /**
     * Binding for the root layout that init attaches to this view; every other method reaches
     * child views through it.
     */
    private RootGroupBannerTilesViewBinding binding;

    public RootGroupBannerTilesView(Context context) {
        // Passes no attributes and default style 0, so every instance goes through the
        // three-argument constructor and runs init.
        this(context, null, 0);
    }

    public RootGroupBannerTilesView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated layout becomes a child of this LinearLayout, and
        // the binding keeps references to its views.
        binding = DataBindingUtil.inflate(inflater, R.layout.root_group_banner_tiles_view, this, true);
        setOrientation(LinearLayout.VERTICAL);
        // At construction the view spans the full width and wraps its height.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.WHITE);
    }

    public void setData(final TileModel<BannerTileData> bannerTileModel) {
        mBannerTileModel = bannerTileModel;

        // The listener is replaced on each call and captures this call's model, so the id is read
        // from the latest model only when the link is clicked.
        binding.viewAllTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = TileListActivity.createIntentWithParams(getContext(), bannerTileModel.getId());
                ActivityUtils.startActivity(intent);
            }
        });

        // Clearing first stops repeated setData calls from stacking rows. If the model is null,
        // the container stays empty and the visibilities keep their previous state.
        binding.linearContainer.removeAllViews();

        if (bannerTileModel != null) {
            List<BannerContentItem> items = bannerTileModel.getData().getItems();

            // The link shows only when there are more items than rows. For example, 7 items give 5
            // rows plus the link, while exactly 5 items give 5 rows and no link. INVISIBLE keeps
            // the link's space in the layout.
            boolean isOverMaxItems = (items != null && items.size() > MAX_VISIBLE_ITEMS);

            binding.viewAllTxt.setVisibility(isOverMaxItems ? View.VISIBLE : View.INVISIBLE);

            // A null or empty list hides the container and shows the empty-state text instead.
            boolean showBannerTiles = items != null && !items.isEmpty();

            setContentView(showBannerTiles);

            if (showBannerTiles) {
                // Loops over the smaller of the item count and the cap; for example, 3 items give
                // 3 rows.
                int maxItems = Math.min(items.size(), MAX_VISIBLE_ITEMS);

                for (int i = 0; i < maxItems; i++) {
                    // attachToRoot is true, so each row is added to the container at once and
                    // already carries LinearLayout params, which is why the cast on the next line
                    // holds.
                    BannerTileRootItemViewBinding bannerTileRootItemBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.banner_tile_root_item_view, binding.linearContainer, true);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bannerTileRootItemBinding.getRoot().getLayoutParams();
                    // A bottom margin only, which spaces the stacked rows; the params object is
                    // changed in place on the attached row.
                    lp.setMargins(0, 0, 0, AndroidUtils.marginX2);

                    bannerTileRootItemBinding.container.setBackgroundResource(R.drawable.selector_view_rect);
                    bannerTileRootItemBinding.container.setClickable(true);

                    bannerTileRootItemBinding.setBannerTile(new RootBannerTileItemBindingModel(items.get(i)));
                }
            }
        }
    }

    /**
     * Exactly one of the empty text and the container is visible; GONE also frees the hidden
     * view's space.
     */
    private void setContentView(boolean showBannerTiles) {
        binding.emptyBannerTextView.setVisibility(showBannerTiles ? GONE : VISIBLE);
        binding.linearContainer.setVisibility(showBannerTiles ? VISIBLE : GONE);
    }
}
