/*
 * Declares the app's remote calls: reading feeds, places, users, posts, comments, notifications
 * and settings, and sending likes, follows, votes, uploads, edits and device registrations. Almost
 * every method returns void and delivers its outcome through a RestCallback typed with the entity
 * it produces, so callers handle results inside the callback rather than from a return value. Four
 * methods instead return their result, which means the calling thread waits until it is available.
 * Lists come back wrapped in either Pagination or NPagination, and paged calls take a count plus,
 * where offered, a startIndex or sinceIndex string.
 */
package com.cytaza.android.daily.common.services.api;

import com.cytaza.android.common.entities.Email;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.UploadFile;
import com.cytaza.android.daily.app.components.main.filters.FiltersService.FiltersService;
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

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

public interface AppService {

    /**
     * As an interface field this is implicitly public, static and final; DailyRequestInterceptor
     * and IdentityRequestInterceptor both return it from getProductName, so changing it changes
     * the product name both report.
     */
    String PRODUCT_NAME = "jive-daily";

    /**
     * insertPostId is sent as a String alongside the count and filter, and the results are
     * Followable entries rather than posts.
     */
    void getChannelsUserCanPost(int count, String filter, String insertPostId, RestCallback<Pagination<Followable>> callback);

    /**
     * The cached flag and free-text query travel with the FiltersService.FilterData selection;
     * whether cached data may answer the call is left to the implementation.
     */
    void getChannels(int count, String filter, FiltersService.FilterData filterData, boolean cached, String query, RestCallback<Pagination<Followable>> callback);

	/**
	 * Filtered post search delivering NPost items in Pagination.
	 */
	void getPosts(int count, String filter, FiltersService.FilterData filterData, String query, RestCallback<Pagination<NPost>> callback);

    /**
     * Overloads the method above: this form takes a sort string instead of filter data and
     * delivers Activity items in NPagination, so the argument list decides which result shape a
     * caller gets.
     */
    void getPosts(int count, String sort, RestCallback<NPagination<Activity>> callback);

	void getRecentPosts(int count, String filter, RestCallback<Pagination<NPost>> callback);

    void getMyDrafts(int count, String filter, RestCallback<Pagination<NPost>> callback);

	void getRecentBlogs(RestCallback<Pagination<NPost>> callback);

    /**
     * Declaring final on interface parameters binds nothing; implementations may declare type and
     * id with or without final.
     */
    void getPlacesByTypeAndId(final int type, final long id, RestCallback<NPagination<Place>> callback);

    void getPostsByTypeAndId(final int type, final long id, RestCallback<NPagination<Content>> callback);

	void getRecentBookmarked(int count, String filter, RestCallback<Pagination<NPost>> callback);

	void getMe(RestCallback<User> callback);

	void getLoginInfo(RestCallback<LoginInfo> callback);

    /**
     * Delivers LoginInfo, the same callback type as getLoginInfo, not the User that getMe
     * delivers.
     */
    void getMeWithLoginInfo(RestCallback<LoginInfo> callback);

	void updateMe(Me me, RestCallback<User> callback);

	/**
	 * Unlike updateMe, this call also takes a username; both answer with a User.
	 */
	void createProfile(String username, Me me, RestCallback<User> callback);

    /**
     * Uses a refresh flag where getChannels uses cached, next to the same filter data and query
     * arguments.
     */
    void getUsers(int count, String filter, FiltersService.FilterData filterData, boolean refresh, String query, RestCallback<Pagination<Followable>> callback);

	void getUser(String id, RestCallback<User> callback);

	/**
	 * ids is a single String, not a list, so a caller wanting several users must combine their ids
	 * into one value in the form the implementation expects.
	 */
	void getUsersList(String ids, String filter, RestCallback<Pagination<NUser>> callback);

	/**
	 * startIndex is a String here and in the other paged calls, so offsets travel as text.
	 */
	void getPostsByUser(int count, String startIndex, String userId, RestCallback<Pagination<NPost>> callback);

	/**
	 * Takes the whole Stream object rather than a stream id.
	 */
	void getPostsByStream(Stream stream, int count, String startIndex, RestCallback<NPagination<Activity>> callback);

    void getPostsTrending(int count, String startIndex, RestCallback<NPagination<Activity>> callback);

    void getPostsByGroup(String groupId ,int count, String startIndex, RestCallback<NPagination<Activity>> callback);

    void getActivitiesByPlace(String groupId, int count, String startIndex, String order, RestCallback<NPagination<Activity>> callback);

    /**
     * The callback form of getPost; the overload below returns the same Post type directly.
     */
    void getPost(String postId, RestCallback<Post> callback);

