package com.cytaza.android.daily.common.services.api.jiveN;

import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.Retry;
import com.cytaza.android.daily.common.services.entities.PhotoAlbumPhoto;
import com.cytaza.android.daily.common.services.entities.jiveN.Activity;
import com.cytaza.android.daily.common.services.entities.jiveN.AnnouncementData;
import com.cytaza.android.daily.common.services.entities.jiveN.AnnouncementResponse;
import com.cytaza.android.daily.common.services.entities.jiveN.CastVote;
import com.cytaza.android.daily.common.services.entities.jiveN.CommentN;
import com.cytaza.android.daily.common.services.entities.jiveN.Content;
import com.cytaza.android.daily.common.services.entities.jiveN.ContentTag;
import com.cytaza.android.daily.common.services.entities.jiveN.DirectMessageResult;
import com.cytaza.android.daily.common.services.entities.jiveN.EmbeddedContent;
import com.cytaza.android.daily.common.services.entities.jiveN.Image;
import com.cytaza.android.daily.common.services.entities.jiveN.InboxCounts;
import com.cytaza.android.daily.common.services.entities.jiveN.InboxEntity;
import com.cytaza.android.daily.common.services.entities.jiveN.MemberPlace;
import com.cytaza.android.daily.common.services.entities.jiveN.NIdeaVoteResult;
import com.cytaza.android.daily.common.services.entities.jiveN.NPagination;
import com.cytaza.android.daily.common.services.entities.jiveN.NewCollaborationParticipants;
import com.cytaza.android.daily.common.services.entities.jiveN.NewDirectMessage;
import com.cytaza.android.daily.common.services.entities.jiveN.News;
import com.cytaza.android.daily.common.services.entities.jiveN.Page;
import com.cytaza.android.daily.common.services.entities.jiveN.Person;
import com.cytaza.android.daily.common.services.entities.jiveN.Place;
import com.cytaza.android.daily.common.services.entities.jiveN.PlaceSettings;
import com.cytaza.android.daily.common.services.entities.jiveN.PollVoteResult;
import com.cytaza.android.daily.common.services.entities.jiveN.PublishContent;
import com.cytaza.android.daily.common.services.entities.jiveN.PushNotificationsInfo;
import com.cytaza.android.daily.common.services.entities.jiveN.RootResponse;
import com.cytaza.android.daily.common.services.entities.jiveN.ShareN;
import com.cytaza.android.daily.common.services.entities.jiveN.SharePost;
import com.cytaza.android.daily.common.services.entities.jiveN.Stage;
import com.cytaza.android.daily.common.services.entities.jiveN.Stream;
import com.cytaza.android.daily.common.services.entities.jiveN.TermsAndConditions;
import com.cytaza.android.daily.common.services.entities.jiveN.batch.BaseBatchResponse;
import com.cytaza.android.daily.common.services.entities.jiveN.batch.BatchRequest;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;

import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;

/**
 * Interface that defines all of the needed types of interactions with JiveN.
 */
public interface JiveNService {

  /**
   * GETs all active announcements.
   *
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/announcements?fields=%40all&activeOnly=true&expiredQuery=false&count=100")
  void getAllAnnouncementData(RestCallback<AnnouncementResponse> callback);

  /**
   * GETs all active announcements of a Place.
   *
   * @param placeId Place ID to look for announcements in.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/places/{placeId}/announcements?fields=%40all&activeOnly=true&expiredQuery=false&count=100")
  void getAllPlaceAnnouncementData(@Path("placeId") String placeId, RestCallback<AnnouncementResponse> callback);

  /**
   * GETs announcement data for a given announcement ID.
   * @param announcementID The announcement to get information on.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/announcements/{announcementID}")
  void getAnnouncementData(@Path("announcementID") String announcementID, RestCallback<AnnouncementData> callback);

  /**
   * Accept terms and conditions.
   * @param ignored An empty String as the request body.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @POST("/api/core/v3/people/@me/acceptTermsAndConditions")
  void acceptTermsAndConditions(@Body String ignored, RestCallback<Response> callback);

  /**
   * Invites the given user ID to the given collaboration.
   *
   * @param collabID ID of the collaboration.
   * @param newCollaborationParticipants List of user IDs to invite.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @POST("/api/core/v3/collaborations/{collabID}/participants")
  void addParticipantsToCollaboration(@Path("collabID") String collabID, @Body NewCollaborationParticipants newCollaborationParticipants, RestCallback<Response> callback);

  /**
   * Asks to join a group.
   * @param placeId The ID of the group.
   * @param membershipState The requested membership state.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @POST("/api/core/v3/members/places/{placeId}")
  void askToJoinGroup(@Path("placeId") String placeId, @Body MembershipState membershipState, RestCallback<Place> callback);

  /**
   * Creates a content item.
   * @param content The content to post.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @POST("/api/core/v3/contents")
  void createContent(@Body Content content, RestCallback<Content> callback);

  /**
   * Creates a direct message.
   * @param newDirectMessage The direct message to post.
   * @param callback A callback to invoke with the newly created direct message.
   */
  @Retry(2)
  @POST("/api/core/v3/dms")
  void createDirectMessage(@Body NewDirectMessage newDirectMessage, RestCallback<Content> callback);

  /**
   * Creates a share.
   * @param sharePost The share to post.
   * @param callback A callback to invoke with the newly created share.
   */
  @Retry(2)
  @Headers("Content-Type: application/json")
  @POST("/api/core/v3/shares")
  void createShare(@Body SharePost sharePost, RestCallback<ShareN> callback);

  /**
   * Creates a comment on a content item.
   * @param id The ID of the content.
   * @param newComment The comment to post.
   * @param callback A callback to invoke with the newly created comment.
   */
  @Retry(2)
  @POST("/api/core/v3/contents/{contentId}/comments")
  @Headers("Content-Type: application/json")
  void postComment(@Path("contentId") String id, @Body CommentN newComment, RestCallback<CommentN> callback);

  /**
   * Creates a comment at the given path.
   * @param path The full path to post the comment to.
   * @param newComment The comment to post.
   * @param callback A callback to invoke with the newly created comment.
   */
  @Retry(2)
  @Headers("Content-Type: application/json")
  @POST("/{path}")
  void postCommentByPath(@Path(value = "path", encode = false) String path, @Body CommentN newComment, RestCallback<CommentN> callback);

  /**
   * Posts a comment on a share and returns the created comment. Shares have their own comments
   * endpoint under /shares, so postComment, which targets /contents, cannot be used for them. The
   * body is sent with an explicit JSON Content-Type, as in the other comment-posting methods.
   */
  @Retry(2)
  @POST("/api/core/v3/shares/{shareId}/comments")
  @Headers("Content-Type: application/json")
  void createShareComment(@Path("shareId") String shareId, @Body CommentN newComment, RestCallback<CommentN> callback);

  /**
   * Creates a reply to a comment.
   * @param commentId The id of the comment.
   * @param reply The reply text to post.
   * @param callback A callback to invoke with the newly created reply.
   */
  @Retry(2)
  @POST("/api/core/v3/comments/{commentId}/comments")
  @Headers("Content-Type: application/json")
  void postCommentReply(@Path("commentId") String commentId, @Body CommentN reply, RestCallback<CommentN> callback);

  /**
   * Creates a message on a content item.
   * @param id The ID of the content.
   * @param newMessage The message to post.
   * @param callback A callback to invoke with the newly created message.
   */
  @Retry(2)
  @POST("/api/core/v3/messages/contents/{contentId}")
  @Headers("Content-Type: application/json")
  void postMessage(@Path("contentId") String id, @Body CommentN newMessage, RestCallback<CommentN> callback);

