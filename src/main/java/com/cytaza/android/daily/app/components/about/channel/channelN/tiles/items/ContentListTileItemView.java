/*
 * Row view for a content-list tile item. It shows the item's content-type icon instead of an
 * avatar, with the item text as the name and an info line below. A tap opens the item's URL
 * through the API handler.
 */
package com.cytaza.android.daily.app.components.about.channel.channelN.tiles.items;

import android.content.Context;
import android.view.View;

import com.cytaza.android.common.StringUtils;
import com.cytaza.android.daily.app.components.news.widget.mention.PlaceUtils;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.ContentListContentItem;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public class ContentListTileItemView extends TileItemView<ContentListContentItem> {

    public ContentListTileItemView(Context context) {
        super(context);
    }

    @Override
    public void initView(ContentListContentItem itemContent) {
        mAvatar.setVisibility(GONE);
        mIconImageView.setVisibility(VISIBLE);
        mIconImageView.showContentTypeFromString(itemContent.getJiveIconClasses());
        mName.setText(itemContent.getText());
        String info = itemContent.getInfo();
        // Empty or whitespace-only info falls back to the channel-blog place name, shown as-is
        // without HTML parsing.
        if (StringUtils.isEmptyOrWhitespace(info)) {
            setInfoTextAndVisibility(PlaceUtils.getPlaceName(EntityType.N_CHANNEL_BLOG), false);
        } else {
            setInfoTextAndVisibility(info, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Reads mData, which TileItemView.setData stores before initView runs.
        DailyCommonModuleServiceImpl.getInstance().getApiHandler().handleLinkClick(mData.getUrl(), getGlobalSource());
    }
}