	/**
	 * Returns the Post rather than using a callback, so the caller is held until the result exists
	 * and must not call it from a thread that may not wait.
	 */
	Post getPost(String postId);

    void publishNewPost(NewOrEditPost post, RestCallback<Post> callback);
    /**
     * Shares its exact signature with publishNewPost; callers choose between them by method name
     * alone.
     */
    void publishNewPostHidden(NewOrEditPost myPost, RestCallback<Post> callback);
	void updatePost(String postId, NewOrEditPost post, RestCallback<Post> callback);
	void getRecentChannels(final int count, RestCallback<Pagination<Followable>> callback);
	void getRecentUsers(final int count, RestCallback<Pagination<Followable>> callback);
	/**
	 * Pages with sinceIndex where the neighbouring channel and user listings page with startIndex.
	 */
	void getOwnedChannels(final int count, String sinceIndex, RestCallback<Pagination<Followable>> callback);
	void getFollowingChannels(final int count, String startIndex, RestCallback<Pagination<Followable>> callback);
	void getFrequentChannels(final int count, RestCallback<Pagination<Followable>> callback);
	void getExploreUsers(final int count, String startIndex, String nodeType, RestCallback<Pagination<Followable>> callback);
	void getExploreChannels(int count, String startIndex, String nodeType, RestCallback<Pagination<Followable>> callback);
	void getExploreTrending(int count, String startIndex, RestCallback<Pagination<Followable>> callback);
	/**
	 * Accepts both a startIndex and a sinceIndex together with a type string, the only listing
	 * here that takes all three.
	 */
	void getMeFollows(final int count, String startIndex, String type, String sinceIndex, RestCallback<Pagination<Followable>> callback);
	void getUserStreams(final int count, String startIndex, RestCallback<Pagination<Stream>> callback);
	void getUserFollowersById(String id, final int count, String startIndex, String sortOrder, RestCallback<Pagination<Followable>> callback);
	void getContentsByPlace(String id, final int count, String startIndex, String nodeType, String contentType, RestCallback<Pagination<NPost>> callback);
	void getGroupFollowersById(String id, final int count, String startIndex, String sinceIndex, RestCallback<Pagination<Followable>> callback);
	void getFollowsById(String id, int count, String startIndex, String sinceIndex, RestCallback<Pagination<Followable>> callback);
	void getOwners(String id, final int count, String startIndex, String sinceIndex, RestCallback<Pagination<Followable>> callback);
	void getChannel(String id, RestCallback<Channel> callback);

	/**
	 * The six liker, viewer and helpful-marker queries from here on share one shape: target id,
	 * count, startIndex and sortOrder, answering with Followable entries.
	 */
	void getPostLikers(String id, int count, String startIndex, String sortOrder, RestCallback<Pagination<Followable>> callback);
	void getViewersByPostId(String id, int count, String startIndex, String sortOrder, RestCallback<Pagination<Followable>> callback);
	void getMessageLikers(String id, int count, String startIndex, String sortOrder, RestCallback<Pagination<Followable>> callback);
	void getMessageHelpfulMarkers(String id, int count, String startIndex, String sortOrder, RestCallback<Pagination<Followable>> callback);
	void getCommentLikers(String id, int count, String startIndex, String sortOrder, RestCallback<Pagination<Followable>> callback);
	void getCommentHelpfulMarkers(String id, int count, String startIndex, String sortOrder, RestCallback<Pagination<Followable>> callback);

	/**
	 * Blocking counterpart of getChannel(String, RestCallback), returning the Channel directly.
	 */
	Channel getChannel(String id);

    /**
     * Each set call here has a delete partner taking the same id; setCommentHelpful's partner is
     * deleteCommentHelpful further down. All of them deliver the raw retrofit Response, not a
     * parsed entity.
     */
    void setPostLike(String id, RestCallback<Response> callback);
    void deletePostLike(String id, RestCallback<Response> callback);

    void setMessageLike(String id, RestCallback<Response> callback);
    void deleteMessageLike(String id, RestCallback<Response> callback);

    void setPostHelpful(String id, RestCallback<Response> callback);

    void deletePostHelpful(String id, RestCallback<Response> callback);

    void setCommentLike(String id, RestCallback<Response> callback);
    void deleteCommentLike(String id, RestCallback<Response> callback);

    void setCommentHelpful(String id, RestCallback<Response> callback);

    void setMessageHelpful(String id, RestCallback<Response> callback);
    void deleteMessageHelpful(String id, RestCallback<Response> callback);
    void deleteCommentHelpful(String id, RestCallback<Response> callback);

