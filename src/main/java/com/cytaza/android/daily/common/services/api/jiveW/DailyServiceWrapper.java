/*
 * Adapts the AppService interface onto a DailyService instance. Most supported calls forward their
 * arguments and the caller's callback straight to the matching DailyService method. A few reshape
 * data on the way: a channel becomes a Stream, and a page of followed channels becomes a page of
 * Streams that opens with an all-channels news stream. The push setup path builds a Device from
 * stored and system values. Like, unlike and notification-read requests all share one callback
 * that discards their results. Unsupported features answer in different ways: a synchronous throw,
 * a log line, a null return, an empty body, an immediate success with nulls, or a RestError sent
 * to the callback.
 */
package com.cytaza.android.daily.common.services.api.jiveW;

import android.text.TextUtils;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.entities.Email;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.network.UploadFile;
import com.cytaza.android.daily.app.components.main.filters.FiltersService.FiltersService;
import com.cytaza.android.daily.common.R;
import com.cytaza.android.daily.common.services.api.AppService;
import com.cytaza.android.daily.common.services.entities.PhotoAlbumPhoto;
import com.cytaza.android.daily.common.services.entities.app.DailyMentionable;
import com.cytaza.android.daily.common.services.entities.jiveN.Activity;
import com.cytaza.android.daily.common.services.entities.jiveN.AnnouncementData;
import com.cytaza.android.daily.common.services.entities.jiveN.AnnouncementResponse;
import com.cytaza.android.daily.common.services.entities.jiveN.CastVote;
import com.cytaza.android.daily.common.services.entities.jiveN.Content;
import com.cytaza.android.daily.common.services.entities.jiveN.ContentBody;
import com.cytaza.android.daily.common.services.entities.jiveN.DirectMessageResult;
import com.cytaza.android.daily.common.services.entities.jiveN.IdeaVote;
import com.cytaza.android.daily.common.services.entities.jiveN.MembershipType;
import com.cytaza.android.daily.common.services.entities.jiveN.NPagination;
import com.cytaza.android.daily.common.services.entities.jiveN.NewCollaborationParticipants;
import com.cytaza.android.daily.common.services.entities.jiveN.Page;
import com.cytaza.android.daily.common.services.entities.jiveN.Place;
import com.cytaza.android.daily.common.services.entities.jiveN.PollVoteResult;
import com.cytaza.android.daily.common.services.entities.jiveN.PublishContent;
import com.cytaza.android.daily.common.services.entities.jiveN.RootResponse;
import com.cytaza.android.daily.common.services.entities.jiveN.Stage;
import com.cytaza.android.daily.common.services.entities.jiveN.TermsAndConditions;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NComment;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostDirectMessage;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUser;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;
import com.cytaza.android.daily.common.services.entities.jiveW.Comment;
import com.cytaza.android.daily.common.services.entities.jiveW.Device;
import com.cytaza.android.daily.common.services.entities.jiveW.Embedded;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.ImageUploadResponse;
import com.cytaza.android.daily.common.services.entities.jiveW.LoginInfo;
import com.cytaza.android.daily.common.services.entities.jiveW.Me;
import com.cytaza.android.daily.common.services.entities.jiveW.NewOrEditPost;
import com.cytaza.android.daily.common.services.entities.jiveW.Notification;
import com.cytaza.android.daily.common.services.entities.jiveW.NotificationCounts;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;
import com.cytaza.android.daily.common.services.entities.jiveW.PostNewComment;
import com.cytaza.android.daily.common.services.entities.jiveW.Share;
import com.cytaza.android.daily.common.services.entities.jiveW.Stream;
import com.cytaza.android.daily.common.services.entities.jiveW.Tag;
import com.cytaza.android.daily.common.services.entities.jiveW.User;
import com.cytaza.android.daily.common.services.entities.jiveW.UserProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

public class DailyServiceWrapper implements AppService {

	/**
	 * Every forwarding method calls into this instance. Only the constructor sets it and nothing
	 * checks it for null, so a null service fails with NullPointerException at the first forwarded
	 * call, not at construction.
	 */
	private DailyService dailyService;

	/**
	 * Shared-preferences key that getFcmToken reads. The push token must have been stored under
	 * this same key before syncPushNotificationsPreferences builds a Device.
	 */
	private static final String FCM_TOKEN = "fcm_token";

	/**
	 * Used by the methods that decline a feature by logging instead of throwing. Those methods
	 * return normally and leave their callback uncalled.
	 */
	private static final Logger log = LoggerManager.getLogger(DailyServiceWrapper.class);

    /**
     * Keeps the given service as is and does no other setup, so the wrapper is ready for any call
     * once this returns.
     */
    public DailyServiceWrapper(DailyService dailyService) {
        this.dailyService = dailyService;
    }

	@Override
	public MembershipType getMembershipInGroup(String placeId, String type) {
		// Both overloads throw before any request is sent. The callback overload does not report
		// this through restCallback.failure, so callers must catch UnsupportedOperationException
		// around the call itself.
		throw new UnsupportedOperationException("Not supporting membership status");

	}

	@Override
	public void getMembershipInGroup(String placeId, String type, RestCallback<MembershipType> restCallback) {
		throw new UnsupportedOperationException("Not supporting membership status");
	}

