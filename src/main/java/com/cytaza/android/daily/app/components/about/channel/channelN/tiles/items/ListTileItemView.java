/*
 * Row view for a generic list-tile item, configured by the tile's definition name. initView shows
 * an avatar when the item has a user id, otherwise a place-type icon when the content type maps to
 * a place, otherwise an icon from the item's icon class. onClick checks the same cases in the same
 * order and opens a user profile, a channel profile filtered to that place, or the item's URL. The
 * description line appears only for trending-content and super-list tiles.
 */
package com.cytaza.android.daily.app.components.about.channel.channelN.tiles.items;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.app.components.news.widget.mention.PlaceUtils;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenChannelProfileEvent;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.base.TileDefinitionName;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.list.ListItem;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public class ListTileItemView extends TileItemView<ListItem> {

    /**
     * Given once at construction; it decides whether initView shows the link description.
     */
    private TileDefinitionName mTileDefinitionName;
    /**
     * Hides the inherited mData; initView writes this copy and onClick reads it, separately from
     * the parent's field that setData fills.
     */
    private ListItem mData;

    public ListTileItemView(Context context, TileDefinitionName tileDefinitionName) {
        super(context);
        mTileDefinitionName = tileDefinitionName;
    }

    @Override
    public void initView(ListItem itemContent) {
        mData = itemContent;
        // TextUtils.isEmpty treats null and "" alike, so either one means the item is not a
        // person.
        if(TextUtils.isEmpty(mData.getUserId())){
            mAvatar.setVisibility(GONE);
            mIconImageView.setVisibility(VISIBLE);
            // A null result means the content-type code is not a place type, so the icon comes
            // from the icon-class string instead.
            EntityType entityType = PlaceUtils.getPlaceTypeFromCode(itemContent.getContentType());
            if(entityType != null) {
                mIconImageView.showPlaceType(entityType);
            } else {
                mIconImageView.showContentTypeFromString(itemContent.getIconClass());
            }
        }else{
            mAvatar.setVisibility(VISIBLE);
            mAvatar.setRounded(true);
            // The avatar URL is base URL + "/api/core/v3/people/" + user id + "/avatar", with the
            // item name passed alongside it.
            mAvatar.loadAvatar(DailyCommonModuleServiceImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl() +
                    "/api/core/v3/people/" + itemContent.getUserId() + "/avatar", itemContent.getName(), false, ImageSpecs.AVATAR_LARGE );
            mIconImageView.setVisibility(GONE);
        }
        mName.setText(itemContent.getName());
        // The link description is parsed from HTML. It is hidden when empty or when the definition
        // is neither TRENDING_CONTENT nor SUPER_LIST.
        if(!TextUtils.isEmpty(itemContent.getLinkDescription()) && (
                mTileDefinitionName == TileDefinitionName.TRENDING_CONTENT ||
                        mTileDefinitionName == TileDefinitionName.SUPER_LIST)
                ) {
            setInfoTextAndVisibility(itemContent.getLinkDescription(), true);
        } else {
            setInfoTextAndVisibility("", false);
        }

    }

    @Override
    public void onClick(View v) {
        if(!TextUtils.isEmpty(mData.getUserId())){
            // Always reports PLACE_TILE_PAGE_TAB as the source rather than getGlobalSource(), and
            // posts through the common module's bus.
            CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenUserProfileEvent(mData.getUserId(), GlobalSource.PLACE_TILE_PAGE_TAB));
        } else {
            // The same place-type test as in initView, so rows showing a place icon open a channel
            // profile.
            if(PlaceUtils.getPlaceTypeFromCode(mData.getContentType()) != null) {
                // The filter string is "?filter=entityDescriptor(" + content type + "," +
                // container id + ")"; for example, type 7 and container 55 give
                // ?filter=entityDescriptor(7,55).
                DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(
                        new OpenChannelProfileEvent("?filter=entityDescriptor("+ mData.getContentType()+ ","+mData.getContainerId()+ ")", getGlobalSource()));
            } else {
                // Neither a person nor a place, so the item's URL goes to the API handler.
                DailyCommonModuleServiceImpl.getInstance().getApiHandler().handleLinkClick(mData.getUrl(), getGlobalSource());
            }
        }
    }

}