	/**
	 * readStatusFilter narrows the list by read state, and startIndex pages through the results.
	 */
	void getNotifications(int count, boolean readStatusFilter, String startIndex, RestCallback<Pagination<Notification>> callback);
    void getNotificationsCounts(RestCallback<NotificationCounts> callback);
    /**
     * Marking a notification read or unread needs its notificationType as well as its id.
     */
    void setNotificationRead(String id, String notificationType, RestCallback<Response> callback);
    void setNotificationUnread(String id, String notificationType, RestCallback<Response> callback);

	/**
	 * Creates content under the given id with only a subject; the EntityType argument states what
	 * kind of entity is made.
	 */
	void createContent(String id, String subject, EntityType entityType, RestCallback<Post> callback);
	void deletePost(String id, RestCallback<Response> callback);

    void getComment(String id, RestCallback<Comment> callback);

    void getComments(String id, int count, String startIndex, RestCallback<Pagination<NComment>> callback);

    /**
     * Besides the id and comment body, the caller states the EntityType being commented on and
     * passes useV1 through unchanged.
     */
    void postComment(String id, PostNewComment newComment, EntityType entityType, boolean useV1, RestCallback<Comment> callback);
	void updateComment(String id, String content, RestCallback<Comment> callback);
	void deleteComment(String id, RestCallback<Response> callback);

	void getDirectMessage(String id, RestCallback<NPostDirectMessage> callback);

	void getMessages(String id, int count, String startIndex, RestCallback<Pagination<NComment>> callback);

    void getDirectMessageParticipants(String id, RestCallback<Pagination<User>> callback);

    void getDirectMessageComments(String id, int count, String startIndex, RestCallback<Pagination<NComment>> callback);
	/**
	 * Recipients are given as a list of id strings, and the created message comes back as a Post.
	 */
	void createDirectMessage(String body, String subject, List<String> to, RestCallback<Post> callback);

	/**
	 * A share carries a ContentBody plus two independent target lists, people ids and place ids.
	 */
	void createShare(String id, ContentBody share, List<String> to, List<String> placeIds, RestCallback<Share> callback);

    void createShareComment(String id, PostNewComment newComment, EntityType entityType, RestCallback<Comment> callback);
	void getShare(String id, RestCallback<Share> callback);
    void getShareComments(String id, int count, String startIndex, RestCallback<Pagination<NComment>> callback);
	/**
	 * Unlike the other delete calls, its callback is typed Object, so any delivered value needs a
	 * cast before use.
	 */
	void deleteShare(String id, RestCallback<Object> callback);

	void save(String id, RestCallback<Response> callback);
	void unsave(String id, RestCallback<Response> callback);
    void getSavedPosts(int count, String startIndex, RestCallback<Pagination<Post>> callback);
	void markAllInboxRead(RestCallback<Response> callback);
	/**
	 * The isInvite flag is sent with the follow request; unfollow takes only the id.
	 */
	void follow(String id, boolean isInvite, RestCallback<Response> callback);
	void unfollow(String id, RestCallback<Response> callback);
	/**
	 * followGroup, followPerson and followPost take an id plus a list of targets and each answer
	 * with the resulting Stream page.
	 */
	void followGroup(String id, List<String> groups, RestCallback<Pagination<Stream>> callback);
	void getFollowingPostStreams(String id, int count, String startIndex, RestCallback<Pagination<Stream>> callback);
	void followPerson(String id, List<String> users, RestCallback<Pagination<Stream>> callback);
	void getFollowingPersonStreams(String id, final int count, String startIndex, RestCallback<Pagination<Stream>> callback);
	void followPost(String id, List<String> users, RestCallback<Pagination<Stream>> callback);
	void getFollowingGroupStreams(String id, int count, String startIndex, RestCallback<Pagination<Stream>> callback);
    void getStreamById(String id, RestCallback<Stream> callback);

	void getEmbeddedLink(String url, RestCallback<Embedded> callback);

    void setEventRsvp(String id, int yes, RestCallback<Response> callback);

    /**
     * The four attendee queries for yes, maybe, no and not-responded share one shape: event id,
     * count, startIndex and nodeType.
     */
    void getEventYesAttendees(String id, int count, String startIndex, String nodeType, RestCallback<Pagination<User>> callback);

    void getEventMaybeAttendees(String id, int count, String startIndex, String nodeType, RestCallback<Pagination<User>> callback);
    void getEventNoAttendees(String id, int count, String startIndex, String nodeType, RestCallback<Pagination<User>> callback);
    void getEventNotRespondedAttendees(String id, int count, String startIndex, String nodeType, RestCallback<Pagination<User>> callback);

    /**
     * Answers with Followable entries in Pagination, while searchContentFollowableMentions answers
     * with a plain List of DailyMentionable.
     */
    void searchFollowableMentions(int count, String query, String candidate, RestCallback<Pagination<Followable>> callback);

    void getDirectMessageMetaData(String id, RestCallback<DirectMessageResult> callback);