	@Override
	public void getEmbeddedLink(String link, RestCallback<Embedded> embeddedRestCallback) {
		// Forwards the link and callback unchanged; the service's Embedded result reaches the
		// caller as is.
		dailyService.getEmbeddedLink(link, embeddedRestCallback);
	}

	@Override
	public void getStreamById(String id, final RestCallback<Stream> streamRestCallback) {
		// Fetches the channel by id, then converts it to a Stream that keeps only the channel's
		// name and id. Any other Channel fields are dropped.
		dailyService.getChannel(id, new RestCallback<Channel>() {
			@Override
			public void failure(RestError restError) {
				// The RestError from the channel request passes through unchanged, so callers see
				// the same error they would see from getChannel.
				streamRestCallback.failure(restError);
			}

			@Override
			public void success(Channel channel, Response response) {
				// The original Response travels with the converted Stream. For example, a channel
				// named "Sales" with id "42" arrives as new Stream("Sales", "42").
				streamRestCallback.success(new Stream(channel.getName(), channel.getId()), response);
			}
		});
	}

	@Override
	public void verifyEmail(String email, RestCallback<Map<String, String>> mapRestCallback) {
		// Sends the email string as given, with no trimming or format check here; the result map
		// comes straight from the service.
		dailyService.verifyEmail(email, mapRestCallback);
	}

	@Override
	public void resetPassword(Email email, RestCallback<Map<String, String>> mapRestCallback) {
		// Unlike verifyEmail, this takes an Email entity rather than a plain string and passes it
		// to the service unchanged.
		dailyService.resetPassword(email, mapRestCallback);
	}

	@Override
	public void getMe(final RestCallback<User> restCallback) {
		// Returns the service's User directly; no Me or NUser conversion happens on this path.
		dailyService.getMe(restCallback);
	}

	@Override
	public void getMeWithLoginInfo(RestCallback<LoginInfo> loginInfoRestCallback) {
		// Differs from getMe only in the result type: the caller receives a LoginInfo instead of a
		// User.
		dailyService.getMeWithLoginInfo(loginInfoRestCallback);
	}

	@Override
	public void getLoginInfo(RestCallback<LoginInfo> loginInfoRestCallback) {
		dailyService.getLoginInfo(loginInfoRestCallback);
	}

	@Override
	public void uploadMyAvatar(UploadFile uploadFile, RestCallback<ImageUploadResponse> imageUploadResponseRestCallback) {
		// The avatar upload goes through its own service call, separate from the general
		// uploadImage path further down, although both report an ImageUploadResponse.
		dailyService.uploadMyAvatar(uploadFile, imageUploadResponseRestCallback);
	}

	@Override
	public void getProperty(String propName, RestCallback<Map<String, String>> mapRestCallback) {
		// Reads one property by name; the value arrives inside a string map built by the service.
		dailyService.getProperty(propName, mapRestCallback);
	}

	@Override
	public void setProperty(UserProperty userProperty, RestCallback<Map<String, String>> mapRestCallback) {
		// The whole UserProperty object is sent; the reply is a string map, like getProperty's.
		dailyService.setProperty(userProperty, mapRestCallback);
	}

	@Override
	public void updateMe(Me me, RestCallback<User> restCallback) {
		// The Me body is sent as is, and the updated User comes back through the caller's
		// callback.
		dailyService.updateMe(me, restCallback);
	}

	@Override
	public void createProfile(String path, Me me, RestCallback<User> restCallback) {
		// The path argument is not forwarded; only me reaches the service, so the profile is
		// created from the body alone.
		dailyService.createProfile(me, restCallback);
	}

	/**
	 * fetchLetterData is dropped together with the filters. Only limit, place_id and cursor reach
	 * the service, in that order.
	 */
	@Override
	public void getUsers(int limit, String place_id, FiltersService.FilterData filterData, boolean fetchLetterData, String cursor,
						 RestCallback<Pagination<Followable>> restCallback) {

		/** Not supporting filters **/
		dailyService.getUsers(limit, place_id, cursor, restCallback);
	}

	/**
	 * The last string here is a search query rather than a cursor, and it goes to the service in
	 * that slot. fetchLetterData is ignored here as well.
	 */
	@Override
	public void getChannels(int limit, String place_id, FiltersService.FilterData filterData, boolean fetchLetterData, String query,
							RestCallback<Pagination<Followable>> restCallback) {

		/** Not supporting filters **/
		dailyService.getChannels(limit, place_id, query, restCallback);
	}

	@Override
	public void getChannelsUserCanPost(int limit, String cursor, String type, RestCallback<Pagination<Followable>> restCallback) {
		// Passes limit, cursor and type in the same order the caller gave them.
		dailyService.getChannelsUserCanPost(limit, cursor, type, restCallback);
	}

	@Override
	public void getPosts(int limit, String cursor, FiltersService.FilterData filterData, String placeId, RestCallback<Pagination<NPost>> restCallback) {
		// This filtered overload and the NPagination overload of getPosts further down both throw,
		// so neither post-listing form has a working path through this wrapper.
		throw new UnsupportedOperationException("Not supporting get posts");
	}

	@Override
	public void getRecentUsers(int limit, RestCallback<Pagination<Followable>> restCallback) {
		throw new UnsupportedOperationException("Not supporting recent userss");
	}

	@Override
	public void getRecentChannels(int limit, RestCallback<Pagination<Followable>> restCallback) {
		throw new UnsupportedOperationException("Not supporting recent channels");
	}

