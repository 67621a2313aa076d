/*
 * Row view for a helpful-links tile item, which is either a person or a link. With a user id,
 * initView shows a rounded avatar from the people avatar endpoint, and a tap opens that user's
 * profile. Without one, it shows the item's icon image, or hides the image area when there is no
 * icon URL, and a tap opens the item's action URL. initView and onClick use the same user-id null
 * check, so each row's look matches its click target.
 */
package com.cytaza.android.daily.app.components.about.channel.channelN.tiles.items;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.HelpfulLinksContentItem;

public class HelpfulLinksTileItemView extends TileItemView<HelpfulLinksContentItem> {

    public HelpfulLinksTileItemView(Context context) {
        super(context);
    }

    @Override
    public void initView(HelpfulLinksContentItem itemContent) {

        if(itemContent.getUserId() != null){
            mAvatar.setVisibility(VISIBLE);
            mIconImageView.setVisibility(GONE);
            mAvatar.setRounded(true);
            // The URL is base URL + "/api/core/v3/people/" + user id + "/avatar"; for example,
            // user id 42 gives <base>/api/core/v3/people/42/avatar.
            mAvatar.loadAvatar(DailyCommonModuleServiceImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl() + "/api/core/v3/people/" + itemContent.getUserId() + "/avatar",itemContent.getText(),false, ImageSpecs.AVATAR_LARGE );
            mName.setText(itemContent.getText());
            // The description is parsed from HTML to plain text, and a blank one hides the info
            // line.
            setInfoTextAndVisibility(itemContent.getDescription(),true);
            // Tapping the avatar opens the same profile as tapping the row.
            setAvatarOnClickListener(itemContent.getUserId());
        }else{
            mAvatar.setVisibility(GONE);
            mIconImageView.setVisibility(VISIBLE);
            String iconUrl = itemContent.getIconUrl();
            // A null or empty icon URL hides the whole image wrapper, not only the icon view.
            if(TextUtils.isEmpty(iconUrl)){
                mImageWrapper.setVisibility(GONE);
            }else {
                mImageWrapper.setVisibility(VISIBLE);
                CommonModuleImpl.getInstance().getImageHandler().loadBitmap(iconUrl).into(mIconImageView);
            }
            mName.setText(itemContent.getText());
            // An empty string always hides the info line for link items.
            setInfoTextAndVisibility("",false);
        }
    }

    @Override
    public void onClick(View v) {
        if(mData.getUserId() != null){
            DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new OpenUserProfileEvent(mData.getUserId(), getGlobalSource()));
        }else{
            // Link items need a non-null getAction(), or this tap throws.
            DailyCommonModuleServiceImpl.getInstance().getApiHandler().handleLinkClick(mData.getAction().getUrl(), getGlobalSource());
        }
    }

}
