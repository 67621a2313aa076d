/*
 * Declares the app's REST calls as a Retrofit 1 interface: profile and properties, follower and
 * follow lists, discovery and explore lists, feed and saved articles, likes, saves, comments,
 * notifications, push preferences, devices, publishing and uploads. Each method returns void and
 * runs asynchronously. It hands the result to the RestCallback passed last, whose type parameter
 * sets what the body is converted into. Listing calls page with a limit and a cursor. Many of them
 * fix a fields selector in the path's query string, and Retrofit appends the @Query values after
 * it.
 */
package com.cytaza.android.daily.common.services.api.jiveW;

import com.cytaza.android.common.entities.Email;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.Retry;
import com.cytaza.android.common.network.UploadFile;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;
import com.cytaza.android.daily.common.services.entities.jiveW.Comment;
import com.cytaza.android.daily.common.services.entities.jiveW.Device;
import com.cytaza.android.daily.common.services.entities.jiveW.Embedded;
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
import com.cytaza.android.daily.common.services.entities.jiveW.User;
import com.cytaza.android.daily.common.services.entities.jiveW.UserProperty;

import java.util.Map;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface DailyService {

    @Retry(2)
    @GET("/me")
    void getMe(RestCallback<User> callback);

    /**
     * Sends the same request as getLoginInfo below, and both parse into LoginInfo.
     */
    @Retry(2)
    @GET("/me/loginInfo?fields=@all")
    void getMeWithLoginInfo(RestCallback<LoginInfo> callback);

    @Retry(2)
    @GET("/me/loginInfo?fields=@all")
    void getLoginInfo(RestCallback<LoginInfo> callback);

    @Retry(2)
    @GET("/{id}/followers?fields=@summary,isFollowing,canUnfollow")
    void getFollowersById(@Path("id") String id, @Query("limit") int limit, @Query("search") String search, @Query("cursor") String cursor, RestCallback<com.cytaza.android.daily.common.services.entities.jiveW.Pagination<Followable>> callback);

    /**
     * This is the same listing as getFollowersById, but for the other direction of the follow
     * relation, and it also asks for isOwner.
     */
    @Retry(2)
    @GET("/{id}/follows?fields=@summary,isFollowing,canUnfollow,isOwner")
    void getFollowsById(@Path("id") String id, @Query("limit") int limit, @Query("search") String search, @Query("cursor") String cursor, RestCallback<Pagination<Followable>> callback);

    /**
     * types is sent as a free-form filter string. A null value drops it, so every followed type is
     * returned.
     */
    @Retry(2)
    @GET("/me/follows?fields=@summary,isFollowing,notifications,canUnfollow,isOwner")
    void getMeFollows(@Query("limit") int limit, @Query("search") String search, @Query("types") String types, @Query("cursor") String cursor, RestCallback<Pagination<Followable>> callback);

    /**
     * The types filter is fixed to page in the path, so callers only pass the limit and the
     * cursor.
     */
    @Retry(1)
    @GET("/me/follows?types=page")
    void getChannelsUserFollows(@Query("limit") int limit, @Query("cursor") String cursor, RestCallback<Pagination<Followable>> callback);

    @Retry(1)
    @GET("/global/users?fields=@summary,followersCount,articleCount,isFollowing,canUnfollow")
    void getExploreUsers(@Query("limit") int limit, @Query("search") String search, @Query("cursor") String cursor, RestCallback<Pagination<Followable>> callback);

    @Retry(1)
    @GET("/global/pages?fields=@summary,followersCount,articleCount,isFollowing,canUnfollow,isOwner")
    void getExploreChannels(@Query("limit") int limit, @Query("search") String search, @Query("cursor") String cursor, RestCallback<Pagination<Followable>> callback);

    /**
     * No fields selector is sent, so the server's default fields come back, unlike
     * getExploreUsers.
     */
    @Retry(1)
    @GET("/global/users")
    void getUsers(@Query("limit") int limit, @Query("search") String search, @Query("cursor") String cursor, RestCallback<Pagination<Followable>> callback);

    /**
     * This call carries no Retry annotation, and canPost=true is fixed in the path.
     */
    @GET("/global/pages?canPost=true")
    void getChannelsUserCanPost(@Query("limit") int limit, @Query("search") String search, @Query("cursor") String cursor, RestCallback<Pagination<Followable>> callback);

    @Retry(1)
    @GET("/global/pages")
    void getChannels(@Query("limit") int limit, @Query("search") String search, @Query("cursor") String cursor, RestCallback<Pagination<Followable>> callback);

    @Retry(2)
    @GET("/{id}/likes?fields=@summary,isFollowing,canUnfollow")
    void getLikersById(@Path("id") String id, @Query("limit") int limit, @Query("search") String search, @Query("cursor") String cursor, RestCallback<Pagination<Followable>> callback);

    /**
     * The path placeholder is named articleId, so the value passed here fills {articleId}.
     */
    @Retry(2)
    @GET("/{articleId}/viewers?fields=@summary,isFollowing,canUnfollow")
    void getViewersByPostId(@Path("articleId") String articleId, @Query("limit") int limit, @Query("search") String search, @Query("cursor") String cursor, RestCallback<Pagination<Followable>> callback);

    @Retry(2)
    @GET("/{id}/owners?fields=@summary,isFollowing,canUnfollow,isOwner")
    void getOwners(@Path("id") String id, @Query("limit") int limit, @Query("search") String search, @Query("cursor") String cursor, RestCallback<Pagination<Followable>> callback);

    /**
     * Posts the Me body and parses the reply as the updated User.
     */
    @POST("/me")
    void updateMe(@Body Me me, RestCallback<User> callback);

    /**
     * Sends the same Me body as updateMe, but to the provisioning path.
     */
    @POST("/provision/createProfile")
    void createProfile(@Body Me me, RestCallback<User> callback);

    /**
     * The property name becomes a path segment, and the reply is a map of string keys to string
     * values.
     */
    @GET("/me/properties/{property}")
    void getProperty(@Path("property") String property, RestCallback<Map<String, String>> callback);

    @POST("/me/properties")
    void setProperty(@Body UserProperty property, RestCallback<Map<String, String>> callback);

    @Retry(2)
    @GET("/me/feed/articles?fields=@summary,embed,isSaved,isLiked")
    void getPosts(@Query("limit") int limit, @Query("cursor") String cursor, RestCallback<Pagination<Post>> callback);

    /**
     * limit comes before the path id here, unlike the other calls. Retrofit binds by annotation,
     * but callers must still pass the arguments in this order.
     */
    @Retry(2)
    @GET("/{id}/articles?fields=@summary,embed,isSaved,isLiked")
    void getPostsById(@Query("limit") int limit, @Path("id") String id, @Query("cursor") String cursor, RestCallback<Pagination<Post>> callback);

    /**
     * With retrofit.client.Response as the callback type, the raw response is delivered with no
     * body conversion. The same holds for every call typed this way.
     */
    @Retry(2)
    @POST("/{id}/likes")
    void setLike(@Path("id") String id, @Body String path, RestCallback<Response> callback);

    /**
     * Uses the same path as setLike, with DELETE to remove the like.
     */
    @Retry(2)
    @DELETE("/{id}/likes")
    void deleteLike(@Path("id") String id, RestCallback<Response> callback);

    /**
     * The url value goes into the query string URL-encoded by Retrofit.
     */
    @Retry(2)
    @GET("/oEmbed")
    void getEmbeddedLink(@Query("url") String url, RestCallback<Embedded> callback);

    @POST("/emails/resetPassword")
    void resetPassword(@Body Email email, RestCallback<Map<String, String>> callback);

    /**
     * The argument fills {commentId} whatever its parameter is called.
     */
    @Retry(2)
    @GET("/{commentId}")
    void getComment(@Path("commentId") String articleId, RestCallback<Comment> callback);

    /**
     * DELETE on the bare id path removes whatever resource that id names.
     */
    @Retry(2)
    @DELETE("/{id}")
    void deleteComment(@Path("id") String id, RestCallback<Response> callback);

    @Retry(2)
    @GET("/me/discover?fields=@summary,followersCount,isFollowing,canUnfollow,articleCount")
    void getDiscover(@Query("limit") int limit, @Query("cursor") String cursor, RestCallback<Pagination<Followable>> callback);

    @Retry(2)
    @POST("/{id}/save")
    void save(@Path("id") String id, @Body String path, RestCallback<Response> callback);

    /**
     * unsave mirrors save, posting a String body to the sibling path.
     */
    @Retry(2)
    @POST("/{id}/unsave")
    void unsave(@Path("id") String id, @Body String path, RestCallback<Response> callback);

    @Retry(2)
    @GET("/me/saved/articles?fields=@summary,embed,isSaved,isLiked")
    void getSavedPosts(@Query("limit") int limit, @Query("cursor") String cursor, RestCallback<Pagination<Post>> callback);

    @Retry(2)
    @POST("/me/devices")
    void setDevice(@Body Device deviceBody, RestCallback<Response> callback);

    @Retry(2)
    @POST("/{userId}/devices/delete")
    void deleteDevice(@Path("userId")String userId, @Body Device deviceBody, RestCallback<Response> callback);

    @Retry(2)
    @GET("/me/notifications/counts")
    void getNotificationsCounts(RestCallback<NotificationCounts> callback);

    /**
     * The boolean is sent as the text true or false, and it controls whether the server resets the
     * new-notification count.
     */
    @Retry(2)
    @GET("/me/notifications")
    void getNotifications(@Query("limit") int limit, @Query("resetNewNotificationCount") boolean resetNewNotificationCount, @Query("cursor") String cursor, RestCallback<Pagination<Notification>> callback);

    @Retry(2)
    @POST("/{notificationId}/read")
    void setNotificationRead(@Path("notificationId") String notificationId, @Body String path, RestCallback<Response> callback);

    /**
     * The notifications query flag, taken from pushNotif, is sent along with the follow.
     */
    @Retry(2)
    @POST("/{id}/follow")
    void follow(@Path("id") String followableId, @Body String path, @Query("notifications") boolean pushNotif, RestCallback<Response> callback);

    @Retry(2)
    @POST("/{id}/unfollow")
    void unfollow(@Path("id") String id, @Body String path, RestCallback<Response> callback);

    /**
     * The reply maps each push notification type to whether it is on.
     */
    @Retry(2)
    @GET("/me/preferences/push")
    void getPushNotification(RestCallback<Map<String, Boolean>> callback);

    /**
     * The type goes in the path and the new setting in the value query parameter.
     */
    @Retry(2)
    @POST("/me/preferences/push/{notificationType}")
    void setPushNotification(@Path("notificationType") String notificationType, @Body String path, @Query("value") boolean on, RestCallback<Response> callback);

    /**
     * getUser, getChannel and getPost all GET the bare id path, so only the callback type decides
     * whether the body is parsed as a User, a Channel or a Post.
     */
    @Retry(2)
    @GET("/{userId}")
    void getUser(@Path("userId") String userId, RestCallback<User> callback);

    @Retry(2)
    @GET("/{id}")
    void getChannel(@Path("id") String id, RestCallback<Channel> callback);

    @POST("/{id}/articles")
    void publishNewPostToChannel(@Path("id") String id, @Body NewOrEditPost post, RestCallback<Post> callback);

    @POST("/me/articles")
    void publishNewPost(@Body NewOrEditPost post, RestCallback<Post> callback);

    @Retry(2)
    @GET("/{postId}")
    void getPost(@Path("postId") String postId, RestCallback<Post> callback);

    @FormUrlEncoded
    @POST("/emails/login/mobile")
    void verifyEmail(@Field("email") String email, RestCallback<Map<String, String>> callback);

    @Retry(2)
    @GET("/{articleId}/comments")
    void getComments(@Path("articleId") String articleId, @Query("limit") int limit, @Query("cursor") String cursor, RestCallback<Pagination<Comment>> callback);

    /**
     * The comment is sent as a PostNewComment body, and the reply is parsed as the created
     * Comment.
     */
    @POST("/{articleId}/comments")
    void postComment(@Path("articleId") String articleId, @Body PostNewComment post, RestCallback<Comment> callback);

    /**
     * The upload calls carry no Retry annotation, and the reply is parsed as ImageUploadResponse.
     */
    @POST("/images/upload")
    void uploadImage(@Body UploadFile binaryImage, RestCallback<ImageUploadResponse> callback);

    @POST("/me/avatar")
    void uploadMyAvatar(@Body UploadFile binaryImage, RestCallback<ImageUploadResponse> callback);

}