	@Override
	public void getFrequentChannels(int limit, RestCallback<Pagination<Followable>> restCallback) {
		// Only logs, at info level. The callback is never called, so a caller waiting on it
		// receives neither success nor failure.
		log.info("Not supporting frequent channels");
	}

    @Override
    public void getFollowingChannels(int limit, String cursor, RestCallback<Pagination<Followable>> restCallback) {
        // Following and owned channel lists throw synchronously, like the recent-users and
        // recent-channels calls above.
        throw new UnsupportedOperationException("Not supporting following channels");
    }

    @Override
    public void getOwnedChannels(int limit, String cursor, RestCallback<Pagination<Followable>> restCallback) {
        throw new UnsupportedOperationException("Not supporting owned channels");
    }

    @Override
    public void getRecentPosts(int limit, String query, RestCallback<Pagination<NPost>> restCallback) {
        throw new UnsupportedOperationException("Not supporting recent posts");
    }

    @Override
    public void getRecentBookmarked(int limit, String query, RestCallback<Pagination<NPost>> restCallback) {
        // Logs at error level and returns. restCallback stays uncalled, unlike the neighbouring
        // recent-posts method, which throws.
        log.error("Not supporting bookmarks");
    }

    @Override
    public void getExploreUsers(int limit, String cursor, String excludePlaces, RestCallback<Pagination<Followable>> restCallback) {
        // Users and channels for explore use separate service calls with the same argument order:
        // limit, cursor, excludePlaces.
        dailyService.getExploreUsers(limit, cursor, excludePlaces, restCallback);
    }

    @Override
    public void getExploreChannels(int limit, String cursor, String excludePlaces, RestCallback<Pagination<Followable>> restCallback) {
        dailyService.getExploreChannels(limit, cursor, excludePlaces, restCallback);
    }

    @Override
    public void getExploreTrending(int limit, String cursor, RestCallback<Pagination<Followable>> restCallback) {
        // Trending explore results come from the service's discover call with the same limit and
        // cursor, and no excludePlaces value.
        dailyService.getDiscover(limit, cursor, restCallback);
    }

	@Override
	public void getPosts(int limit, String cursor, RestCallback<NPagination<Activity>> restCallback) {
		// Activity-based feeds are not available here; callers that need a feed must use
		// getSavedPosts or getUserStreams instead.
		throw new UnsupportedOperationException("Doesn't support JiveN Activity");
	}

	@Override
	public void getPostsTrending(int limit, String cursor, RestCallback<NPagination<Activity>> restCallback) {
		throw new UnsupportedOperationException("Doesn't support JiveN Activity");
	}

	@Override
	public void getSavedPosts(int limit, String query, final RestCallback<Pagination<Post>> restCallback) {
		// The service's Pagination<Post> goes back as is, without conversion to NPost, unlike the
		// NPost-based methods around it that throw.
		dailyService.getSavedPosts(limit, query, restCallback);
	}

	@Override
	public void getPostsByUser(int limit, String userId, String cursor, RestCallback<Pagination<NPost>> restCallback) {
		// Per-user posts and drafts throw before any request.
		throw new UnsupportedOperationException("Doesn't support JiveN");
	}

	@Override
	public void getMyDrafts(int streamId, String cursor, RestCallback<Pagination<NPost>> restCallback) {
		throw new UnsupportedOperationException("Doesn't support JiveN");
	}

	@Override
	public void getPostsByGroup(String groupId, int limit, String cursor, RestCallback<NPagination<Activity>> restCallback) {
		// Group, place, page and tile lookups in this run all throw, whichever arguments are
		// given.
		throw new UnsupportedOperationException("Doesn't support JiveN");
	}

	@Override
	public void getContentsByPlace(String placeId, int limit, String cursor, String filter, String query, RestCallback<Pagination<NPost>> restCallback) {
		throw new UnsupportedOperationException("Doesn't support channel's contents");
	}

	@Override
	public void getActivitiesByPlace(String placeId, int limit, String cursor, String filter, RestCallback<NPagination<Activity>> nActivity) {
		throw new UnsupportedOperationException("Doesn't support channel's activities");
	}

	@Override
	public void getPlacePages(String placeId, RestCallback<Pagination<Page>> activitiesRestCallback) {
		throw new UnsupportedOperationException("Doesn't support channel's pages");
	}

	@Override
	public void getTile(String url, RestCallback<TileModel> tileModelRestCallback) {
		throw new UnsupportedOperationException("Doesn't support Tiles");
	}

	@Override
	public void getPostsByStream(Stream stream, int limit, String query, RestCallback<NPagination<Activity>> restCallback) {
        // Logs only; restCallback is not invoked and no request is made.
        log.error("Doesn't support JiveN Activity");
	}

	@Override
	public void getEmbededVideoData(String streamId, String url, String type, RestCallback<Map<String, String>> embeddedRestCallback) {
		// Reports success at once on the calling thread, with a null map and a null Response and
		// no request sent. Callers must accept both nulls.
		embeddedRestCallback.success(null, null);
	}

	@Override
	public void getComments(String id, int limit, String cursor, RestCallback<Pagination<NComment>> restCallback) {
		// Comment and message listing throw, although postComment, getComment and deleteComment
		// below forward to the service.
		throw new UnsupportedOperationException("Doesn't support JiveN ");
	}