  /**
   * Creates a reply to a message.
   * @param messageID The id of the message.
   * @param reply The reply text to post.
   * @param callback A callback to invoke with the newly created reply.
   */
  @Retry(2)
  @POST("/api/core/v3/messages/{messageId}/messages")
  @Headers("Content-Type: application/json")
  void postMessageReply(@Path("messageId") String messageID, @Body CommentN reply, RestCallback<CommentN> callback);

  /**
   * Deletes a comment.
   * @param commentID The id of the comment.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @DELETE("/api/core/v3/comments/{id}")
  void deleteComment(@Path("id") String commentID, RestCallback<Response> callback);

  /**
   * Deletes a content item.
   * @param id The id of the content.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @DELETE("/api/core/v3/contents/{id}")
  void deleteContent(@Path("id") String id, RestCallback<Response> callback);

  /**
   * Deletes a share by ID. The result is parsed into an Object, whereas deleteContent and
   * deleteMessage return the raw Response, so a caller switching between them cannot reuse the
   * same callback type. A JSON Content-Type header is declared even though the request carries no
   * body.
   */
  @Retry(2)
  @DELETE("/api/core/v3/shares/{shareId}")
  @Headers("Content-Type: application/json")
  void deleteShare(@Path("shareId") String shareId, RestCallback<Object> callback);

  /**
   * Deletes a message item.
   * @param id The id of the message.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @DELETE("/api/core/v3/messages/{id}")
  void deleteMessage(@Path("id") String id, RestCallback<Response> callback);

  /**
   * DELETEs message.
   * @param path The full path of the message to delete.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @DELETE("/{path}")
  void deleteMessageByPath(@Path(value = "path", encode = false) String path, RestCallback<Response> callback);

  /**
   * Executes a batch API call that contains one or more REST API calls. The results are provided as a list of {@link BaseBatchResponse}s.
   * @param batchRequests The API calls to execute.
   * @param callback A callback to invoke upon completion.
   */
  @Retry(2)
  @POST("/api/core/v3/executeBatch")
  void executeBatch(@Body List<BatchRequest> batchRequests, RestCallback<List<BaseBatchResponse>> callback);

  /**
   * Makes the current user follow the given {@link Person}.
   * @param followingUserId The id of the user to follow.
   * @param body An empty string.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @PUT("/api/core/v3/people/@me/@following/{personId}")
  void followPerson(@Path("personId") String followingUserId, @Body String body, RestCallback<Object> callback);

  /**
   * Gets the bookmarked Contents of the current user.
   * @param queryMap A Map containing the params for the call, such as count and a cursor.
   * @param callback A Callback to send the result to.
   */
  @Retry(2)
  @GET("/api/core/v3/contents?filter=type(favorite)&filter=author(/people/@me)&sort=dateCreatedDesc")
  void getBookmarks(@QueryMap(encodeValues = false) Map<String, Object> queryMap, RestCallback<NPagination<Content>> callback);

  /**
   * Gets a comment. Returns a blocking object, and may only be called from a background thread.
   *
   * @param commentID the ID of the Comment to get.
   * @return the comment object.
   */
  @Retry(2)
  @GET("/api/core/v3/comments/{commentID}")
  CommentN getCommentById(@Path("commentID") String commentID) ;

  /**
   * Gets a comment.
   * @param commentID the ID of the Comment to get.
   * @param callback the comment object.
   */
  @Retry(2)
  @GET("/api/core/v3/comments/{commentID}")
  void getCommentById(@Path("commentID") String commentID, RestCallback<CommentN> callback);

  /**
   * Gets the helpful marks of a Comment.
   *
   * @param commentID the ID of the Comment to get the helpful marks for.
   * @param queryMap a Map containing the query parameters and cursor for the call.
   * @param callback a callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/comments/{commentID}/helpful?fields=@all")
  void getCommentHelpfulMarkers(@Path("commentID") String commentID, @QueryMap Map<String, Object> queryMap, RestCallback<NPagination<Person>> callback);

  /**
   * Gets a List of likes for a Comment.
   *
   * @param commentID the ID of the Comment to get the likes for.
   * @param queryMap a Map containing the query parameters and cursor for the call.
   * @param callback a callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/comments/{commentID}/likes?fields=@all")
  void getCommentLikes(@Path("commentID") String commentID, @QueryMap Map<String, Object> queryMap, RestCallback<NPagination<Person>> callback);

  /**
   * Gets the replies to an Activity and their comments.
   *
   * @param postID         The activity ID to get replies for.
   * @param paginationData Optional pagination data.
   * @param callback       A callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/contents/{postID}/comments")
  void getComments(@Path("postID") String postID,
                   @QueryMap Map<String, Object> paginationData,
                   RestCallback<NPagination<CommentN>> callback);

  /**
   * GETs replies for a comment. Used for nested comments (comments to comments).
   * @param path The full path of the comment to retrieve replies for.
   * @param queryMap The query parameters for the GET call.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @GET("/{path}")
  void getCommentsByPath(@Path(value = "path", encode = false) String path, @QueryMap Map<String, Object> queryMap, RestCallback<NPagination<CommentN>> callback);

  /**
   * GETs a list of Spaces and Groups that the user is following in, related to the current
   * content.
   *
   * @param commentID the ID of the Comment to get in the Spaces/Groups for.
   * @param callback a callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/contents/{commentID}/followingIn")
  void getContentFollowingIn(@Path("commentID") String commentID, RestCallback<NPagination<Stream>> callback);

  /**
   * Gets a List of likes for a content item.
   *
   * @param postID the ID of the Content to get the likes for.
   * @param metadata metadata to control paging.
   * @param callback a callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/contents/{postID}/likes")
  void getContentLikes(@Path("postID") String postID, @QueryMap Map<String, Object> metadata, RestCallback<NPagination<Person>> callback);

  /**
   * Gets a List of likes for the content item at the given path.
   *
   * @param rootPlaceFollowingInPath the path to get the likes for.
   * @param metadata                 metadata to control paging.
   * @param callback                 a callback to invoke.
   */
  @Retry(2)
  @GET("/{path}")
  void getContentLikesByPath(@Path(value = "path", encode = false) String rootPlaceFollowingInPath, @QueryMap Map<String, Object> metadata, RestCallback<NPagination<Person>> callback);

  /**
   * GETs a list of the current user's drafts.
   * @param count The number of drafts to get.
   * @param cursor The start index.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/contents?filter=status(draft)&fields=@all&filter=type(document,update,post,discussion,idea,event,video,file,poll)&sort=latestActivityDesc")
  void getMyDrafts(@Query("count") int count, @Query("startIndex") String cursor, RestCallback<NPagination<Content>> callback);

  /**
   * Gets a direct message Content by ID.
   *
   * @param postID the ID of the direct message Content to get.
   * @param callback a callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/dms/{postId}")
  void getDirectMessage(@Path("postId") String postID, RestCallback<Content> callback);

  /**
   * Pages through the comments on a direct message. The URL always sends hierarchical=false, so
   * the list is requested flat rather than as a reply tree, unlike getComments, which takes only a
   * query map. The count is a primitive int and is always sent, so pass a real page size because 0
   * is sent as-is. A null cursor omits startIndex and so requests the first page.
   */
  @Retry(2)
  @GET("/api/core/v3/dms/{postId}/comments?hierarchical=false")
  void getDirectMessageComments(@Path("postId") String postID,
                                @Query("count") int count,
                                @Query("startIndex") String cursor,
                                RestCallback<NPagination<CommentN>> callback);

  /**
   * Creates a comment on a direct message.
   * @param postID The ID of the direct message.
   * @param newComment The comment to post.
   * @param callback A callback to invoke with the newly created comment.
   */
  @Retry(2)
  @Headers("Content-Type: application/json")
  @POST("/api/core/v3/dms/{postId}/comments")
  void postDirectMessageComment(@Path("postId") String postID, @Body CommentN newComment, RestCallback<CommentN> callback);

