/*
 * Row view for a leaderboard entry. It shows the rank number, a rounded user avatar from the
 * people avatar endpoint, the name and an HTML-parsed description. Tapping either the row or the
 * avatar opens the user's profile.
 */
package com.cytaza.android.daily.app.components.about.channel.channelN.tiles.items;

import android.content.Context;
import android.view.View;

import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.LeaderBoardContentItem;

public class LeaderBoardTileItemView extends TileItemView<LeaderBoardContentItem> {

    public LeaderBoardTileItemView(Context context) {
        super(context);
    }

    @Override
    public void initView(LeaderBoardContentItem itemContent) {
        mAvatar.setVisibility(VISIBLE);
        mIndex.setVisibility(VISIBLE);
        mIconImageView.setVisibility(GONE);
        // The rank is shown as given, with no offset; for example, index 3 shows "3".
        mIndex.setText(Integer.toString(itemContent.getIndex()));
        mAvatar.setRounded(true);
        // Uses the same avatar URL pattern as the other item views, with the user id inserted
        // between "/people/" and "/avatar".
        mAvatar.loadAvatar(DailyCommonModuleServiceImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl() + "/api/core/v3/people/" + itemContent.getUserID() + "/avatar",itemContent.getText(),false, ImageSpecs.AVATAR_LARGE );
        mName.setText(itemContent.getText());
        setInfoTextAndVisibility(itemContent.getDescription(),true);
        setAvatarOnClickListener(itemContent.getUserID());
    }

    @Override
    public void onClick(View v) {
        // Posts through the daily module's event bus, while the avatar listener set in
        // setAvatarOnClickListener posts through the common module's bus.
        DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new OpenUserProfileEvent(mData.getUserID(), getGlobalSource()));
    }

}