	@Override
	public void getMessages(String id, int limit, String cursor, RestCallback<Pagination<NComment>> restCallback) {
		throw new UnsupportedOperationException("Doesn't support JiveN ");
	}

	@Override
	public void postComment(String messageId, PostNewComment postNewComment, EntityType parentType, boolean fetchNewData, RestCallback<Comment> restCallback) {
		// parentType and fetchNewData are not forwarded. The comment is posted under messageId
		// whatever the parent type, and the service's Comment is handed back unchanged.
		dailyService.postComment(messageId, postNewComment, restCallback);
	}

	@Override
	public void follow(String url, boolean forceUrl, RestCallback<Response> restCallback) {
		// forceUrl reaches the service. An empty string fills the service's second parameter, as
		// it does in unfollow, save, unsave and setLike.
		dailyService.follow(url, "", forceUrl, restCallback);
	}

	@Override
	public void unfollow(String url, RestCallback<Response> restCallback) {
		// Takes no forceUrl flag, unlike follow; only the url and the empty second argument are
		// sent.
		dailyService.unfollow(url, "", restCallback);
	}

	@Override
	public void deleteComment(String url, RestCallback<Response> restCallback) {
		// The target is given as a url rather than an id, and the caller's callback receives the
		// raw Response.
		dailyService.deleteComment(url, restCallback);
	}

	@Override
	public Channel getChannel(String channelUrl) {
		// This synchronous lookup always returns null without a request. Real channel data only
		// comes from the callback overload below.
		return null;
	}

	@Override
	public void getChannel(String channelUrl, RestCallback<Channel> restCallback) {
		// Also serves getStreamById, which wraps this same service call with its own conversion
		// callback.
		dailyService.getChannel(channelUrl, restCallback);
	}

	/**
	 * These stream-follow methods and getPhotoAlbumPhotos have empty bodies. They return at once,
	 * send no request and never call restCallback.
	 */
	@Override
	public void getFollowingPostStreams(String id, int i, String s, RestCallback<Pagination<Stream>> restCallback) {
	}

	@Override
	public void getFollowingPersonStreams(String id, int i, String s, RestCallback<Pagination<Stream>> restCallback) {
	}

	@Override
	public void getFollowingGroupStreams(String id, int i, String s, RestCallback<Pagination<Stream>> restCallback) {
	}

	/**
	 * Like the three stream getters above, the three follow methods ignore the id and streamIds
	 * lists entirely.
	 */
	@Override
	public void followPost(String id, List<String> streamIds, RestCallback<Pagination<Stream>> restCallback) {
	}

	@Override
	public void followPerson(String id, List<String> streamIds, RestCallback<Pagination<Stream>> restCallback) {
	}

	@Override
	public void followGroup(String id, List<String> streamIds, RestCallback<Pagination<Stream>> restCallback) {
	}

	/**
	 * Returns without calling restCallback, so no photo list ever reaches the caller.
	 */
	@Override
	public void getPhotoAlbumPhotos(String id, RestCallback<List<PhotoAlbumPhoto>> restCallback) {
	}

	@Override
	public Post getPost(String postUrl) {
		// Always returns null without a request, like the synchronous getChannel; only the
		// callback overload below fetches a Post.
		return null;
	}

	@Override
	public void getPost(String postUrl, RestCallback<Post> restCallback) {
		dailyService.getPost(postUrl, restCallback);
	}

	@Override
	public void getComment(String messageId, RestCallback<Comment> restCallback) {
		// Looks up a single comment by messageId, even though comment lists for that id throw in
		// getComments.
		dailyService.getComment(messageId, restCallback);
	}

	@Override
	public void getUser(String userUrl, RestCallback<User> restCallback) {
		// userUrl is forwarded as is; the service's User comes back unchanged.
		dailyService.getUser(userUrl, restCallback);
	}

	@Override
	public void setPostLike(String likeUrl, RestCallback<Response> restCallback) {
		// The caller's restCallback is not used. The like is sent with mEmptyCallback, so the
		// caller learns neither outcome of the request.
		dailyService.setLike(likeUrl, "", mEmptyCallback);
	}

	/**
	 * Discards both success and failure. It has no fields, so one instance can be shared by every
	 * like, unlike and notification-read call without calls affecting each other.
	 */
	private static class EmptyCallback extends RestCallback<Response> {

		@Override
		public void failure(RestError restError) {

		}

		@Override
		public void success(Response s, Response response) {

		}
	};
	/**
	 * This instance field is set during construction, before any method can run, so its place
	 * after the methods that use it does not matter.
	 */
	private EmptyCallback mEmptyCallback = new EmptyCallback();

	@Override
	public void deletePostLike(String likeUrl, RestCallback<Response> restCallback) {
		// Removing a like also routes its result to mEmptyCallback; restCallback is left uncalled.
		dailyService.deleteLike(likeUrl, mEmptyCallback);
	}

	@Override
	public void setCommentLike(String likeUrl, RestCallback<Response> restCallback) {
        // Post, comment and message likes all use the same setLike call, so likeUrl alone decides
        // which object is liked.
        dailyService.setLike(likeUrl, "", mEmptyCallback);
	}

	@Override
	public void deleteCommentLike(String likeUrl, RestCallback<Response> restCallback) {
        // Same shared deleteLike call as for posts; the result is discarded in the same way.
        dailyService.deleteLike(likeUrl, mEmptyCallback);
	}