  /**
   * Gets the metadata for a Message by ID.
   *
   * @param postID the ID of the message to get metadata for.
   * @param callback a callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/collaborations/{postId}")
  void getDirectMessageMetaData(@Path("postId") String postID, RestCallback<DirectMessageResult> callback);

  /**

   * GETs video data.
   * @param videoID The ID of the video.
   */
  @Retry(2)
  @GET("/api/core/v3/videos/embedded/{videoId}/contentType/{objectType}/contentID/{objectId}")
  void getEmbededVideoData(@Path("videoId") String videoID, @Path("objectType") String objectType, @Path("objectId") String objectID, RestCallback<Map<String, String>> callback);

  /**
   * GETs external video data.
   * @param videoID The ID of the video.
   */
  @Retry(2)
  @GET("/api/core/ext/video/v3/videos/embedded/{videoId}/contentType/{objectType}/contentID/{objectId}")
  void getEmbededVideoDataExternal(@Path("videoId") String videoID, @Path("objectType") String objectType, @Path("objectId") String objectID, RestCallback<Map<String, String>> callback);


  /**
   * GETs the embedded link of a content item.
   * @param id The content ID to GET.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/urls/contents/{postID}")
  void getEmbeddedLinkUrl(@Path("postID") String id, RestCallback<EmbeddedContent> callback);

  /**
   * GETs maybe attendees for an event.
   * @param eventId The ID of the event.
   * @param queryMap Pagination parameters.
   * @param callback A callback to invoke with the result.
   */
  @Retry(2)
  @GET("/api/core/ext/event-type-plugin/v3/rsvp/{id}/attendees/maybe")
  void getEventMaybeAttendees(@Path("id") String eventId, @QueryMap Map<String, Object> queryMap, RestCallback<NPagination<Person>> callback);

  /**
   * GETs no attendees for an event.
   * @param eventId The ID of the event.
   * @param queryMap Pagination parameters.
   * @param callback A callback to invoke with the result.
   */
  @Retry(2)
  @GET("/api/core/ext/event-type-plugin/v3/rsvp/{id}/attendees/no")
  void getEventNoAttendees(@Path("id") String eventId, @QueryMap Map<String, Object> queryMap, RestCallback<NPagination<Person>> callback);

  /**
   * GETs attendees that have not yet responded to an invite to an event.
   * @param eventId The ID of the event.
   * @param queryMap Pagination parameters.
   * @param callback A callback to invoke with the result.
   */
  @Retry(2)
  @GET("/api/core/ext/event-type-plugin/v3/rsvp/{id}/invitees")
  void getEventNotRespondedAttendees(@Path("id") String eventId, @QueryMap Map<String, Object> queryMap, RestCallback<NPagination<Person>> callback);

  /**
   * GETs yes attendees for an event.
   * @param eventId The ID of the event.
   * @param queryMap Pagination parameters.
   * @param callback A callback to invoke with the result.
   */
  @Retry(2)
  @GET("/api/core/ext/event-type-plugin/v3/rsvp/{id}/attendees/yes")
  void getEventYesAttendees(@Path("id") String eventId, @QueryMap Map<String, Object> queryMap, RestCallback<NPagination<Person>> callback);

  /**
   * Returns a list of followers of the given content item.
   * @param eventId The content ID.
   * @param queryMap A {@link Map} representing the query params. Used for pagination.
   * @param callback A callback to call.
   */
  @Retry(2)
  @GET("/api/core/v3/contents/{postID}/followers?fields=@all")
  void getFollowersByPostId(@Path("postID") String eventId, @QueryMap Map<String, Object> queryMap, RestCallback<NPagination<Person>> callback);

  /**
   * GET a list of users that the specified user is following.
   * @param personId The ID of the person.
   * @param queryMap A {@link Map} representing the query params. Used for pagination.
   * @param callback A callback to invoke upon completion. Will contain the following representations
   *                 of the result data depending on the call type: </br>
   *                 <ul>
   *                  <li><b>Uncompleted Calls</b>: Error</li>
   *                  <li><b>Success</b>: Set of {@link Person}s for this user.</li>
   *                 <ul/>
   */
  @Retry(2)
  @GET("/api/core/v3/people/{personID}/@following?fields=@all")
  void getFollowsById(@Path("personID") String personId, @QueryMap Map<String, Object> queryMap, RestCallback<NPagination<Person>> callback);

  /**
   * GETs frequent places.
   * @param paginationData The filter query parameter for the GET call.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/activities/frequent/places?count=20")
  void getFrequentPlaces(@QueryMap Map<String, Object> paginationData, RestCallback<NPagination<Place>> callback);

  /**
   * GETs groups, projects and spaces.
   * @param queryMap The pagination parameters.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/places?fields=@all&sort=latestActivityDesc&filter=type(group,project,space)")
  void getGroupsProjectsAndSpaces(@QueryMap(encodeValues = false) Map<String, Object> queryMap, RestCallback<NPagination<Place>> callback);

  /**
   * Lists the idea stages defined on the server. The list comes from the idea plugin's v1 API
   * rather than core v3. No paging parameters are passed, so the result is limited to the server's
   * default first page.
   */
  @Retry(2)
  @GET("/api/core/ext/idea-type-plugin/v1/stages")
  void getIdeaStages(RestCallback<NPagination<Stage>> callback);

  /**
   * Gets the user's inbox contents, including following in people/place updates, and tagged updates.
   * @param queryMap Query parameters including pagination.
   * @param collapse Whether the entries should be collapsed or not.
   * @param callback A callback to send the result of this flow to.
   */
  @Retry(2)
  @GET("/api/core/v3/inbox?filter=type(document,update,post,discussion,extStreamActivity,idea,event,video,acclaim,mention,file,poll,task,share,announcement, dm)")
  void getInbox(@QueryMap Map<String, Object> queryMap, @Query("collapse") boolean collapse, RestCallback<NPagination<InboxEntity>> callback);

  /**
   * Gets the inbox counts for the user.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/inbox/counts?filter=type(document,update,post,discussion,extStreamActivity,idea,event,video,acclaim,mention,file,poll,task,share,announcement, dm)")
  void getInboxCount(RestCallback<InboxCounts> callback);

  /**
   * Invokes a GET against the logged in {@link Person}.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/people/@me")
  void getMe(RestCallback<Person> callback);

  /**
   * GETs a feed of the current user's followed users.
   * @param queryMap The query parameters, used for pagination.
   * @param callback A callback to call to process the result. Will contain the following representations
   *                 of the result data depending on the call type: </br>
   *<ul>
   *                  <li><b>Uncompleted Calls</b>: Error</li>
   *                  <li><b>Success</b>: Set of {@link Person}s followed by this user.</li>
   *                 <ul/>
   */
  @Retry(2)
  @GET("/api/core/v3/people/@me/@following")
  void getMeFollowing(@QueryMap Map<String, Object> queryMap, RestCallback<NPagination<Person>> callback);

  /**
   * Blocking form of the membership lookup. It returns the page directly on the calling thread, so
   * it may only be called from a background thread, like the other non-void methods here. The
   * result type is NPagination<Object>, so entries come back untyped and the caller has to
   * interpret them itself. The filter string is sent as a single encoded "filter" query parameter;
   * a null filter leaves the parameter out entirely.
   */
  @Retry(2)
  @GET("/api/core/v3/members/places/{placeID}")
  NPagination<Object> getMembershipInGroup(@Path("placeID") String placeID, @Query("filter") String filter);

