/*
 * Caches shares by id. Before storing a share, its author, participants and channels are replaced
 * with the instances cached by RelatedDataHandler. Comment and like events patch cached shares,
 * and a share-created push notification triggers getObject for its target. loadObject fetches a
 * share over REST and posts a ShareLoadedEvent with either the cached share or the error.
 */
package com.cytaza.android.daily.common.handlers;

import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.DataHandlerBase;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.events.LikeUnlikeEntityEvent;
import com.cytaza.android.daily.common.events.PostCommentResultEvent;
import com.cytaza.android.daily.common.events.PushNotificationEvent;
import com.cytaza.android.daily.common.events.ShareLoadedEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;
import com.cytaza.android.daily.common.services.entities.jiveW.Share;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class SharesDataHandler extends DataHandlerBase<Share> {
	
	private static final Logger log = LoggerManager.getLogger(SharesDataHandler.class);

    public SharesDataHandler() {
        super(80);
    }

    public Share getShare(String objectId, boolean forceRefresh) {
        ArgChecker.notNullOrEmpty(objectId, "objectId");
        return getCachedObject(objectId, 0, forceRefresh);
    }

	@Override
	public Share updateToCachedItem(Share item, boolean notify) {
		RelatedDataHandler relatedDataHandler = DailyContext.getContext().getRelatedDataHandler();
		item.setAuthor((User) relatedDataHandler.updateToCachedItem(item.getAuthor(), true));
		item.setParticipants(getUpdatedParticipants(relatedDataHandler, item));
		item.setChannels(getUpdatedChannels(relatedDataHandler, item));
		return super.updateToCachedItem(item, notify);
	}

	private List<User> getUpdatedParticipants(RelatedDataHandler relatedDataHandler, Share item) {
		List<User> newParticipants = new ArrayList<User>();
		for(User participant : item.getParticipants()) {
			participant = (User) relatedDataHandler.updateToCachedItem(participant, true);
			newParticipants.add(participant);
		}
		return newParticipants;
	}

	private List<Channel> getUpdatedChannels(RelatedDataHandler relatedDataHandler, Share item) {
		List<Channel> newChannels = new ArrayList<Channel>();
		for(Channel channel : item.getChannels()) {
			channel = (Channel) relatedDataHandler.updateToCachedItem(channel, true);
			newChannels.add(channel);
		}
		return newChannels;
	}

	public void onEvent(final PostCommentResultEvent ev) {
		// Only top-level comments on a share that is already cached raise its count; replies are
		// skipped and no event is posted.
		if(ev.getParentType().isShare() && !ev.isCommentReply()) {
            CachedItem<Share> wrapper = mCache.get(ev.getParentId());
			if(wrapper != null) {
				wrapper.mItem.updateCommentsCount(wrapper.mItem.getCommentCount() + 1);
			}
		}
	}

	public void onEvent(final LikeUnlikeEntityEvent ev) {
        // The liked flag goes on the cached instance returned by updateToCachedItem.
        if(ev.getLikable() instanceof Share) {
            updateToCachedItem((Share) ev.getLikable(), true).setLiked(ev.isToLike());
        }
	}

	public void onEventMainThread(final PushNotificationEvent ev) {
		String event = ev.getNotification().getNotificationType();
		// Skips notifications without a target, since its id is needed for the lookup.
		if(event.equals("share.created") && ev.getNotification().getTarget() != null) {
			getObject(ev.getNotification().getTarget().getId());
		}
	}

	@Override		
	protected void loadObject(final String objectId, int objectType) {
        mLoading.add(objectId);
        final DailyContext context = DailyContext.getContext();
		context.getDailyService().getShare(objectId, new RestCallback<Share>() {
			@Override
			public void success(Share item, Response response) {
				mLoading.remove(objectId);
				Share cachedItem = updateToCachedItem(item, false);
            	// On success the event carries only the share, while the failure event carries the
            	// requested id with the error.
            	context.postEvent(new ShareLoadedEvent(cachedItem));
			}
            @Override
            public void failure(RestError error) {
				mLoading.remove(objectId);
				checkErrorForDeletedData(objectId, error);
                context.postEvent(new ShareLoadedEvent(objectId, error));
            }
		});
	}
}