	@Override
	public void setMessageLike(String likeUrl, RestCallback<Response> restCallback) {
        // Message likes follow the same path as post and comment likes: the service's setLike with
        // mEmptyCallback.
        dailyService.setLike(likeUrl, "", mEmptyCallback);
	}

	@Override
	public void deleteMessageLike(String likeUrl, RestCallback<Response> restCallback) {
        dailyService.deleteLike(likeUrl, mEmptyCallback);
	}

	@Override
	public void setPostHelpful(String helpfulUrl, RestCallback<Response> restCallback) {
		// All six helpful set and delete methods throw before any request, whatever the url.
		throw new UnsupportedOperationException("Helpful is not supported");
	}

	@Override
	public void deletePostHelpful(String helpfulUrl, RestCallback<Response> restCallback) {
		throw new UnsupportedOperationException("Helpful is not supported");
	}

	@Override
	public void setCommentHelpful(String helpfulUrl, RestCallback<Response> restCallback) {
		throw new UnsupportedOperationException("Helpful is not supported");
	}

	@Override
	public void deleteCommentHelpful(String helpfulUrl, RestCallback<Response> restCallback) {
		throw new UnsupportedOperationException("Helpful is not supported");
	}

	@Override
	public void setMessageHelpful(String helpfulUrl, RestCallback<Response> restCallback) {
		throw new UnsupportedOperationException("Helpful is not supported");
	}

	@Override
	public void deleteMessageHelpful(String helpfulUrl, RestCallback<Response> restCallback) {
		throw new UnsupportedOperationException("Helpful is not supported");
	}

    @Override
    public void save(String url, RestCallback<Response> restCallback) {
        // Unlike likes, save and unsave pass the caller's callback through, so their results do
        // reach the caller.
        dailyService.save(url, "", restCallback);
    }

    @Override
    public void unsave(String url, RestCallback<Response> restCallback) {
        dailyService.unsave(url, "", restCallback);
    }

	@Override
	public void getNotificationsCounts(RestCallback<NotificationCounts> restCallback) {
        // Counts come straight from the service, with no local caching between calls.
        dailyService.getNotificationsCounts(restCallback);
	}

	@Override
	public void getNotifications(int limit, boolean unreadOnly, String cursor, RestCallback<Pagination<Notification>> restCallback) {
        // limit, unreadOnly and cursor go straight to the service in that order; the Pagination of
        // Notification is returned unchanged.
        dailyService.getNotifications(limit, unreadOnly, cursor, restCallback);
	}

	@Override
	public void setNotificationRead(String url, String bodyPlaceHolder, RestCallback<Response> restCallback) {
		// Both the bodyPlaceHolder argument and restCallback are ignored. An empty string and
		// mEmptyCallback are sent instead, so the caller never hears whether the mark succeeded.
		dailyService.setNotificationRead(url, "", mEmptyCallback);
	}

	@Override
	public void getPushNotification(RestCallback<Map<String, Boolean>> mapRestCallback) {
		dailyService.getPushNotification(mapRestCallback);
	}

	/**
	 * An empty string fills the service's second parameter, between pushType and on. The caller's
	 * callback does receive the service's result.
	 */
	@Override
	public void setPushNotification(final String pushType, final boolean on, boolean localOnly, RestCallback<Response> responseRestCallback) {
		// The third flag, localOnly, is not used. Only pushType and on reach the service.
		dailyService.setPushNotification(pushType,"", on, responseRestCallback);
	}

	private static String getFcmToken() {
		// Reads the token from shared preferences on every call instead of caching it, so a token
		// stored after this wrapper was built is still picked up.
		return AndroidUtils.getSharedPreferencesStringValue(FCM_TOKEN);
	}

	@Override
	public void syncPushNotificationsPreferences(RestCallback<Response> responseRestCallback) {

        // The device record combines the device id, the stored push token and the language code of
        // the app's current locale. For example, an English locale gives "en".
        Device device = new Device(AndroidUtils.getDeviceId(), getFcmToken(),
                AppApplication.application().getResources().getConfiguration().locale.getLanguage());
        // Registration goes through this class's setDevice, so the caller's callback receives the
        // service's answer to the new Device.
        setDevice(device, responseRestCallback);

	}

	@Override
	public void deleteDevice(String url, Device device, RestCallback<Response> restCallback) {
		// Both the url and the Device body are sent; the caller's callback gets the raw Response.
		dailyService.deleteDevice(url, device, restCallback);
	}

	@Override
	public void setDevice(Device device, RestCallback<Response> restCallback) {
		dailyService.setDevice(device, restCallback);
	}

	@Override
	public void getViewersByPostId(String postId, int limit, String type, String query, RestCallback<Pagination<Followable>> restCallback) {
		// Viewer lists take a type and a query but no cursor, unlike the follower and liker lists
		// below.
		dailyService.getViewersByPostId(postId, limit, type, query, restCallback);
	}

	@Override
	public void getGroupFollowersById(String groupId, int limit, String cursor, String query, RestCallback<Pagination<Followable>> restCallback) {
		// Group followers and user followers share one service call, so the id alone must identify
		// the right kind of entity.
		dailyService.getFollowersById(groupId, limit, cursor, query, restCallback);
	}

	@Override
	public void getUserFollowersById(String userId, int limit, String cursor, String query, RestCallback<Pagination<Followable>> restCallback) {
		dailyService.getFollowersById(userId, limit, cursor, query, restCallback);
	}