  /**
   * Callback form of getMembershipInGroup. It uses the same URL and query parameter, and it
   * delivers the same untyped NPagination<Object> through the callback instead of blocking. If the
   * endpoint or filter handling of either overload changes, change both to keep them in step.
   */
  @Retry(2)
  @GET("/api/core/v3/members/places/{placeID}")
  void getMembershipInGroup(@Path("placeID") String placeID, @Query("filter") String filter, RestCallback<NPagination<Object>> callback);

  /**
   * Gets a message Message by ID.
   *
   * @param commentID the ID of the message to get.
   * @return the message object.
   */
  @Retry(2)
  @GET("/api/core/v3/messages/{messageID}")
  CommentN getMessageById(@Path("messageID") String commentID) ;

  /**
   * Gets a message.
   * @param commentID the ID of the message to get.
   * @param callback the message object.
   */
  @Retry(2)
  @GET("/api/core/v3/messages/{messageID}")
  void getMessageById(@Path("messageID") String commentID, RestCallback<CommentN> callback);

  /**
   * Gets the helpful marks of a message.
   *
   * @param commentID the ID of the message to get the helpful marks for.
   * @param queryMap a Map containing the query parameters and cursor for the call.
   * @param callback a callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/messages/{messageID}/helpful?fields=@all")
  void getMessageHelpfulMarkers(@Path("messageID") String commentID, @QueryMap Map<String, Object> queryMap, RestCallback<NPagination<Person>> callback);

  /**
   * Gets a List of likes for a message.
   *
   * @param commentID the ID of the message to get the likes for.
   * @param queryMap a Map containing the query parameters and cursor for the call.
   * @param callback a callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/messages/{messageID}/likes?fields=@all")
  void getMessageLikes(@Path("messageID") String commentID, @QueryMap Map<String, Object> queryMap, RestCallback<NPagination<Person>> callback);

  /**
   * Gets the messages for a content item.
   *
   * @param postID         The activity ID to get messages for.
   * @param queryMap Optional pagination data.
   * @param callback       A callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/messages/contents/{postID}")
  void getMessages(@Path("postID") String postID,
                   @QueryMap Map<String, Object> queryMap,
                   RestCallback<NPagination<CommentN>> callback);

  /**
   * Invokes a GET against the logged in {@link Person}'s news (unread items).
   * @param callback A callback to invoke upon call completion. Will contain the following representations
   *                 of the result data depending on the call type: </br>
   *<ul>
   *                  <li><b>Uncompleted Calls</b>: Error</li>
   *                  <li><b>Success</b>: The {@link News} of the logged in user.</li>
   *                 <ul/>
   */
  @Retry(2)
  @GET("/api/core/v3/people/@me/@news")
  void getNews(RestCallback<News> callback);

  /**
   * GET page data.
   * @param acceptLanguage The device's language.
   * @param id Content ID.
   * @param callback Callback to call with the result.
   */
  @Retry(2)
  @GET("/api/core/v3/pages/{pageId}")
  void getPage(@Header("Accept-Language") String acceptLanguage, @Path("pageId") String id, RestCallback<Page> callback);

  /**
   * GETs a list of the people on the server.
   *
   * @param queryMap The filter query parameters.
   * @param callback A callback to invoke upon completion.
   */
  @Retry(2)
  @GET("/api/core/v3/people?fields=@all")
  void getPeople(@QueryMap(encodeValues = false) Map<String, Object> queryMap, RestCallback<NPagination<Person>> callback);

  /**
   * GETs a list of Contents a user has created.
   *
   * @param paginationData Optional pagination data.
   * @param callback       A callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/contents?filter=type(document,update,post,discussion,extStreamActivity,idea,event,video,file,poll)")
  void getPeopleContents(@QueryMap Map<String, Object> paginationData, RestCallback<NPagination<Content>> callback);

  /**
   * Returns a list of Person objects who are following the given user.
   * @param userId The user ID of the person.
   * @param queryMap A {@link Map} representing the query params. Used for pagination.
   * @param callback A callback to call.
   */
  @Retry(2)
  @GET("/api/core/v3/people/{personID}/@followers?fields=@all")
  void getPeopleFollowersById(@Path("personID") String userId, @QueryMap Map<String, Object> queryMap, RestCallback<NPagination<Person>> callback);

  /**
   * GETs a list of Spaces and Groups that the user is following in.
   * @param personId the ID of the Person to get the Spaces/Groups for.
   * @param callback a callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/people/{personId}/followingIn")
  void getPersonFollowingIn(@Path("personId") String personId, RestCallback<NPagination<Stream>> callback);

  /**
   * GETs a list of Spaces and Groups that the user is following in.
   * @param path the path to get the Spaces/Groups for.
   * @param callback a callback to invoke.
   */
  @Retry(2)
  @GET("/{path}")
  void getPersonFollowingInByPath(@Path(value = "path", encode = false) String path, RestCallback<NPagination<Stream>> callback);

  /**
   * GETs a list of photos for the given photo album.
   * @param photoAlbumId The ID of the photo album.
   */
  @Retry(2)
  @GET("/api/core/ext/photo-album-plugin/v3/photos/{photoAlbumID}/photos")
  void getPhotosForPhotoAlbum(@Path("photoAlbumID") String photoAlbumId, RestCallback<NPagination<PhotoAlbumPhoto>> callback);

  /**
   * Get a Place by ID.
   *
   * @param placeID the ID of the Place to fetch.
   * @return the Place.
   */
  @Retry(2)
  @GET("/api/core/v3/places/{placeID}?fields=@all")
  Place getPlace(@Path("placeID") String placeID);

  /**
   * Get a Place by ID.
   *
   * @param placeID  the ID of the Place to fetch.
   * @param callback the callback to send the Place to.
   */
  @Retry(2)
  @GET("/api/core/v3/places/{placeID}?fields=@all")
  void getPlace(@Path("placeID") String placeID, RestCallback<Place> callback);

  /**
   * Gets activities for a Place.
   *
   * @param placeID        The Place ID to get activities for.
   * @param paginationData Optional pagination data.
   * @param callback       A callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/places/{placeID}/activities?filter=type(document,update,post,discussion,extStreamActivity,idea,event,video,acclaim,file,poll,task,mention,2901)")
  void getPlaceActivities(@Path("placeID") String placeID,
                          @QueryMap Map<String, Object> paginationData,
                          RestCallback<NPagination<Activity>> callback);

  /**
   * Returns a list of contents of a Place, including blog posts.
   * @param placeId The ID of the Place to get contents for.
   * @param queryMap A {@link Map} representing the query params. Used for pagination.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/places/{placeID}/contents?includeBlogs=true&sort=latestActivityDesc")
  void getPlaceContents(@Path("placeID") String placeId, @QueryMap Map<String, Object> queryMap, RestCallback<NPagination<Content>> callback);

  @Retry(2)
  @GET("/api/core/v3/places/")
  void getPlaceFiltered(@Query("filter") String jiveServiceFilter, RestCallback<NPagination<Place>> callback);

  /**
   * Returns a list of followers of the given place.
   * @param placeId The Place ID.
   * @param queryMap A {@link Map} representing the query params. Used for pagination.
   * @param callback A callback to call.
   */
  @Retry(2)
  @GET("/api/core/v3/places/{placeID}/followers?fields=@all")
  void getPlaceFollowersById(@Path("placeID") String placeId, @QueryMap Map<String, Object> queryMap, RestCallback<NPagination<Person>> callback);

