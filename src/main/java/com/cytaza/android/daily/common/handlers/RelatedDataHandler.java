/*
 * Front for users and channels as Followable entities. It routes each call by entity type to a
 * UsersDataHandler or ChannelsDataHandler, each created on first use. Publish results raise posts
 * counts, and push notifications about follows trigger a user lookup. Follow changes take one of
 * two paths depending on the API. When it does not support multiple follows, the change is applied
 * at once, and a failed result with the latest uuid is rolled back using mLastFollowEventUuid and
 * mPrevNotificationValue. When it does support them, state changes only when a successful result
 * arrives.
 */
package com.cytaza.android.daily.common.handlers;

import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleService;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.daily.common.events.FollowEntityEvent;
import com.cytaza.android.daily.common.events.FollowEntityResultEvent;
import com.cytaza.android.daily.common.events.PublishNewOrEditPostResultEvent;
import com.cytaza.android.daily.common.events.PushNotificationEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import java.util.List;
import java.util.UUID;

public final class RelatedDataHandler implements AppContextEventSubscriber {

	private static final Logger log = LoggerManager.getLogger(RelatedDataHandler.class);

    private UsersDataHandler mUsersDataHandler;
    private ChannelsDataHandler mChannelsDataHandler;
    /**
     * Uuid of the latest applied follow event; a failed result rolls back only when its uuid
     * matches this one.
     */
    private UUID mLastFollowEventUuid;
    private DailyCommonModuleServiceImpl mDailyCommonModuleService;
    /**
     * Notification setting saved before the latest follow toggle, and put back when a matching
     * result arrives.
     */
    private Boolean mPrevNotificationValue;

    public RelatedDataHandler(CommonModuleService context) {
        // Registers globally with the event bus so that the onEvent methods below receive events.
        context.getEventBus().registerGlobally(this);
    }
    
    public User getMe() {
        return getUsersDataHandler().getMe();
    }

    public User getUser(String objectId, boolean forceRefresh) {
        ArgChecker.notNullOrEmpty(objectId, "objectId");
		// Users are object type 0.
		return getUsersDataHandler().getUser(objectId, 0, forceRefresh);
    }

    public Channel getChannel(String objectId, boolean forceRefresh) {
        ArgChecker.notNullOrEmpty(objectId, "objectId");
		// Type 1 sends the lookup to the channels handler.
		return (Channel) getCachedObject(objectId, 1, forceRefresh);
    }

	private Followable getCachedObject(String objectId, int objectType, boolean forceRefresh) {
		// Any type other than 0 is treated as a channel.
		if(objectType == 0) {
			return getUsersDataHandler().getUser(objectId, 0, forceRefresh);
		}
		else {
			return getChannelsDataHandler().getChannel(objectId, 1, forceRefresh);
		}
	}

	public void onEvent(final PublishNewOrEditPostResultEvent ev) {
		// Returns at once when the API reports no posts-count support, so counts are never raised
		// locally in that case.
		if(!getDailyCommonModuleService().getApiHandler().supportPostsCount()) {
			return;
		}
		NPost post = ev.getPost();
		if(post != null) {
			User author = post.getAuthor();
			// The author, and the channel when present, each gain one post. The post's references
			// are then replaced with the cached instances.
			author.setPostsCount(author.getPostsCount()+1);
			post.updateAuthor(getUsersDataHandler().updateToCachedItem(author, true));

			Channel channel = post.getChannel();
			if(channel != null) {
				channel.setPostsCount(channel.getPostsCount()+1);
				post.updateChannel(getChannelsDataHandler().updateToCachedItem(channel, true));
			}
		}
	}

	public void onEvent(final FollowEntityEvent ev) {
		// The update is applied at once only when the API does not support multiple follows;
		// otherwise this event changes nothing here.
		if(!getDailyCommonModuleService().getApiHandler().supportMultipleFollows()) {
			Followable entity = updateToCachedItem(ev.getEntity(), true);

			//remember uuid of event if we need to rollback
			mLastFollowEventUuid = ev.getUuid();

			// isToFollow is a Boolean. When it is null, the event only changes notifications and
			// leaves the follow state alone.
			if(ev.isToFollow() != null) {
				// remember the previous notification value and disable notifications
				mPrevNotificationValue = entity.getNotifications();
				entity.setFollowing(ev.isToFollow());
				entity.setNotifications(false);
			}

			// Runs after the follow block, so an explicit notification value overrides the reset
			// to false made above.
			if(ev.getNotification() != null) {
				entity.setNotifications(ev.getNotification());
			}

			if(ev.isToFollow() != null) {
				getUsersDataHandler().updateMyFollowingCount(ev.isToFollow(), ev.getWasFollowing());
			}
		}
	}

