/*
 * Pages a list of followable people or places tied to one item, with the kind of list chosen by
 * ItemsSpecialListType. loadPageServiceCall maps each kind to its daily service request.
 * onLoadSuccess writes each loaded page into the related-data cache before the base class handles
 * it. onBindViewHolder fills FollowListItemView rows and tags them with a diagnostics source
 * picked per kind.
 */
package com.cytaza.android.daily.app.components.about.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.recycle.SmartRecyclerAdapter;
import com.cytaza.android.common.recycle.SmartViewHolder;
import com.cytaza.android.daily.app.components.about.FollowListItemView;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.DailySmartAdapter;
import com.cytaza.android.daily.common.DailySmartAdapterPagination;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.ItemsSpecialListType;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;

public final class ItemsSpecialAdapter extends DailySmartAdapter<Followable, FollowListItemView, Pagination<Followable>> {
    /**
     * Holds a post, comment, message, user or channel id, depending on mItemsType.
     */
    private final String mItemId;
    private final ItemsSpecialListType mItemsType;

    public ItemsSpecialAdapter(final Activity activity, final String itemId, final ItemsSpecialListType itemsType) {
        super(activity, "ItemsSpecialList", 25, 4);
        mItemId = itemId;
        mItemsType = itemsType;
    }

    @Override
    protected SmartViewHolder<FollowListItemView> onCreateViewHolder(final ViewGroup parent) {
        return new SmartViewHolder<FollowListItemView>(new FollowListItemView(parent.getContext(), mItemsType));
    }

    @Override
    protected void loadPageServiceCall(final int page, final String query, final String filter, final RestCallback<Pagination<Followable>> callback) {
        // Any kind without a case here makes no request, so its callback would never be called.
        switch (mItemsType) {
            case POST_VIEWERS:
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getViewersByPostId(mItemId, page, query, filter, callback);
                break;
            case USER_FOLLOWERS:
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getUserFollowersById(mItemId, page, query, filter, callback);
                break;
            case CHANNEL_FOLLOWERS:
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getGroupFollowersById(mItemId, page, query, filter, callback);
                break;
            case POST_LIKES:
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getPostLikers(mItemId, page, query, filter, callback);
                break;
            case COMMENT_LIKERS:
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getCommentLikers(mItemId, page, query, filter, callback);
                break;
            case MESSAGE_LIKERS:
                DailyCommonModuleServiceImpl.getInstance().getDailyService()
                        .getMessageLikers(mItemId, page, query , filter, callback);
                break;
            case COMMENT_HELPFUL_MARKERS:
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getCommentHelpfulMarkers(mItemId, page, query, filter, callback);
                break;
            case MESSAGE_HELPFUL_MARKERS:
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getMessageHelpfulMarkers(mItemId, page, query , filter, callback);
                break;
            case USER_FOLLOWS_ALL:
            case USER_FOLLOWS_USERS:
            case USER_FOLLOWS_CHANNELS:
                // For the signed-in user, the self endpoint is used with a type of "user" for
                // USER_FOLLOWS_USERS, "page" for USER_FOLLOWS_CHANNELS and null for
                // USER_FOLLOWS_ALL. For anyone else, getFollowsById is used, and all three kinds
                // send the same request.
                if (CommonModuleImpl.getInstance().getIdentity().isMe(mItemId)) {
                    String type = null;
                    if (mItemsType == ItemsSpecialListType.USER_FOLLOWS_USERS) {
                        type = "user";
                    } else  if (mItemsType == ItemsSpecialListType.USER_FOLLOWS_CHANNELS) {
                        type = "page";
                    }
                    DailyCommonModuleServiceImpl.getInstance().getDailyService().getMeFollows(page, query, type, filter, callback);
                } else {
                    DailyCommonModuleServiceImpl.getInstance().getDailyService().getFollowsById(mItemId, page, query, filter, callback);
                }
                break;
            case CHANNEL_OWNERS:
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getOwners(mItemId, page, query, filter, callback);
                break;
        }
    }

    @Override
    protected void onBindViewHolder(final SmartViewHolder<FollowListItemView> viewHolder, final Followable item) {
        // Owner rows are drawn without the label; every other kind shows it.
        boolean showLabel = mItemsType != ItemsSpecialListType.CHANNEL_OWNERS;
        viewHolder.getDataView().setData(item, showLabel);
        viewHolder.getDataView().setGlobalSource(getGlobalSource());
    }

    @Override
    protected void onLoadSuccess(boolean refresh, DailySmartAdapterPagination<Followable> data, SmartRecyclerAdapter.Callback<Followable> callback) {
        // Each loaded page is written into the related-data cache first and only then passed to
        // the base class.
        DailyContext.getContext().getRelatedDataHandler().updateToCachedItems(data.getData(), true);
        super.onLoadSuccess(refresh, data, callback);
    }

    private GlobalSource getGlobalSource() {
        // Maps the list kind to the diagnostics source set on each row; USER_FOLLOWS_USERS,
        // USER_FOLLOWS_CHANNELS and any unlisted kind give null.
        switch (mItemsType) {
            case POST_VIEWERS:
                return GlobalSource.CONTENT_FOLLOWERS_LIST;
            case POST_LIKES:
                return GlobalSource.CONTENT_LIKES_LIST;
            case COMMENT_LIKERS:
                return GlobalSource.COMMENT_LIKERS_LIST;
            case MESSAGE_LIKERS:
                return GlobalSource.MESSAGE_LIKERS;
            case USER_FOLLOWERS:
                return GlobalSource.PROFILE_FOLLOWERS_LIST;
            case USER_FOLLOWS_ALL:
                return GlobalSource.PROFILE_FOLLOWING_LIST;
            case CHANNEL_FOLLOWERS:
                return GlobalSource.PLACES_FOLLOWING;
            case CHANNEL_OWNERS:
                return GlobalSource.PLACES_OWNED;
            case COMMENT_HELPFUL_MARKERS:
                return GlobalSource.COMMENT_MARKED_AS_HELPFUL_LIST;
            case MESSAGE_HELPFUL_MARKERS:
                return GlobalSource.MESSAGE_HELPFUL_MARKERS;
            case USER_FOLLOWS_USERS:
            case USER_FOLLOWS_CHANNELS:
            default:
                return null;
        }
    }
}