  /**
   * GETs a list of Spaces and Groups that the user is following in, related to the current
   * place.
   *
   * @param placeId the ID of the Place to get the Spaces/Groups for.
   * @param callback a callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/places/{placeId}/followingIn")
  void getPlaceFollowingIn(@Path("placeId") String placeId, RestCallback<NPagination<Stream>> callback);

  /**
   * GETs a list of Spaces and Groups that the user is following in, related to the current
   * place's root Place.
   *
   * @param rootPlaceFollowingInPath the path to get the Spaces/Groups for.
   * @param callback                 a callback to invoke.
   */
  @Retry(2)
  @GET("/{path}")
  void getPlaceFollowingInByPath(@Path(value = "path", encode = false) String rootPlaceFollowingInPath, RestCallback<NPagination<Stream>> callback);

  /**
   * Lists the owners of a place; the member state is fixed to owner in the URL. Entries from
   * queryMap, which are usually pagination values, are appended after state=owner and URL encoded.
   * A "state" key in the map would add a second state parameter rather than override the fixed
   * one. Results come back as MemberPlace entries, not as Person.
   */
  @Retry(2)
  @GET("/api/core/v3/members/places/{placeId}?state=owner")
  void getPlaceOwners(@Path("placeId") String placeId, @QueryMap Map<String, Object> queryMap, RestCallback<NPagination<MemberPlace>> callback);

  /**
   * Lists the pages of a place. No count or cursor is passed, so only the first page the server
   * returns by default is fetched. To list more, a paged variant would be needed.
   */
  @Retry(2)
  @GET("/api/core/v3/places/{placeID}/pages")
  void getPlacePages(@Path("placeID") String placeId, RestCallback<NPagination<Page>> callback);

  /**
   * GETs entity settings from the specified {@link Place}.
   * @param placeId The ID of the place.
   * @param callback A callback to invoke upon completion. Will contain the following representations
   *                 of the result data depending on the call type: </br>
   *<ul>
   *                  <li><b>Uncompleted Calls</b>: Error</li>
   *                  <li><b>Success</b>: {@link PlaceSettings} of the {@link Place} specified</li>
   *                 <ul/>
   */
  @Retry(2)
  @GET("/api/core/v3/places/{placeID}/settings")
  void getPlaceSettings(@Path("placeID") String placeId, RestCallback<PlaceSettings> callback);

  /**
   * Lists places, always asking for every field and sorting by latest activity. Entries in
   * filterMap are appended after the fixed query string, and their values are not URL encoded
   * (encodeValues = false). A filter such as type(group,space) therefore reaches the server
   * verbatim, and the caller must escape any value that contains spaces, "&" or "#". A "sort" or
   * "fields" key in the map adds a second parameter of that name rather than replacing the fixed
   * one.
   */
  @Retry(2)
  @GET("/api/core/v3/places?fields=@all&sort=latestActivityDesc")
  void getPlaces(@QueryMap(encodeValues = false) Map<String, Object> filterMap, RestCallback<NPagination<Place>> callback);

  /**
   * GETs the top level {@link Place} of the Jive N server associated with this user.
   * @param callback A callback to invoke upon completion. Will contain the following representations
   *                 of the result data depending on the call type: </br>
   *<ul>
   *                  <li><b>Uncompleted Calls</b>: Error</li>
   *                  <li><b>Success</b>: {@link RootResponse} for this server</li>
   *                 <ul/>
   */
  @Retry(2)
  @GET("/api/core/v3/places/root")
  void getPlacesRoot(RestCallback<RootResponse> callback);

  /**
   * GETs a list of poll votes.
   * @param pollId The ID of the poll.
   */
  @Retry(2)
  @GET("/api/core/v3/votes/{pollId}")
  void getPollVotes(@Path("pollId") String pollId, RestCallback<PollVoteResult> callback);

  /**
   * Get a blocking Content by ID.
   *
   * @param postID the ID of the Content to fetch.
   * @return the Content.
   */
  @Retry(2)
  @GET("/api/core/v3/contents/{postID}")
  Content getPost(@Path("postID") String postID);

  /**
   * Get a Content by ID.
   *
   * @param postID   the ID of the Content to fetch.
   * @param callback the callback to send the Content to.
   */
  @Retry(2)
  @GET("/api/core/v3/contents/{postID}")
  void getPost(@Path("postID") String postID, RestCallback<Content> callback);

  /**
   * Fetches all {@link Content}s that pass a given filter.
   *
   * @param jiveServiceFilter the query string to filter Contents with.
   * @param callback          the callback to forward the fetched Content to.
   */
  @Retry(2)
  @GET("/api/core/v3/contents/")
  void getPostFiltered(@Query("filter") String jiveServiceFilter, RestCallback<NPagination<Content>> callback);

  /**
   * GETs a list of push notification types supported for this device.
   * @param deviceToken The push notification token.
   * @param deviceType The device type.
   * @param callback A callback to invoke to return the response.
   */
  @Retry(2)
  @GET("/api/core/mobile/v1/pushNotification/info")
  void getPushNotificationsSupportedTypes(@Query("deviceToken") String deviceToken, @Query("deviceType") String deviceType, RestCallback<List<PushNotificationsInfo>> callback);

  /**
   * GETs a list of recent blog posts.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/contents/recent?filter=type(post)")
  void getRecentBlogs(RestCallback<NPagination<Content>> callback);

  /**
   * GETs a list of recent Contents.
   * @param queryMap The query map for the GET call.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/activities/recent/content")
  void getRecentContents(@QueryMap Map<String, Object> queryMap,
                         RestCallback<NPagination<Content>> callback);

  /**
   * GETs a list of recent people.
   * @param highLevelFilter The filter query for the GET call.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/activities/recent/people")
  void getRecentPeople(@QueryMap(encodeValues = false) Map<String, Object> highLevelFilter, RestCallback<NPagination<Person>> callback);

  /**
   * GETs a list of recently viewed places.
   * @param queryMap The query map for the GET call.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/activities/recent/places?count=10")
  void getRecentPlaces(@QueryMap(encodeValues = false) Map<String, Object> queryMap,
                       RestCallback<NPagination<Place>> callback);

  /**
   * Retrieves a share.
   */
  @Retry(2)
  @GET("/api/core/v3/shares/{shareId}")
  void getShare(@Path("shareId") String shareId, RestCallback<ShareN> callback);

  /**
   * Retrieves replies to a share and their comments.
   */
  @Retry(2)
  @GET("/api/core/v3/shares/{shareId}/comments")
  void getShareComments(@Path("shareId") String shareId, @QueryMap(encodeValues = false) Map<String, Object> queryMap, RestCallback<NPagination<CommentN>> callback);

  /**
   * GETs item's by streamID.
   * @param streamID the ID of the stream to get cards and metadata from.
   * @param callback a callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/streams/{streamID}/activities?filter=type(document,update,post,discussion,extStreamActivity,idea,event,video,share,mention,file,poll,task)")
  void getStreamActivities(@Path("streamID") String streamID, @Query("count") int count, @Query("before") String cursor, @Query("collapse") boolean collapse, RestCallback<NPagination<Activity>> callback);

  /**
   * GETs a specific stream.
   * @param streamID The stream's ID.
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/streams/{streamID}")
  void getStreamById(@Path("streamID") String streamID, RestCallback<Stream> callback);

  /**
   * Invokes a GET against the logged in {@link Person}'s terms and conditions.
   * @param callback A callback to invoke upon call completion. Will contain the following representations
   *                 of the result data depending on the call type: </br>
   *<ul>
   *                  <li><b>Uncompleted Calls</b>: Error</li>
   *                  <li><b>Success</b>: The {@link TermsAndConditions} for the logged in Jive instance.</li>
   *                 <ul/>
   */
  @Retry(2)
  @GET("/api/core/v3/people/@me/termsAndConditions")
  void getTermsAndConditions(RestCallback<TermsAndConditions> callback);

