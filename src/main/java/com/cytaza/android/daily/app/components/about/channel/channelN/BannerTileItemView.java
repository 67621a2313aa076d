/*
 * Shows a banner content item as a clickable tile. The constructor hides the inherited image and
 * text areas and turns on the banner container. initView fills the banner image and title from the
 * item. A click passes the item's action URL and the tile's global source to the API handler's
 * link handling.
 */
package com.cytaza.android.daily.app.components.about.channel.channelN;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.channel.channelN.tiles.items.TileItemView;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.BannerContentItem;

/**
 * A tile item view showing a banner content item.
 */
public final class BannerTileItemView extends TileItemView<BannerContentItem> implements View.OnClickListener {

    public BannerTileItemView(Context context) {
        super(context);

        // The standard image and text parts are hidden so that only the banner container shows in
        // this tile.
        mImageWrapper.setVisibility(GONE);
        mTxtContainer.setVisibility(GONE);

        tileBannerContainer.setVisibility(VISIBLE);
        tileBannerContainer.setClickable(true);
        tileBannerContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        DailyCommonModuleServiceImpl.getInstance().getApiHandler().handleLinkClick(mData.getActionUrl(), getGlobalSource());
    }

    @Override
    public void initView(BannerContentItem data) {
        bannerImage.setVisibility(VISIBLE);

        setBackgroundColor(AndroidUtils.getColor(R.color.theme_background_dark_gray));
        // With no thumbnail the banner image is left without a loaded picture, although it is
        // still made visible.
        if(data.getThumb() != null) {
            bannerImage.loadImage(data.getThumb(), ImageSpecs.WEBVIEW_IMAGE);
        }

        // An empty title leaves the banner title's text unchanged.
        if (!TextUtils.isEmpty(data.getTitle())) {
            bannerTitle.setText(data.getTitle());
        }
    }
}