	@Override
	public void getFollowsById(String userId, int limit, String cursor, String query, RestCallback<Pagination<Followable>> restCallback) {
		// Lists who the given user follows, the reverse of getUserFollowersById; query narrows the
		// result on the service side.
		dailyService.getFollowsById(userId, limit, cursor, query, restCallback);
	}

	@Override
	public void getMeFollows(int limit, String cursor, String stream, String type, RestCallback<Pagination<Followable>> restCallback) {
		// Needs no id, since it concerns the signed-in user; stream and type are passed through
		// unchanged.
		dailyService.getMeFollows(limit, cursor, stream, type, restCallback);
	}

	@Override
	public void getPostLikers(String postId, int limit, String cursor, String query, RestCallback<Pagination<Followable>> restCallback) {
		// Post, comment and message likers all come from getLikersById. The id decides whose
		// likers are listed, so ids from different kinds must not collide in meaning.
		dailyService.getLikersById(postId, limit, cursor, query, restCallback);
	}

	@Override
	public void getCommentLikers(String commentId, int limit, String cursor, String query, RestCallback<Pagination<Followable>> restCallback) {
        dailyService.getLikersById(commentId, limit, cursor, query, restCallback);
	}

	@Override
	public void getMessageLikers(String messageId, int limit, String cursor, String query, RestCallback<Pagination<Followable>> restCallback) {
        dailyService.getLikersById(messageId, limit, cursor, query, restCallback);
	}

	@Override
	public void getCommentHelpfulMarkers(String commentId, int limit, String cursor, String query, RestCallback<Pagination<Followable>> restCallback) {
		// Helpful-marker lists throw, matching the helpful set and delete methods above.
		throw new UnsupportedOperationException("Doesn't support helpful");
	}

	@Override
	public void getMessageHelpfulMarkers(String messageId, int limit, String cursor, String query, RestCallback<Pagination<Followable>> restCallback) {
		throw new UnsupportedOperationException("Doesn't support helpful");
	}

	@Override
	public void getOwners(String postId, int limit, String cursor, String query, RestCallback<Pagination<Followable>> restCallback) {
		// Owners are listed by post id with the same limit, cursor and query arguments as the
		// liker lists.
		dailyService.getOwners(postId, limit, cursor, query, restCallback);
	}

	@Override
	public void publishNewPost(NewOrEditPost newOrEditPost, RestCallback<Post> restCallback) {
		// The new post is sent without a target channel; publishNewPostToChannel below adds the
		// channel id.
		dailyService.publishNewPost(newOrEditPost, restCallback);
	}

	@Override
	public void publishNewPostHidden(NewOrEditPost newOrEditPost, RestCallback<Post> restCallback) {
		// Hidden posts and post edits throw, so an existing post cannot be changed through this
		// wrapper.
		throw new UnsupportedOperationException("Doesn't support hidden post");
	}

	@Override
	public void updatePost(String postUrl, NewOrEditPost newOrEditPost, RestCallback<Post> restCallback) {
		throw new UnsupportedOperationException("Doesn't support updating post");
	}

	@Override
    public void publishNewPostToChannel(String channelId, NewOrEditPost newOrEditPost, RestCallback<Post> restCallback) {
		// The same NewOrEditPost body as publishNewPost, sent under a given channel id.
		dailyService.publishNewPostToChannel(channelId, newOrEditPost, restCallback);
	}

	@Override
	public void getUserByPath(String path, RestCallback<NUser> nUserRestCallback) {
        // Logs only; nUserRestCallback is never called.
        log.error("Not implemented.");
	}

	@Override
	public void getUsersList(String searchKey, String place_id, RestCallback<Pagination<NUser>> nUserRestCallback) {
		// Throws a plain RuntimeException, not UnsupportedOperationException, so a catch written
		// only for UnsupportedOperationException does not stop it.
		throw new RuntimeException("Not implemented.");
	}

	@Override
	public void publishNewPostToPeoples(String[] peoples, NewOrEditPost newOrEditPost, RestCallback restCallback) {
		// Declines through the callback instead of throwing: failure is called at once with a
		// RestError. This is the only method here whose refusal travels the normal failure path.
		restCallback.failure(new RestError("unsupported operation - publishNewPostToPeoples"));
	}

	@Override
	public void uploadImage(UploadFile uploadFile, RestCallback<ImageUploadResponse> gatewayFileUploadRestCallback) {
        // General image upload, separate from uploadMyAvatar; the service's ImageUploadResponse is
        // handed back unchanged.
        dailyService.uploadImage(uploadFile, gatewayFileUploadRestCallback);
	}

	@Override
	public void uploadVideo(PublishContent content, UploadFile uploadFile, RestCallback<Content> gatewayFileUploadRestCallback) {
		// Video upload and page lookup throw before anything is sent.
		throw new UnsupportedOperationException("Doesn't support uploading video ");
	}

	@Override
	public void getPage(String pagePath, RestCallback<Page> restCallback) {
		throw new UnsupportedOperationException("Not supporting get page");
	}

	@Override
	public void getPostsByTypeAndId(int placeType, long placeId, RestCallback<NPagination<Content>> nActivity) {
        // Logs only and leaves the callback uncalled, like getPostsByStream.
        log.error("Doesn't support JiveN ");
	}