	public void onEventMainThread(final FollowEntityResultEvent ev) {
		// On success, the result's follow state is written onto the entity before caching, so the
		// cached instance takes it.
		if(ev.getError() == null) {
			ev.getEntity().setIsFollowing(ev.isToFollow());
		}
		Followable entity = updateToCachedItem(ev.getEntity(), true);

		// Runs when no optimistic update was made and the request succeeded, or when the latest
		// optimistic event failed. The && binds tighter than ||.
		if(getDailyCommonModuleService().getApiHandler().supportMultipleFollows() && ev.getError() == null ||
				mLastFollowEventUuid.equals(ev.getUuid()) && ev.getError() != null) {
			if(ev.isToFollow() != null) {
				// Restores the notification value saved when the optimistic event was applied.
				entity.setNotifications(mPrevNotificationValue);
				if(ev.getError() != null) {
					// A failed optimistic event takes its follow state back too.
					entity.setFollowing(!ev.isToFollow());
				}
			}

			if(ev.getNotification() != null) {
				// Only a request that is not a follow and asks for no notifications ends with
				// notifications on; every other combination turns them off.
				if(Boolean.TRUE.equals(ev.isToFollow()) || ev.getNotification()) {
					entity.setNotifications(false);
				}
				else {
					entity.setNotifications(true);
				}
			}

			if(ev.isToFollow() != null) {
				// Passes the same follow values as the event did.
				getUsersDataHandler().updateMyFollowingCount(ev.isToFollow(), ev.getWasFollowing());
			}
		}
	}

	public void onEventMainThread(final PushNotificationEvent ev) {
		String event = ev.getNotification().getNotificationType();
		// Both notification types look the target up through getUser.
		if(event.equals("page.followed") || event.equals("user.followed")) {
			getUser(ev.getNotification().getTarget().getId(), false);
		}
	}
	
    /**
     * Returns the cached instance. Returns null for null input, and for an entity that is neither
     * user nor channel, which is also logged as a warning.
     */
    public Followable updateToCachedItem(Followable item, boolean notify) {
        if(item == null) {
            return null;
        } else if(item.getType().isUser()) {
            return getUsersDataHandler().updateToCachedItem((User) item, notify);
        } else if (item.getType().isChannel()) {
            return getChannelsDataHandler().updateToCachedItem((Channel) item, notify);
        } else {
            log.warn("calling updateToCachedItem with followable that is not user nor channel");
            return null;
        }
    }

    /**
     * Routes each item the same way as updateToCachedItem but discards the results, so the list's
     * elements are not replaced. A null or empty list returns at once.
     */
    public void updateToCachedItems(List<Followable> items, boolean notify) {
        if(items == null || items.isEmpty()) {
            return;
        }

        for(Followable followable : items) {
            if(followable.getType().isUser()) {
                getUsersDataHandler().updateToCachedItem((User) followable, notify);
            } else if (followable.getType().isChannel()) {
                getChannelsDataHandler().updateToCachedItem((Channel) followable, notify);
            } else {
                log.warn("calling updateToCachedItem with followable that is not user nor channel");
            }
        }
    }

    /**
     * Created on the first call and reused afterwards.
     */
    private UsersDataHandler getUsersDataHandler() {
        if(mUsersDataHandler == null) {
            mUsersDataHandler = new UsersDataHandler();
        }
        return mUsersDataHandler;
    }

    private ChannelsDataHandler getChannelsDataHandler() {
        if(mChannelsDataHandler == null) {
            mChannelsDataHandler = new ChannelsDataHandler();
        }
        return mChannelsDataHandler;
    }

    /**
     * Fetches the module service singleton once and keeps it.
     */
    private DailyCommonModuleServiceImpl getDailyCommonModuleService() {
        if(mDailyCommonModuleService == null) {
            mDailyCommonModuleService = DailyCommonModuleServiceImpl.getInstance();
        }
        return mDailyCommonModuleService;
    }
}