  /**
   * GETs a {@link TileModel} by ID.
   * @param tileId The ID of the tile.
   * @param callback A callback to invoke with the tile.
   */
  @Retry(2)
  @GET("/api/core/v3/tiles/{tileId}")
  void getTile(@Path("tileId") String tileId, RestCallback<TileModel> callback);

  /**
   * Gets the top trending feed over all of Jive N.
   * @param callback A callback to send the result of this flow to.
   */
  @Retry(2)
  @GET("/api/core/v3/activities/discovery?filter=type(document,update,post,discussion,extStreamActivity,idea,event,video)")
  void getTopTrending(RestCallback<NPagination<Activity>> callback);

  /**
   * GETs a feed of the current content trends.
   * @param callback A callback to invoke upon completion. Will contain the following representations
   *                 of the result data depending on the call type: </br>
   *<ul>
   *                  <li><b>Uncompleted Calls</b>: Error</li>
   *                  <li><b>Success</b>: Set of {@link Content}s for this user.</li>
   *                 <ul/>
   */
  @Retry(2)
  @GET("/api/core/v3/contents/trending")
  void getTrendingContent(RestCallback<NPagination<Content>> callback);

  /**
   * GETs a {@link Person} by id.
   * @param userId The ID of the person.
   * @param callback A callback to invoke with the person.
   */
  @Retry(2)
  @GET("/api/core/v3/people/{personID}?fields=@all")
  void getUser(@Path("personID") String userId, RestCallback<Person> callback);

  /**
   * Invokes a GET against the current Person's blog {@link Place}.
   *
   * @param callback A callback to invoke.
   */
  @Retry(2)
  @GET("/api/core/v3/people/@me/blog")
  void getUserBlog(RestCallback<Place> callback);

  /**
   * GETs a {@link Person} by path.
   * @param fullUrl The path of the person.
   * @param callback A callback to call.
   */
  @Retry(2)
  @GET("/{path}")
  void getUserByPath(@Path(value = "path", encode = false) String fullUrl, RestCallback<Person> callback);

  /**
   * GETs the current user's streams.
   * @param callback A callback to invoke when the call returns.
   */
  @Retry(2)
  @GET("/api/core/v3/people/@me/streams")
  void getUserStreams(RestCallback<NPagination<Stream>> callback);

  /**
   * GETs a list of users based on the given path.
   * @param path The path to call.
   * @param cursor The start index for the GET call.
   * @param callback A callback to invoke when the call returns.
   */
  @Retry(2)
  @GET("/{path}")
  void getUsersList(@Path(value = "path", encode = false) String path, @Query("startIndex") String cursor, RestCallback<NPagination<Person>> callback);

  /**
   * GETs a list of votes of an idea.
   * @param voteId The ID of the idea vote.
   * @param metadata A {@link Map} representing the query params (pagination).
   * @param callback A callback that will be invoked once the call returns.
   */
  @Retry(2)
  @GET("/api/core/ext/idea-type-plugin/v1/ideaVotes/{voteId}")
  void getVotesOfIdea(@Path("voteId") String voteId, @QueryMap Map<String, Object> metadata, RestCallback<NPagination<NIdeaVoteResult>> callback);

  /**
   * Likes a comment.
   *
   * @param commentID the ID of the comment to like.
   * @param body an empty string
   * @param callback a callback to invoke.
   */
  @Retry(2)
  @POST("/api/core/v3/comments/{commentID}/likes")
  void likeComment(@Path("commentID") String commentID, @Body String body, RestCallback<Object> callback);

  /**
   * Likes a content item.
   * @param send Empty String.
   * @param id The ID of the content to like.
   * @param callback Callback to invoke upon completion.
   */
  @Retry(2)
  @POST("/api/core/v3/contents/{postID}/likes")
  void likeContent(@Path("postID") String id, @Body String send, RestCallback<Object> callback);

  /**
   * Likes whatever resource sits at a caller-supplied path instead of building the URL from a
   * content ID as likeContent does. The path is inserted without URL encoding, so slashes are kept
   * and the value must already be encoded. It must also be relative to the server root with no
   * leading slash, because the template adds its own: "api/core/v3/contents/123/likes" is sent as
   * "/api/core/v3/contents/123/likes", while "/api/..." would produce "//api/...". Unlike
   * likeContent, this method declares a JSON Content-Type header explicitly, and the body is the
   * same empty-string placeholder those methods take.
   */
  @Retry(2)
  @POST("/{path}")
  @Headers("Content-Type: application/json")
  void likeContentByPath(@Path(value = "path", encode = false) String path, @Body String send, RestCallback<Object> callback);

  /**
   * Likes a message.
   * @param send Empty String.
   * @param messageID The ID of the message to like.
   * @param callback Callback to invoke upon completion.
   */
  @Retry(2)
  @POST("/api/core/v3/messages/{messageID}/likes")
  void likeMessage(@Path("messageID") String messageID, @Body String send, RestCallback<Object> callback);
  /**
   * Marks all of a user's inbox items read.
   *
   * @param empty An empty String.
   * @param callback A callback to be executed when the call completes.
   */
  @Retry(2)
  @POST("/api/core/v3/inbox/allRead")
  void markAllInboxRead(@Body String empty, RestCallback<Response> callback);

  /**
   * Marks a given comment helpful.
   * @param id The comment ID to mark.
   * @param callback A callback that will be invoked once the call returns.
   */
  @Retry(2)
  @POST("/api/core/v3/comments/{commentID}/helpful")
  void markCommentHelpful(@Path("commentID") String id, @Body String send, RestCallback<Object> callback);

  /**
   * Marks a given document helpful.
   * @param id The content ID to mark.
   * @param callback A callback that will be invoked once the call returns.
   */
  @Retry(2)
  @POST("/api/core/v3/contents/{postID}/helpful")
  void markContentHelpful(@Path("postID") String id, @Body String send, RestCallback<Object> callback);

  /**
   * Marks the resource at a caller-supplied path helpful, the path-based form of
   * markContentHelpful. The path goes into the URL unencoded, so it has to be pre-encoded and
   * start without a slash; the template already begins with "/". For example,
   * "api/core/v3/contents/123/helpful" becomes "/api/core/v3/contents/123/helpful". The explicit
   * JSON Content-Type header is declared here but not on markContentHelpful, so the two can send
   * different request headers for the same action.
   */
  @Retry(2)
  @POST("/{path}")
  @Headers("Content-Type: application/json")
  void markContentHelpfulByPath(@Path(value = "path", encode = false) String path, @Body String send, RestCallback<Object> callback);

  /**
   * Marks a given message helpful.
   * @param id The message ID to mark.
   * @param callback A callback that will be invoked once the call returns.
   */
  @Retry(2)
  @POST("/api/core/v3/messages/{messageID}/helpful")
  void markMessageHelpful(@Path("messageID") String id, @Body String send, RestCallback<Object> callback);

  /**
   * Publishes a content item.
   *
   * @param activityToPublish The {@link PublishContent} to publish.
   * @param callback      The callback to forward the posted content to.
   */
  @Retry(2)
  @POST("/api/core/v3/contents")
  void publishContent(@Body PublishContent activityToPublish, RestCallback<Content> callback);

  /**
   * Publishes content to a Place's blog.
   *
   * @param placeIdentifier the identifier of the Place to publish to.
   * @param blogContent            the blog content to publish.
   * @param callback                 The callback to forward the posted Blog to.
   */
  @Retry(2)
  @POST("/api/core/v3/places/{placeId}/contents")
  void publishContentToPlaceBlog(@Path("placeId") String placeIdentifier, @Body PublishContent blogContent, RestCallback<Content> callback);