	@Override
	public void askToJoinGroup(String url, String bodyPlaceHolder, RestCallback<Place> photoAlbumRestCallback) {
		// Joining groups and the terms-and-conditions calls below throw synchronously.
		throw new UnsupportedOperationException("Not supporting requesting to join groups");
	}

	@Override
	public void getTermsAndConditions(RestCallback<TermsAndConditions> photoAlbumRestCallback) {
		throw new UnsupportedOperationException("Doesn't support JiveN ");
	}

	@Override
	public void acceptTermsAndConditions(RestCallback<Response> photoAlbumRestCallback) {
		throw new UnsupportedOperationException("Doesn't support JiveN ");
	}

	@Override
	public void getUserStreams(int max, final String cursor, final RestCallback<Pagination<Stream>> streamListRestCallback) {
		// Asks the service for the channels the user follows, limited by max, and converts that
		// page into a page of Streams.
		dailyService.getChannelsUserFollows(max, cursor, new RestCallback<Pagination<Followable>>() {
			@Override
			public void success(Pagination<Followable> pagination, Response response) {
				// A new list is built for each page, so earlier pages held by the caller are not
				// changed.
				List<Stream> streamList = new ArrayList<>();
				List<Followable> channelsList = pagination.getData();
				// A null or empty cursor marks the first page, and only then is the all-channels
				// news stream with id ID_NEWS_STREAM put first, so it appears once across all
				// pages. A first page with 3 followed channels gives 4 streams; a later page with
				// cursor "c2" and 3 channels gives 3.
				if (TextUtils.isEmpty(cursor)) {
					streamList.add(new Stream(AndroidUtils.getString(R.string.news_allChannelsNews), "ID_NEWS_STREAM"));
				}
				// Each followed channel keeps its order and becomes a Stream of its name and id.
				for (Followable followable : channelsList) {
					streamList.add(new Stream(followable.getName(), followable.getId()));
				}
				// The service's cursors are carried over unchanged, so the caller can pass them
				// back to fetch the next page. The first page can hold one more stream than the
				// service returned.
				Pagination<Stream> streamPagination = new Pagination<>(streamList, null, pagination.getCursors());
				streamListRestCallback.success(streamPagination, response);
			}

			@Override
			public void failure(RestError restError) {
				// The RestError reaches the caller unchanged, and no synthetic stream is produced
				// on failure.
				streamListRestCallback.failure(restError);
			}
		});
	}

    @Override
    public void searchContentFollowableMentions(int maxTypeAheadCount, String mentionsTypeAheadKey, RestCallback<List<DailyMentionable>> requestCallback) {
        // Content mention search throws; only the followable variant below has a working path.
        throw new UnsupportedOperationException("Not supporting post mentions");
    }

    @Override
    public void searchFollowableMentions(int maxTypeAheadCount, String mentionsTypeAheadKey, String placeId, RestCallback<Pagination<Followable>> requestCallback) {
        // Routes through this class's getUsers with null filters and no letter data, so any change
        // to getUsers also changes mention search.
        getUsers(maxTypeAheadCount, mentionsTypeAheadKey, null, false, placeId, requestCallback);
    }

	@Override
	public void createShare(String objectType, ContentBody contentBody, List<String> toField, List<String> ccField, RestCallback<Share> shareRestCallback) {
		// Every share operation in this run throws, including share comments and share lookups.
		throw new UnsupportedOperationException("Not supporting share");
	}

	@Override
	public void deleteShare(String shareUrl, RestCallback<Object> restCallback) {
		throw new UnsupportedOperationException("Not supporting share");
	}

	@Override
	public void createShareComment(String parentUrl, PostNewComment postNewComment, EntityType entityType, RestCallback<Comment> nCommentRestCallback) {
		throw new UnsupportedOperationException("Not supporting share");
	}

	@Override
	public void getShare(String shareUrl, RestCallback<Share> shareRestCallback) {
		throw new UnsupportedOperationException("Not supporting share");
	}

	@Override
	public void getShareComments(String url, int sort, String query, RestCallback<Pagination<NComment>> nActivity) {
		throw new UnsupportedOperationException("Not supporting share");
	}

	@Override
	public void markAllInboxRead(RestCallback<Response> mapRestCallback) {
		// Marking the whole inbox read throws, while single notifications can still be marked read
		// through setNotificationRead.
		throw new UnsupportedOperationException("Not supporting inbox mark all read");
	}

	@Override
	public void getAnnouncementData(String placeId, RestCallback<AnnouncementData> nActivity) {
		// The single-place announcement call throws, while the two calls below only log and never
		// call their callback.
		throw new UnsupportedOperationException("Not supporting announcements");
	}

	@Override
	public void getAllAnnouncementData(RestCallback<AnnouncementResponse> nActivity) {
		log.error("Not supporting announcements");
	}

	@Override
	public void getAllPlaceAnnouncementData(String placeId, RestCallback<AnnouncementResponse> nActivity) {
		log.error("Not supporting announcements");
	}

	@Override
	public void setNotificationUnread(String id, String bodyPlaceHolder, RestCallback<Response> simpleCallback) {
		// Only the read direction is supported for notifications; marking one unread throws.
		throw new UnsupportedOperationException("Not supporting unread for notifications");
	}

	@Override
	public void voteOnIdea(String identifier, CastVote castVote, RestCallback<Response> stageRestCallback) {
		// Idea, event and poll methods from here to getVotesOfPoll all throw before any request,
		// whatever their arguments.
		throw new UnsupportedOperationException("Not supporting votes on idea");
	}

