/*
 * Caches posts by id and keeps each post's channel and author pointing at the instances cached by
 * RelatedDataHandler. Bus events then patch cached posts in place: comment counts, liked and saved
 * flags, deletion, and newly published or edited posts. loadObject fetches a post from the daily
 * service, caches it, and answers with a PostLoadedEvent that carries either the post or the
 * error. When the server returns a post whose id differs from the requested one, the post is
 * cached under both ids.
 */
package com.cytaza.android.daily.common.handlers;

import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.DataHandlerBase;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.events.DeleteCommentResultEvent;
import com.cytaza.android.daily.common.events.DeletePostResultEvent;
import com.cytaza.android.daily.common.events.LikeUnlikeEntityEvent;
import com.cytaza.android.daily.common.events.PostCommentResultEvent;
import com.cytaza.android.daily.common.events.PostLoadedEvent;
import com.cytaza.android.daily.common.events.PublishNewOrEditPostResultEvent;
import com.cytaza.android.daily.common.events.PushNotificationEvent;
import com.cytaza.android.daily.common.events.SavePostEvent;
import com.cytaza.android.daily.common.events.SavePostResultEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import retrofit.client.Response;

public final class PostsDataHandler extends DataHandlerBase<Post>{

	private static final Logger log = LoggerManager.getLogger(PostsDataHandler.class);

    public PostsDataHandler() {
        super(80);
    }

    /**
     * Rejects a null or empty id before anything else. Posts use object type 0 in the base cache.
     */
    public Post getPost(String objectId, boolean forceRefresh) {
        ArgChecker.notNullOrEmpty(objectId, "objectId");
		return getCachedObject(objectId, 0, forceRefresh);		
    }

	@Override
	public Post updateToCachedItem(Post item, boolean notify) {
		RelatedDataHandler handler = DailyContext.getContext().getRelatedDataHandler();
		item.updateChannel((Channel)handler.updateToCachedItem(item.getChannel(), true));
		item.updateAuthor((User)handler.updateToCachedItem(item.getAuthor(), true));
        CachedItem<Post> wrapper = mCache.get(item.getId());

		//drop the cached entry when the content type has changed
		if(wrapper != null && !wrapper.mItem.getType().equals(item.getType())) {
			// Removes the old entry before super.updateToCachedItem runs, so the entry with the
			// old content type is not the one the base class finds under this id.
			mCache.remove(item.getId());
		}
		return super.updateToCachedItem(item, notify);
	}
	
	/**
	 * For a reply, the count goes to the post above the replied-to comment; otherwise it goes to
	 * the direct parent. Nothing happens when the parent is not cached or cannot be returned. For
	 * example, a cached count of 4 becomes 5, and a PostLoadedEvent is posted again so listeners
	 * redraw.
	 */
	public void onEvent(final PostCommentResultEvent ev) {
		String parentId;
		if(ev.isCommentReply()) {
			parentId = ev.getParentPostId();
		}
		else {
			parentId = ev.getParentId();
		}
		if(parentId != null) {
			Post post = getPost(parentId, false);
			if(post != null) {
				post.setCommentsCount(post.getCommentCount() + 1);
				DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new PostLoadedEvent(parentId, post));
			}
		}
	}
	
	/**
	 * Only adjusts a post already in the cache: it never fetches and posts no event, unlike the
	 * comment-added handler. A count of 5 becomes 4.
	 */
	public void onEvent(final DeleteCommentResultEvent ev) {
        CachedItem<Post> wrapper = mCache.get(ev.getPostId());
		if(wrapper != null) {
			wrapper.mItem.setCommentsCount(wrapper.mItem.getCommentCount() - 1);
		}
	}

	public void onEvent(final LikeUnlikeEntityEvent ev) {
        // The liked flag is set on the instance returned by the cache, not on the event's object,
        // so every holder of the cached post sees it.
        if(ev.getLikable() instanceof Post)
            updateToCachedItem((Post) ev.getLikable(), true).setLiked(ev.isToLike());
	}

	/**
	 * Failed deletions leave the cached post untouched.
	 */
	public void onEvent(final DeletePostResultEvent ev) {
		if(ev.isSuccess()) {
			mCache.remove(ev.getPostId());
		}
	}

	public void onEvent(final SavePostEvent ev) {
		// Sets the saved flag as soon as the save is requested, before any result arrives.
		updateToCachedItem(ev.getPost(), true).setIsSaved(ev.isSave());
	}

	public void onEvent(final SavePostResultEvent ev) {
		// Undoes the flag only for a failed result whose uuid equals mLastUpdateUuid. A failed
		// result with any other uuid leaves the current flag in place.
		if(ev.getError() != null && mLastUpdateUuid.equals(ev.getUuid())) {
			updateToCachedItem(ev.getPost(), true).setIsSaved(!ev.isSave());
		}
	}

	public void onEvent(final PublishNewOrEditPostResultEvent ev) {
		NPost post = ev.getPost();
		if(post != null) {
			updateToCachedItem(post, true);
		}
	}

	/**
	 * Handles three article notification types by calling getObject with the notification target's
	 * id; other types are ignored.
	 */
	public void onEventMainThread(final PushNotificationEvent ev) {
		String event = ev.getNotification().getNotificationType();
		if(event.equals("article.liked") || event.equals("article.created") || event.equals("article.mention")) {
				getObject(ev.getNotification().getTarget().getId());
		}
	}

	@Override		
	protected void loadObject(final String objectId, int objectType) {
        // Marks the id as loading before the request; both callbacks remove it again.
        mLoading.add(objectId);
        final DailyContext context = DailyContext.getContext();
		context.getDailyService().getPost(objectId, new RestCallback<Post>() {
			@Override
			public void success(Post post, Response response) {
				mLoading.remove(objectId);

				// Uses notify=false because PostLoadedEvent is posted below instead.
				Post cachedPost = updateToCachedItem(post, false);

				// Example: a request for "abc" returns a post with id "123". It is cached under
				// "123", then stored again while its id reads "abc", and finally its id is set
				// back to "123" so the object keeps its real id.
				if(!objectId.equals(cachedPost.getId())) {
					// also cache the post under the requested id
					String publicId = cachedPost.getId();
					cachedPost.setId(objectId);
					updateToCachedItem(cachedPost, false);
					cachedPost.setId(publicId);
				}

				// The event carries the requested id, so listeners can match the answer to what
				// they asked for even when the post's own id differs.
				context.postEvent(new PostLoadedEvent(objectId, cachedPost));
			}

			@Override
			public void failure(RestError error) {
				mLoading.remove(objectId);
				// Hands the error to the base class's deleted-data check before the failure event
				// is posted.
				checkErrorForDeletedData(objectId, error);
				context.postEvent(new PostLoadedEvent(objectId, error));	
			}
		});
	}
}