  /**
   * Creates a document for a file.
   *
   * @param fileInfo    The {@link PublishContent} that serves as the metadata of this file.
   * @param fileToUpload The File instance to use when actually attaching the raw file data.
   * @param callback     The callback to execute once the call has returned a result.
   */
  @Retry(2)
  @Multipart
  @POST("/api/core/v3/contents")
  void publishFile(@Part("json") PublishContent fileInfo, @Part("image") TypedFile fileToUpload, RestCallback<Content> callback);

  /**
   * Posts an image with information to Jive.
   *
   * @param imageContent the {@link PublishContent} to bind into a Document.
   * @param image        the image file to post.
   * @param callback     the callback to send the result to.
   */
  @Retry(2)
  @Multipart
  @POST("/api/core/v3/contents")
  void publishImageContent(@Part("json") PublishContent imageContent, @Part("image") TypedFile image, RestCallback<Content> callback);

  /**
   * REGISTERs push notifications.
   *
   * @param deviceId The ID of this device.
   * @param pushToken The push notification token.
   * @param androidType The device type.
   * @param isActivated Whether push notifications are activated.
   * @param pushInfo Information about what push notifications to register.
   * @param callback Callback to invoke upon completion.
   */
  @Retry(2)
  @FormUrlEncoded
  @POST("/api/core/mobile/v1/pushNotification/register")
  void registerPushNotifications(@Field("deviceID") String deviceId, @Field("deviceToken") String pushToken, @Field("deviceType") String androidType, @Field("activated") boolean isActivated, @Field("supportedTypes[]") Set<String> pushInfo, RestCallback<Response> callback);

  /**
   * Searches for {@link Content}s.
   *
   * @param queryMap The search query parameters.
   * @param callback A callback to invoke with the search results.
   */
  @Retry(2)
  @GET("/api/core/v3/search/contents")
  void searchContent(@QueryMap(encodeValues = false) Map<String, Object> queryMap, RestCallback<NPagination<Content>> callback);

  /**
   * Searches for a {@link Person} on their name.
   *
   * @param filterMap a {@link Map} representing the search terms the user entered.
   * @param callback a {@link RestCallback} to call to process the result. Will contain the following representations
   *                 of the result data depending on the call type: </br>
   *<ul>
   *                  <li><b>Uncompleted Calls</b>: Error</li>
   *                  <li><b>Success</b>: A {@link NPagination} of Persons with the specified name.</li>
   *                 <ul/>
   */
  @Retry(2)
  @GET("/api/core/v3/search/people")
  void searchPeople(@QueryMap(encodeValues = false) Map<String, Object> filterMap, RestCallback<NPagination<Person>> callback);

  /**
   * Searches for Places.
   *
   * @param queryMap a {@link Map} representing the filters the call has.
   * @param callback a {@link RestCallback} to call to process the result. Will contain the following representations
   *                 of the result data depending on the call type: </br>
   *<ul>
   *                  <li><b>Uncompleted Calls</b>: Error</li>
   *                  <li><b>Success</b>: A {@link NPagination} of Places.</li>
   *                 <ul/>
   */
  @Retry(2)
  @GET("/api/core/v3/search/places")
  void searchPlaces(@QueryMap(encodeValues = false) Map<String, Object> queryMap, RestCallback<NPagination<Place>> callback);

  /**
   * Searches for blogs, groups and projects.
   * @param queryMap a {@link Map} representing the filters the call has.
   * @param callback a {@link RestCallback} to call to process the result. Will contain the following representations
   *                 of the result data depending on the call type: </br>
   *                 <ul>
   *                 <li><b>Uncompleted Calls</b>: Error</li>
   *                 <li><b>Success</b>: A {@link NPagination} of Places.</li>
   *                 <ul/>
   */
  @Retry(2)
  @GET("/api/core/v3/search/places?&filter=type(blog,group,project)&sort=relevanceDesc")
  void searchPlacesFiltered(@QueryMap(encodeValues = false) Map<String, Object> queryMap, RestCallback<NPagination<Place>> callback);

  /**
   * Searches for tags.
   * @param queryMap a {@link Map} representing the search terms the user entered.
   * @return a {@link NPagination} of matching {@link ContentTag}s.
   */
  @Retry(2)
  @GET("/api/core/v3/search/tags")
  NPagination<ContentTag> searchTags(@QueryMap(encodeValues = false) Map<String, Object> queryMap);

  /**
   * POST event rsvp information to the server.
   * @param placeId The Event content ID that is being rsvp'd to.
   * @param rsvpValue The RSVP value to set.
   * @param callback A {@link RestCallback} to call to process the result. Will contain the following representations
   *                 of the result data depending on the call type: </br>
   *                 <ul>
   *                 <li><b>Uncompleted Calls</b>: Error</li>
   *                 <li>{@link Response}</li>
   *                 <ul/>
   */
  @Retry(2)
  @POST("/api/core/ext/event-type-plugin/v3/rsvp/{contentId}")
  void setEventRsvp(@Path("contentId") String placeId, @Body int rsvpValue, RestCallback<Response> callback);

  /**
   * Sets a notification to read status.
   *
   * @param context The notification context/type.
   * @param id      The notification ID.
   * @param text    An empty string.
   * @param callback A callback to be executed when the call completes.
   */
  @Retry(2)
  @POST("/api/core/v3/{context}/{notificationId}/read")
  void setNotificationRead(@Path("context") String context, @Path("notificationId") String id, @Body String text, RestCallback<Response> callback);

  /**
   * Deletes a notification's read status.
   *
   * @param context The notification context/type.
   * @param id      The notification ID.
   * @param callback A callback to be executed when the call completes.
   */
  @Retry(2)
  @DELETE("/api/core/v3/{context}/{notificationId}/read")
  void setNotificationUnread(@Path("context") String context, @Path("notificationId") String id, RestCallback<Response> callback);

  /**
   * Makes the current user unfollow the given {@link Person}.
   * @param followingUserId The userid of the Person to unfollow.
   * @param callback A {@link RestCallback} to call to process the result.
   */
  @Retry(2)
  @DELETE("/api/core/v3/people/@me/@following/{personId}")
  void unFollowPerson(@Path("personId") String followingUserId, RestCallback<Object> callback);

  /**
   * Unlikes a Comment.
   *
   * @param commentID the ID of the Comment to unlike.
   * @param callback a callback to invoke.
   */
  @Retry(2)
  @DELETE("/api/core/v3/comments/{commentID}/likes")
  void unlikeComment(@Path("commentID") String commentID, RestCallback<Object> callback);

  /**
   * Unlikes a content item.
   * @param id The ID of the content to unlike.
   * @param callback Callback to invoke upon completion.
   */
  @Retry(2)
  @DELETE("/api/core/v3/contents/{postID}/likes")
  void unLikeContent(@Path("postID") String id, RestCallback<Object> callback);

  /**
   * Unlikes a message.
   * @param messageID The ID of the message to unlike.
   * @param callback Callback to invoke upon completion.
   */
  @Retry(2)
  @DELETE("/api/core/v3/messages/{messageID}/likes")
  void unlikeMessage(@Path("messageID") String messageID, RestCallback<Object> callback);

  /**
   * Unmarks a given comment.
   * @param id The comment ID to unmark.
   * @param callback A callback that will be invoked once the call returns.
   */
  @Retry(2)
  @DELETE("/api/core/v3/comments/{commentID}/helpful")
  void unmarkCommentHelpful(@Path("commentID") String id, RestCallback<Object> callback);

  /**
   * Unmarks a given content.
   * @param id The content ID to unmark.
   * @param callback A callback that will be invoked once the call returns.
   */
  @Retry(2)
  @DELETE("/api/core/v3/contents/{postID}/helpful")
  void unmarkContentHelpful(@Path("postID") String id, RestCallback<Object> callback);