	@Override
	public void getVotesOfIdea(String identifier, int votes, String totalVotes, RestCallback<Pagination<IdeaVote>> stageRestCallback) {
		throw new UnsupportedOperationException("Not supporting ideas");
	}

	@Override
	public void setEventRsvp(String identifier, int rsvp, RestCallback<Response> stageRestCallback) {
		throw new UnsupportedOperationException("Not supporting events");
	}

	@Override
	public void getIdeaStages(RestCallback<List<Stage>> nStageRestCallback) {
		throw new UnsupportedOperationException("Not supporting ideas");
	}

	@Override
	public void getEventYesAttendees(String identifier, int rsvp, String numberOfYesAttendees, String queryString, RestCallback<Pagination<User>> getEventYesAttendeesRestCallback) {
		throw new UnsupportedOperationException("Not supporting events");
	}

	@Override
	public void getEventNoAttendees(String identifier, int rsvp, String numberOfNoAttendees, String queryString, RestCallback<Pagination<User>> getEventNoAttendeesRestCallback) {
		throw new UnsupportedOperationException("Not supporting events");
	}

	@Override
	public void getEventMaybeAttendees(String identifier, int rsvp, String numberOfMaybeAttendees, String queryString, RestCallback<Pagination<User>> getEventMaybeAttendeesRestCallback) {
		throw new UnsupportedOperationException("Not supporting events");
	}

	@Override
	public void getEventNotRespondedAttendees(String identifier, int rsvp, String numberOfNotRespondedAttendees, String queryString, RestCallback<Pagination<User>> getEventNotRespondedAttendeesRestCallback) {
		throw new UnsupportedOperationException("Not supporting events");
	}

	@Override
	public void voteOnPoll(String identifier, List<String> option, RestCallback<Response> responseRestCallback) {
		throw new UnsupportedOperationException("Not supporting polls");
	}

	@Override
	public void getVotesOfPoll(String identifier, RestCallback<PollVoteResult> stageRestCallback) {
		throw new UnsupportedOperationException("Not supporting polls");
	}

	@Override
	public void getDirectMessageMetaData(String identifier, RestCallback<DirectMessageResult> directMessageRestCallback) {
		// Direct message reads, participants and comments all throw.
		throw new UnsupportedOperationException("Not supporting direct messages");
	}

	@Override
	public void getDirectMessage(String identifier, RestCallback<NPostDirectMessage> directMessageRestCallback) {
		throw new UnsupportedOperationException("Not supporting direct messages");
	}

	@Override
	public void getDirectMessageParticipants(String identifier, RestCallback<Pagination<User>> directMessageRestCallback) {
		throw new UnsupportedOperationException("Not supporting direct messages participants");
	}

	@Override
	public void getDirectMessageComments(String identifier, int rsvp, String numberOfNotRespondedAttendees, RestCallback<Pagination<NComment>> nActivity) {
		throw new UnsupportedOperationException("Not supporting direct messages content");
	}

	@Override
	public void addParticipantsToCollaboration(String identifier, NewCollaborationParticipants participants, RestCallback<Response> collaborationRestCallback) {
		// Collaboration, content creation and direct message creation all throw synchronously.
		throw new UnsupportedOperationException("Not supporting adding participants to collaboration");
	}

	@Override
	public void createContent(String object, String content, EntityType entityType, RestCallback<Post> nPostRestCallback) {
		throw new UnsupportedOperationException("Not supporting create content NPost");
	}

	@Override
	public void createDirectMessage(String object, String content, List<String> participants, RestCallback<Post> nPostRestCallback) {
		throw new UnsupportedOperationException("Not supporting create direct message");
	}

	@Override
	public void getPlacesByTypeAndId(int type, long id, RestCallback<NPagination<Place>> restCallback) {
		// Place lookups by type and id throw, like the activity-based lookups above.
		throw new UnsupportedOperationException("Not supporting create direct message");
	}

	@Override
	public void updateComment(String postUrl, String content, RestCallback<Comment> restCallback) {
		// Comments can be posted and deleted but not edited; posts can be neither edited nor
		// deleted here.
		throw new UnsupportedOperationException("Not supporting update comment");
	}

	@Override
	public void deletePost(String postId, RestCallback<Response> restCallback) {
		throw new UnsupportedOperationException("Not supporting delete post");
	}

	@Override
	public Pagination<Tag> searchTags(int i, String query) {
		// Synchronous tag search throws at once instead of returning an empty Pagination.
		throw new UnsupportedOperationException("Not supporting tags search");
	}

	@Override
	public void getTrendingContent(RestCallback<Pagination<NPost>> restCallback) {
		// Trending content, recent blogs and personal-blog publishing all throw before any
		// request.
		throw new UnsupportedOperationException("Not supporting trending content");
	}

	@Override
	public void getRecentBlogs(RestCallback<Pagination<NPost>> restCallback) {
		throw new UnsupportedOperationException("Not supporting recent blogs");
	}

	@Override
	public void publishNewPostToPersonalBlog(NewOrEditPost newOrEditPost, RestCallback restCallback) {
		throw new UnsupportedOperationException("Not supporting publish to personal blog");
	}

	@Override
	public void getPlacesRoot(RestCallback<RootResponse> restCallback) {
		// Logs only; the RootResponse callback is never invoked.
		log.error("Not supporting root places");
	}

}