    /**
     * uploadImage and uploadMyAvatar both take an UploadFile and deliver an ImageUploadResponse.
     */
    void uploadImage(UploadFile body, RestCallback<ImageUploadResponse> restCallback);

    void uploadMyAvatar(UploadFile avatar, RestCallback<ImageUploadResponse> callback);

    /**
     * Video upload pairs the PublishContent data with the file and answers with the created
     * Content, not an upload response.
     */
    void uploadVideo(PublishContent publishContent, UploadFile file, RestCallback<Content> callback);

    void getIdeaStages(RestCallback<List<Stage>> callback);
    void getVotesOfIdea(String id, int count, String startIndex, RestCallback<Pagination<IdeaVote>> callback);
    void voteOnIdea(String id, CastVote voteOrUnvote, RestCallback<Response> callback);

    void getVotesOfPoll(String id, RestCallback<PollVoteResult> callback);
    /**
     * Poll choices are passed as a list of strings rather than a single value.
     */
    void voteOnPoll(String id, List<String> pollRequest, RestCallback<Response> callback);

    void getTermsAndConditions(RestCallback<TermsAndConditions> callback);
	void acceptTermsAndConditions(RestCallback<Response> callback);

    /**
     * Removing a device needs its id as well as the Device, whereas setDevice needs only the
     * Device.
     */
    void deleteDevice(String id, Device device, RestCallback<Response> callback);
    void setDevice(Device device, RestCallback<Response> callback);

	/**
	 * This callback and the one below are raw RestCallback types, so the delivered result carries
	 * no compile-time type.
	 */
	void publishNewPostToPeoples(String[] userIds, NewOrEditPost myPost, RestCallback callback);
	void publishNewPostToPersonalBlog(NewOrEditPost myPost, RestCallback callback);
	void publishNewPostToChannel(String id, NewOrEditPost myPost, RestCallback<Post> callback);
	void getUserByPath(String path, RestCallback<NUser> callback);

	void getPage(String id, RestCallback<Page> callback);
	/**
	 * resetPassword takes an Email entity while verifyEmail takes a plain String; both answer with
	 * a String map.
	 */
	void resetPassword(Email email, RestCallback<Map<String, String>> callback);
	void verifyEmail(String email, RestCallback<Map<String, String>> callback);

	/**
	 * Reads a property by the key s; setProperty writes one from a UserProperty, and both answer
	 * with a String map.
	 */
	void getProperty(String s, RestCallback<Map<String, String>> callback);

	void setProperty(UserProperty property, RestCallback<Map<String, String>> callback);

    /**
     * Width and height are passed as Strings, not numbers.
     */
    void getEmbededVideoData(String id, String width, String height, RestCallback<Map<String, String>> callback);

    /**
     * Returns the tag page directly, so like the other non-callback methods it holds the caller
     * until results arrive.
     */
    Pagination<Tag> searchTags(int count, String query);

    void getPlacePages(final String id, RestCallback<Pagination<Page>> callback);

    void getPlacesRoot(RestCallback<RootResponse> callback);

    void getPushNotification(RestCallback<Map<String, Boolean>> callback);
    /**
     * localOnly is carried with the push type and on/off switch so an implementation can apply the
     * change without sending it to the server.
     */
    void setPushNotification(String pushType, boolean on, boolean localOnly, RestCallback<Response> callback);

    void getAllAnnouncementData(RestCallback<AnnouncementResponse> callback);
    void getAllPlaceAnnouncementData(String placeId, RestCallback<AnnouncementResponse> callback);

    void getAnnouncementData(String announcementId, RestCallback<AnnouncementData> callback);

    void getTrendingContent(RestCallback<Pagination<NPost>> callback);

    void syncPushNotificationsPreferences(RestCallback<Response> callback);

    /**
     * The join request's message is sent with the place id, and the answer is the Place.
     */
    void askToJoinGroup(String placeId, String messsage, RestCallback<Place> callback);

    /**
     * Returns the MembershipType directly; the overload below delivers the same type through a
     * callback.
     */
    MembershipType getMembershipInGroup(String placeId, String userId);

    void getMembershipInGroup(String placeId, String userId, RestCallback<MembershipType> callback);

    void searchContentFollowableMentions(int count, String query, RestCallback<List<DailyMentionable>> callback);

    void getTile(String tileId, RestCallback<TileModel> callback);

    void getPhotoAlbumPhotos(String albumId, RestCallback<List<PhotoAlbumPhoto>> callback);

    /**
     * The auth string is passed explicitly by the caller instead of being supplied by an
     * interceptor.
     */
    void addParticipantsToCollaboration(String auth, NewCollaborationParticipants participants, RestCallback<Response> callback);
}