  /**
   * Unmarks the helpful mark at the given path.
   * @param path The full path of the helpful mark to remove.
   * @param callback A callback that will be invoked once the call returns.
   */
  @Retry(2)
  @DELETE("/{path}")
  @Headers("Content-Type: application/json")
  void unmarkContentHelpfulByPath(@Path(value = "path", encode = false) String path, RestCallback<Object> callback);

  /**
   * Unmarks a given message.
   * @param id The content ID to unmark.
   * @param callback A callback that will be invoked once the call returns.
   */
  @Retry(2)
  @DELETE("/api/core/v3/messages/{messageID}/helpful")
  void unmarkMessageHelpful(@Path("messageID") String id, RestCallback<Object> callback);

  @Retry(2)
  @DELETE("/{path}")
  @Headers("Content-Type: application/json")
  void unlikeContentByPath(@Path(value = "path", encode = false) String path, RestCallback<Object> callback);

  /**
   * UNREGISTERs push notifications.
   *
   * @param pushToken The push notification token.
   * @param androidType The device type.
   * @param callback Callback to invoke upon completion.
   */
  @Retry(2)
  @FormUrlEncoded
  @POST("/api/core/mobile/v1/pushNotification/unregister")
  void unregisterPushNotifications(@Field("deviceToken") String pushToken, @Field("deviceType") String androidType, RestCallback<Response> callback);

  /**
   * PUTs a Comment update.
   *
   * @param commentID the ID of the Comment to edit.
   * @param comment the edited Comment.
   * @param callback a callback to invoke.
   */
  @Retry(2)
  @PUT("/api/core/v3/comments/{commentID}")
  void updateComment(@Path("commentID") String commentID, @Body CommentN comment, RestCallback<CommentN> callback);

  /**
   * Updates a content item.
   * @param id The ID of the activity to update.
   * @param activity The content to update.
   * @param callback A callback to invoke with the updated content.
   */
  @Retry(2)
  @PUT("/api/core/v3/contents/{contentID}")
  void updateContent(@Path("contentID") String id, @Body Content activity, RestCallback<Content> callback);

  /**
   * POST to update Spaces and Groups that the user is following in, related to the current
   * content.
   *
   * @param contentId the ID of the Content to update the Spaces/Groups for.
   * @param addAndRemoveFollowedPlaces a list of places with the following key value pairs: action:add or action:remove,
   * and placeID:ID of place to add or remove.
   * @param callback a callback to invoke.
   */
  @Retry(2)
  @POST("/api/core/v3/contents/{commentID}/followingIn")
  void updateContentFollowingIn(@Path("commentID") String contentId, @Body List<Map<String,String>> addAndRemoveFollowedPlaces, RestCallback<Object> callback);

  /**
   * Updates a message.
   *
   * @param messageID the ID of the message to edit.
   * @param comment the edited message.
   * @param callback a callback to invoke.
   */
  @Retry(2)
  @PUT("/api/core/v3/messages/{commentID}")
  void updateMessage(@Path("commentID") String messageID, @Body CommentN comment, RestCallback<CommentN> callback);
  /**
   * POST to update Spaces and Groups that the user is following in.
   *
   * @param personId the ID of the Person to update the Spaces/Groups for.
   * @param addAndRemoveFollowedPlaces a list of places with the following key value pairs: action:add or action:remove,
   * and placeID:ID of place to add or remove.
   * @param callback a callback to invoke.
   */
  @Retry(2)
  @POST("/api/core/v3/people/{personId}/followingIn")
  void updatePersonFollowingIn(@Path("personId") String personId, @Body List<Map<String,String>> addAndRemoveFollowedPlaces, RestCallback<NPagination<Stream>> callback);

  /**
   * POST to update Spaces and Groups that the user is following in.
   *
   * @param rootPlaceFollowingInPath the path to update the Spaces/Groups for.
   * @param addAndRemoveFollowedPlaces a list of places with the following key value pairs: action:add or action:remove,
   * and placeID:ID of place to add or remove.
   * @param callback a callback to invoke.
   */
  @Retry(2)
  @POST("/{path}")
  void updatePersonFollowingInByPath(@Path(value = "path", encode = false) String rootPlaceFollowingInPath,
                                     @Body List<Map<String,String>> addAndRemoveFollowedPlaces, RestCallback<NPagination<Stream>> callback);
  /**
   * POST to update Spaces and Groups that the user is following in, related to the current
   * place.
   *
   * @param placeId the ID of the Place to update the Spaces/Groups for.
   * @param addAndRemoveFollowedPlaces a list of places with the following key value pairs: action:add or action:remove,
   * and placeID:ID of place to add or remove.
   * @param callback a callback to invoke.
   */
  @Retry(2)
  @POST("/api/core/v3/places/{placeId}/followingIn")
  void updatePlaceFollowingIn(@Path("placeId") String placeId, @Body List<Map<String,String>> addAndRemoveFollowedPlaces, RestCallback<NPagination<Stream>> callback);

  /**
   * POST to update Spaces and Groups that the user is following in, related to the current
   * place's root place.
   *
   * @param rootPlaceFollowingInPath the path to update the Spaces/Groups for.
   * @param addAndRemoveFollowedPlaces a list of places with the following key value pairs: action:add or action:remove,
   * and placeID:ID of place to add or remove.
   * @param callback a callback to invoke.
   */
  @Retry(2)
  @POST("/{path}")
  void updatePlaceFollowingInByPath(@Path(value = "path", encode = false) String rootPlaceFollowingInPath,
                                    @Body List<Map<String,String>> addAndRemoveFollowedPlaces, RestCallback<NPagination<Stream>> callback);

  /**
   * Uploads an avatar for the logged in {@link com.cytaza.android.daily.common.services.entities.jiveN.Person} instance.
   * @param photo The photo {@link TypedFile} to push to Jive.
   * @param callback A callback to invoke upon call completion with the raw {@link Response}.
   */
  @Retry(2)
  @Multipart
  @PUT("/api/core/v3/people/@me/avatar")
  void uploadAvatar(@Part("avatar") TypedFile photo, RestCallback<Response> callback);

  /**
   * Uploads an image for use in the Jive system.
   * @param photo The photo to upload.
   * @param callback The callback to invoke with the result.
   */
  @Retry(2)
  @Multipart
  @POST("/api/core/v3/images")
  void uploadImage(@Part("image") TypedFile photo, RestCallback<Image> callback);

  /**
   * Uploads a video for use in the Jive system.
   * @param contentToPublish A {@link PublishContent} object describing the video content to publish.
   * @param videoToUpload A {@link TypedFile} containing the video to upload to jive.
   * @param callback A callback to invoke with the result (a {@link Content} in this case).
   */
  @Retry(2)
  @Multipart
  @POST("/api/core/v3/contents")
  void uploadVideo(@Part("json") PublishContent contentToPublish, @Part("video") TypedFile videoToUpload, RestCallback<Content> callback);

  /**
   * Votes on an idea.
   * @param voteId The ID of the idea entity.
   * @param vote The vote to cast.
   * @param callback A callback that will be invoked once the call returns.
   */
  @Retry(2)
  @POST("/api/core/ext/idea-type-plugin/v1/ideaVotes/{voteId}")
  void voteOnIdea(@Path("voteId") String voteId, @Body CastVote vote, RestCallback<Response> callback);

  /**
   * Votes on a poll.
   *
   * @param pollId The Content ID of the poll.
   * @param option The selected options.
   * @param callback A callback that will be invoked once the call returns.
   */
  @Retry(2)
  @POST("/api/core/v3/votes/{postId}")
  void voteOnPoll(@Path("postId") String pollId, @Body List<String> option, RestCallback<Response> callback);

}
