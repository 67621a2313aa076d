/*
 * Adapts AppService calls onto the jiveNService REST client, mostly by building query maps or
 * bodies, calling the service and converting returned Person, Place, Content and CommentN objects
 * into app models through the factory classes before completing the caller's RestCallback. When a
 * post, comment, user or channel is already in a DailyContext data handler, its resource URLs are
 * preferred over id-based endpoints. Several flows chain requests, such as fetching content before
 * updating it or fetching embedded link data before delivering a post. Publishing dispatches on
 * entity type, and cover-image posts go through a multipart upload whose delegates are held in
 * uploadDelegates. Push-notification types are kept in a shared set between calls.
 */
package com.cytaza.android.daily.common.services.api.jiveN;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ImageUtils;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.context.BuildType;
import com.cytaza.android.common.entities.Email;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.network.UploadFile;
import com.cytaza.android.daily.app.components.main.filters.FiltersService.FiltersService;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.R;
import com.cytaza.android.daily.common.events.StreamsLoadedEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.UploadVideoService;
import com.cytaza.android.daily.common.services.api.AppService;
import com.cytaza.android.daily.common.services.api.embedly.EmbedlyService;
import com.cytaza.android.daily.common.services.entities.PhotoAlbumPhoto;
import com.cytaza.android.daily.common.services.entities.app.DailyMentionable;
import com.cytaza.android.daily.common.services.entities.jiveN.Activity;
import com.cytaza.android.daily.common.services.entities.jiveN.AnnouncementData;
import com.cytaza.android.daily.common.services.entities.jiveN.AnnouncementResponse;
import com.cytaza.android.daily.common.services.entities.jiveN.CastVote;
import com.cytaza.android.daily.common.services.entities.jiveN.CommentN;
import com.cytaza.android.daily.common.services.entities.jiveN.Content;
import com.cytaza.android.daily.common.services.entities.jiveN.ContentBody;
import com.cytaza.android.daily.common.services.entities.jiveN.ContentTag;
import com.cytaza.android.daily.common.services.entities.jiveN.DirectMessageResult;
import com.cytaza.android.daily.common.services.entities.jiveN.EmbeddedContent;
import com.cytaza.android.daily.common.services.entities.jiveN.EmbeddedContentUrl;
import com.cytaza.android.daily.common.services.entities.jiveN.IdeaVote;
import com.cytaza.android.daily.common.services.entities.jiveN.Image;
import com.cytaza.android.daily.common.services.entities.jiveN.InboxCounts;
import com.cytaza.android.daily.common.services.entities.jiveN.InboxEntity;
import com.cytaza.android.daily.common.services.entities.jiveN.MemberPlace;
import com.cytaza.android.daily.common.services.entities.jiveN.MembershipType;
import com.cytaza.android.daily.common.services.entities.jiveN.NIdeaVoteResult;
import com.cytaza.android.daily.common.services.entities.jiveN.NPagination;
import com.cytaza.android.daily.common.services.entities.jiveN.NewCollaborationParticipants;
import com.cytaza.android.daily.common.services.entities.jiveN.NewDirectMessage;
import com.cytaza.android.daily.common.services.entities.jiveN.News;
import com.cytaza.android.daily.common.services.entities.jiveN.NewsStream;
import com.cytaza.android.daily.common.services.entities.jiveN.Page;
import com.cytaza.android.daily.common.services.entities.jiveN.Person;
import com.cytaza.android.daily.common.services.entities.jiveN.Place;
import com.cytaza.android.daily.common.services.entities.jiveN.PlaceSettings;
import com.cytaza.android.daily.common.services.entities.jiveN.PollVoteResult;
import com.cytaza.android.daily.common.services.entities.jiveN.PublishContent;
import com.cytaza.android.daily.common.services.entities.jiveN.PushNotificationsInfo;
import com.cytaza.android.daily.common.services.entities.jiveN.Resource;
import com.cytaza.android.daily.common.services.entities.jiveN.RootResponse;
import com.cytaza.android.daily.common.services.entities.jiveN.ShareN;
import com.cytaza.android.daily.common.services.entities.jiveN.SharePost;
import com.cytaza.android.daily.common.services.entities.jiveN.Stage;
import com.cytaza.android.daily.common.services.entities.jiveN.Stream;
import com.cytaza.android.daily.common.services.entities.jiveN.TermsAndConditions;
import com.cytaza.android.daily.common.services.entities.jiveN.app.Banner;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannel;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannelFactory;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NComment;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NCommentFactory;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NMentionFactory;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NNotificationFactory;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostDirectMessage;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostFactory;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostVisibility;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUser;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUserFactory;
import com.cytaza.android.daily.common.services.entities.jiveN.app.ShareFactory;
import com.cytaza.android.daily.common.services.entities.jiveN.batch.BaseBatchResponse;
import com.cytaza.android.daily.common.services.entities.jiveN.batch.BatchContentResponse;
import com.cytaza.android.daily.common.services.entities.jiveN.batch.BatchPeopleResponse;
import com.cytaza.android.daily.common.services.entities.jiveN.batch.BatchPlaceResponse;
import com.cytaza.android.daily.common.services.entities.jiveN.batch.BatchRequest;
import com.cytaza.android.daily.common.services.entities.jiveN.batch.BatchType;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;
import com.cytaza.android.daily.common.services.entities.jiveW.Comment;
import com.cytaza.android.daily.common.services.entities.jiveW.Device;
import com.cytaza.android.daily.common.services.entities.jiveW.Embedded;
import com.cytaza.android.daily.common.services.entities.jiveW.EmbeddedMetaData;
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
import com.cytaza.android.daily.common.services.entities.jiveW.Tag;
import com.cytaza.android.daily.common.services.entities.jiveW.User;
import com.cytaza.android.daily.common.services.entities.jiveW.UserProperty;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.UploadStatusDelegate;
import net.gotev.uploadservice.okhttp.OkHttpStack;

import okhttp3.OkHttpClient;

import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class JiveNServiceWrapper implements AppService {

	private final Logger log = LoggerManager.getLogger(JiveNServiceWrapper.class);
	/**
	 * Prefix marking an id argument as a filter expression instead of an id; getChannel, getPost
	 * and updatePost strip it by this constant's length, so '?filter=abc' yields 'abc'.
	 */
	public static final String FILTER_HEADER = "?filter=";
	/**
	 * Shared-preferences key that getFcmToken reads the push token from.
	 */
	private static final String FCM_TOKEN = "fcm_token";


	/**
	 * Keys of the query maps handed to jiveNService. START_INDEX and BEFORE are separate paging
	 * keys, and which one a method sends depends on the endpoint it calls.
	 */
	private static final String START_INDEX = "startIndex";
	private static final String BEFORE = "before";
	private static final String COUNT = "count";
	private static final String SORT = "sort";
	private static final String FILTER = "filter";
	private static final String COLLAPSE = "collapse";

	/**
	 * Content types listed by getContentsByPlace, which wraps them as type(...) and appends
	 * ',photoAlbum' when photo albums are enabled for the identity.
	 */
	private static final String DEFAULT_PLACE_CONTENT_TYPES = "document,update,post,discussion,extStreamActivity,idea,event,video,file,poll,task";

	/**
	 * Percent-encoded forms of '(' and ')', turned back into literal parentheses by
	 * fixForParanthesisIssue.
	 */
	private static final String ENCODING_OPENING_PARANTHESIS = "%28";
	private static final String ENCODING_CLOSING_PARANTHESIS = "%29";
	/**
	 * Device type string sent with every push registration, unregistration and supported-types
	 * query in this class.
	 */
	private static final String GCM_DEVICE_TYPE = "9";

	/**
	 * Remote client that carries out the requests of nearly every method here.
	 */
	private final JiveNService jiveNService;
	/**
	 * Used only by getEmbeddedLink, to turn an article URL into metadata wrapped as an 'oEmbed'
	 * Embedded.
	 */
	private final EmbedlyService embedlyService;
	/**
	 * Delegates of the image uploads still running: the upload service holds them only weakly, and
	 * a delegate collected before its upload ends loses the result.
	 */
	private final Set<UploadStatusDelegate> uploadDelegates = Collections.synchronizedSet(new HashSet<UploadStatusDelegate>());

    /**
     * Single worker thread with an unbounded queue, so tasks handed to it run one at a time in
     * submission order. The comment, message and share-comment flows pass it to
     * NCommentFactory.toCommentWithParentAuthor.
     */
    private final ThreadPoolExecutor threadPool;
	/**
	 * Push types the server reports as supported, taken from the first entry in
	 * getPushNotification. setPushNotification adds and removes entries on this same set and
	 * syncPushNotificationsPreferences sends it, so getPushNotification has to have filled it
	 * before setPushNotification runs.
	 */
	Set<String> mNotificationsSupportedTypes;

	public JiveNServiceWrapper(final JiveNService jiveNService, EmbedlyService embedlyService) {
		super();
		this.jiveNService = jiveNService;
		this.embedlyService = embedlyService;
        // One core and one maximum thread: with an unbounded LinkedBlockingQueue the pool never
        // grows past one, and the one-minute keep-alive applies only to threads above the core
        // size.
        this.threadPool = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES,
                new LinkedBlockingQueue<Runnable>());

		// UploadService settings are static, so they apply to every upload in the process, and the
		// most recently constructed wrapper is the one that sets them.
		UploadService.NAMESPACE = "com.cytaza.android.daily.common";

		// Five-minute timeouts, retry on connection failure and no response cache, for the
		// multipart uploads started in doPublishContent. This client is built here, apart from the
		// OkHttpService whose timeouts updateToDefaultTimeouts resets.
		final OkHttpClient client = new OkHttpClient.Builder()
				.followRedirects(true)
				.followSslRedirects(true)
				.retryOnConnectionFailure(true)
				.connectTimeout(5L, TimeUnit.MINUTES)
				.writeTimeout(5L, TimeUnit.MINUTES)
				.readTimeout(5L, TimeUnit.MINUTES)
				.cache(null)
				.build();
		UploadService.HTTP_STACK = new OkHttpStack(client);
		// Upload library logging is DEBUG in every build type except PRODUCTION, which gets INFO.
		net.gotev.uploadservice.Logger.setLogLevel(DailyContext.getContext().getBuildType() != BuildType.PRODUCTION
				? net.gotev.uploadservice.Logger.LogLevel.DEBUG : net.gotev.uploadservice.Logger.LogLevel.INFO);
	}

	@Override
	public void verifyEmail(String email,
							RestCallback<Map<String, String>> callback) {
		// Reports failure synchronously, before the method returns; the other methods that answer
		// 'not supported' below do the same.
		callback.failure(new RestError("operation not supported"));
	}

	@Override
	public void resetPassword(Email email,
							  RestCallback<Map<String, String>> callback) {
		callback.failure(new RestError("operation not supported"));
	}

	@Override
	public void getMe(final RestCallback<User> callback) {
			// The returned Person is mapped to the app's User by NUserFactory, and failures are
			// forwarded unchanged.
			this.jiveNService.getMe(new RestCallback<Person>() {

				@Override
				public void failure(RestError restError) {
					callback.failure(restError);
				}

				@Override
				public void success(Person person, Response response) {
					callback.success(NUserFactory.toUser(person), response);
				}
			});

	}

	@Override
	public void getMeWithLoginInfo(final RestCallback<LoginInfo> callback) {
		this.jiveNService.getMe(new RestCallback<Person>() {

			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}

			@Override
			public void success(Person person, Response response) {
				// Login info is assembled locally from the fetched person and the current
				// identity's app base URL; the remaining constructor arguments are fixed values.
				LoginInfo loginInfo = new LoginInfo(true, "mailto:", null, CommonModuleImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl(), NUserFactory.toUser(person));
				callback.success(loginInfo, response);
			}
		});
	}

	@Override
	public void getLoginInfo(RestCallback<LoginInfo> callback) {
		callback.failure(new RestError("operation not supported"));
	}

	@Override
	public void uploadMyAvatar(UploadFile avatar,
							   final RestCallback<ImageUploadResponse> callback) {
		// Two steps: upload the file, then fetch the current person again. The upload response
		// body is not read; the new avatar reference is taken from the refetched person, and a
		// failure in either step fails the callback.
		this.jiveNService.uploadAvatar(new TypedFile(avatar.mimeType(),
						avatar.file()),
				new RestCallback<Response>() {
					@Override
					public void failure(RestError restError) {
						callback.failure(restError);
					}

					@Override
					public void success(Response resp, Response response) {
						JiveNServiceWrapper.this.jiveNService
								.getMe(new RestCallback<Person>() {
									@Override
									public void failure(RestError restError) {
										callback.failure(restError);
									}

									@Override
									public void success(Person me, Response response) {
										// The refreshed user goes into the related-data cache
										// before the caller is told of success, so anything
										// reading the cache at that point already sees the new
										// avatar.
										DailyContext.getContext()
												.getRelatedDataHandler()
												.updateToCachedItem(NUserFactory.toUser(me), false);
										callback.success(
												new ImageUploadResponse(me.getResources().getAvatar()),
												response);
									}
								});
					}
				});
	}

	@Override
	public void getProperty(String name,
							RestCallback<Map<String, String>> callback) {
		callback.failure(new RestError("operation not supported"));
	}

	@Override
	public void setProperty(UserProperty property,
							RestCallback<Map<String, String>> callback) {
		callback.failure(new RestError("operation not supported"));
	}

	@Override
	public void updateMe(Me me, RestCallback<User> callback) {
		callback.failure(new RestError("operation not supported"));
	}

	@Override
	public void createProfile(String displayName, Me me,
							  RestCallback<User> callback) {
		callback.failure(new RestError("operation not supported"));
	}

	@Override
	public void getUsers(int count, String search, FiltersService.FilterData filterData, boolean matchDisplayNamesOnly, String before,
						 RestCallback<Pagination<Followable>> callback) {
		// A blank search with matchDisplayNamesOnly becomes the wildcard '*'. generateSearch
		// passes this through unchanged, so the filtered search endpoint runs with 'search(*)'
		// instead of the plain people listing.
		String search_ = search;
		if (StringUtils.isEmptyOrWhitespace(search) && matchDisplayNamesOnly) {
			search_ = "*";
		}
		if (StringUtils.isEmptyOrWhitespace(search_)) {
			// No search: plain people listing with count and a start index that defaults to '0'.
			this.jiveNService.getPeople(createBaseQuery(count, before), new PersonRestCallback(callback));
		} else {
			// Only the MatchNamesOnly and ShowDeactivatedUsers entries of filterData become filter
			// segments; any other entries it holds are ignored here.
			Map<String, Object> query = createSearchQueryWithFilter(count, search_, before, filterData,
					FiltersService.FilterName.MatchNamesOnly,
					FiltersService.FilterName.ShowDeactivatedUsers);

			// The sort comes from filterData when present and otherwise is 'relevanceDesc'; when
			// filterData is given, its peopleSortBy must be non-null.
			final String sortFromFilters = filterData != null ? filterData.peopleSortBy.serverName : "relevanceDesc";
			query.put(SORT, sortFromFilters);
			this.jiveNService.searchPeople(query, new PersonRestCallback(callback));
		}
	}

	@Override
	public void getChannels(int count, String search, FiltersService.FilterData filterData, boolean matchDisplayNamesOnly, String before,
							final RestCallback<Pagination<Followable>> callback) {
		String search_ = search;
		if (StringUtils.isEmptyOrWhitespace(search) && matchDisplayNamesOnly) {
			search_ = "*";
		}
		// One handler serves both the listing and the search branch, converting each Place to a
		// channel.
		JiveNRestCallbackPaginated<Place, Followable> placesHandler = new JiveNRestCallbackPaginated<Place, Followable>(
				callback) {
			@Override
			protected Followable parseItem(Place place) {
				return NChannelFactory.toChannel(place);
			}
		};
		if (StringUtils.isEmptyOrWhitespace(search_)) {
			this.jiveNService.getPlaces(createBaseQuery(count, before), placesHandler);
		} else {
			// Of filterData, only the PlaceType entry becomes a filter segment.
			Map<String, Object> query = createSearchQueryWithFilter(count, search_, before, filterData,
					FiltersService.FilterName.PlaceType);

			// As with people, the sort falls back to 'relevanceDesc' without filterData, and
			// placeSortBy must be set when filterData is given.
			final String sortFromFilters = filterData != null ? filterData.placeSortBy.serverName : "relevanceDesc";
			query.put(SORT, sortFromFilters);

			this.jiveNService.searchPlaces(query, placesHandler);
		}
	}

	@Override
	public void getPosts(int count, String search, FiltersService.FilterData filterData,
						 String before, RestCallback<Pagination<NPost>> callback) {
		String search_ = search;
		// Here any non-null filterData, rather than matchDisplayNamesOnly, turns a blank search
		// into '*'.
		if (StringUtils.isEmptyOrWhitespace(search) && filterData != null) {
			search_ = "*";
		}
		if (StringUtils.isEmptyOrWhitespace(search_)) {
			// Blank search with no filters: completes at once with an empty page and a null
			// Response, without a request.
			callback.success(new Pagination<NPost>(), null);
		} else {
			Map<String, Object> query = createSearchQueryWithFilter(count, search_, before, filterData,
					FiltersService.FilterName.ContentType,
					FiltersService.FilterName.Author,
					FiltersService.FilterName.Place,
					FiltersService.FilterName.LastModified);
			final String sortFromFilters = filterData != null ? filterData.contentSortBy.serverName : "relevanceDesc";
			query.put(SORT, sortFromFilters);
			// The joined filter string built by createSearchQueryWithFilter, beginning with the
			// search segment, e.g. 'search(abc*)'.
			String filter = (String) query.get(FILTER);
			// Unless a type or subtype segment is already present, a fixed type list is appended
			// after '&filter='. For search 'abc' with no other filters the value becomes
			// 'search(abc*)&filter=type(discussion, document, ..., event)', with ', photoAlbum'
			// before the closing parenthesis when photo albums are enabled.
			if (!postFilterApplied(filter)) {
				filter = (TextUtils.isEmpty(filter) ? "" : filter + "&") + "filter=type(discussion, document, file, idea, poll, post, slide, update, video, event";
				if (CommonModuleImpl.getInstance().getIdentity().isPhotoAlbumsEnabled()) {
					filter += ", photoAlbum";
				}
				filter += ")";
				query.put(FILTER, filter);
			}
			this.jiveNService.searchContent(query, new JiveNRestCallbackPaginated<Content, NPost>(callback) {
				@Override
				protected NPost parseItem(Content content) {
					return NPostFactory.toPost(content);
				}
			});
		}
	}

	/**
	 * True only when the string already contains 'filter=type' or 'filter=subtype'; null counts as
	 * no filter. Segments after the first are joined with '&filter=', so a type segment appears in
	 * exactly this form.
	 */
	private boolean postFilterApplied(String filter) {
		return filter != null && (filter.contains("filter=type") || filter.contains("filter=subtype"));
	}

	@Override
	public void getRecentUsers(int count, RestCallback<Pagination<Followable>> callback) {
		// Recent people: no paging key is sent, and the four-argument PersonRestCallback clears
		// the next link, so the caller gets a single page.
		Map<String, Object> query = new HashMap<String, Object>();
		query.put(COUNT, count);
		this.jiveNService.getRecentPeople(query, new PersonRestCallback(callback, false, false, true));
	}

	@Override
	public void getRecentChannels(int count,
								  RestCallback<Pagination<Followable>> callback) {
		Map<String, Object> query = new HashMap<String, Object>();
		query.put(COUNT, count);
		// Recent places sorted by latest activity; the next link is cleared below, so this list
		// offers no further pages.
		query.put(SORT, "latestActivityDesc");

		this.jiveNService.getRecentPlaces(query, new JiveNRestCallbackPaginated<Place, Followable>(callback) {
			@Override
			protected void onResponseReady(NPagination<Place> data, Response response) {
				data.setNext(null);
				super.onResponseReady(data, response);
			}

			@Override
			protected Followable parseItem(Place place) {
				return NChannelFactory.toChannel(place);
			}
		});
	}

	@Override
	public void getFrequentChannels(int count,
									RestCallback<Pagination<Followable>> callback) {
		// Same query as getRecentChannels, but the next link from the server is kept.
		Map<String, Object> query = new HashMap<String, Object>();
		query.put(COUNT, count);
		query.put(SORT, "latestActivityDesc");

		this.jiveNService.getFrequentPlaces(query, new JiveNRestCallbackPaginated<Place, Followable>(callback) {
			@Override
			protected Followable parseItem(Place place) {
				return NChannelFactory.toChannel(place);
			}
		});
	}

	@Override
	public void getFollowingChannels(int count, String before,
									 RestCallback<Pagination<Followable>> callback) {


		// before goes into START_INDEX as given, without the '0' default that getStartIndex
		// supplies elsewhere; the relationship filter restricts the list to places the user
		// follows.
		Map<String, Object> query = new HashMap<String, Object>();
		query.put(COUNT, count);
		query.put(START_INDEX, before);
		query.put(FILTER, "relationship(following)");

		this.jiveNService.getGroupsProjectsAndSpaces(query, new JiveNRestCallbackPaginated<Place, Followable>(
				callback) {
			@Override
			protected Followable parseItem(Place place) {
				return NChannelFactory.toChannel(place);
			}
		});
	}

	@Override
	public void getOwnedChannels(int count, String before,
								 RestCallback<Pagination<Followable>> callback) {


		// Same as getFollowingChannels, with the relationship filter set to owner.
		Map<String, Object> query = new HashMap<String, Object>();
		query.put(COUNT, count);
		query.put(START_INDEX, before);
		query.put(FILTER, "relationship(owner)");

		this.jiveNService.getGroupsProjectsAndSpaces(query, new JiveNRestCallbackPaginated<Place, Followable>(
				callback) {
			@Override
			protected Followable parseItem(Place place) {
				return NChannelFactory.toChannel(place);
			}
		});
	}

	@Override
	public void getRecentPosts(int count, String before,
							   RestCallback<Pagination<NPost>> callback) {

		final Map<String, Object> query = new HashMap<String, Object>();
		query.put(COUNT, count);

		// BEFORE is sent only when non-blank; the next link is cleared below, so the caller sees
		// one page.
		if (!StringUtils.isEmptyOrWhitespace(before)) {
			query.put(BEFORE, before);
		}

		this.jiveNService.getRecentContents(query, new JiveNRestCallbackPaginated<Content, NPost>(callback) {
			@Override
			protected void onResponseReady(NPagination<Content> data, Response response) {
				data.setNext(null);
				super.onResponseReady(data, response);
			}

			@Override
			protected NPost parseItem(Content item) {
				return NPostFactory.toPost(item);
			}
		});
	}

	@Override
	public void getRecentBookmarked(int count, String before,
									RestCallback<Pagination<NPost>> callback) {
		// Bookmarks use the start-index style: before becomes the start index, defaulting to '0'.
		Map<String, Object> query = createBaseQuery(count, before);

		this.jiveNService.getBookmarks(query, new JiveNRestCallbackPaginated<Content, NPost>(callback) {
			@Override
			protected NPost parseItem(Content item) {
				return NPostFactory.toPost(item);
			}
		});
	}

	@Override
	public void getExploreUsers(int count, String before, String search,
								RestCallback<Pagination<Followable>> callback) {
		// Throws synchronously instead of failing the callback, as do the other explore methods,
		// so callers have to avoid them for this service.
		throw new UnsupportedOperationException("Not supporting explore users");
	}

	@Override
	public void getExploreChannels(int count, String before, String search,
								   RestCallback<Pagination<Followable>> callback) {
		throw new UnsupportedOperationException("Not supporting explore channels");
	}

	@Override
	public void getExploreTrending(int count, String before,
								   RestCallback<Pagination<Followable>> callback) {
		throw new UnsupportedOperationException("Not supporting explore trending");
	}

	private void searchChannelsFiltered(int count, final String search, String before, final RestCallback<Pagination<Followable>> callback) {
		Map<String, Object> query = createSearchQuery(count, search, before);
		this.jiveNService.searchPlacesFiltered(query, new JiveNRestCallbackPaginated<Place, Followable>(callback) {
			@Override
			protected Followable parseItem(Place place) {
				return NChannelFactory.toChannel(place);
			}
		});
	}

	/**
	 * Batch entries are relative GET paths under /api/core/v3. itemId is set by callers to a
	 * BatchType name, and searchContentFollowableMentions later dispatches the answers by
	 * BatchType. Uri.Builder encodes the query parameters appended through it.
	 */
	private BatchRequest createBatchRecentUsersRequest(String itemId, int count) {
		Uri.Builder builder = new Uri.Builder();
		builder.path("/api/core/v3/activities/recent/people")
				.appendQueryParameter("count", String.valueOf(count));

		return new BatchRequest(itemId, "GET", builder.build().toString());
	}

	/**
	 * Recent places ordered by latest activity descending, the same sort getRecentChannels uses.
	 */
	private BatchRequest createBatchRecentPlacesRequest(String itemId, int count) {
		Uri.Builder builder = new Uri.Builder();
		builder.path("/api/core/v3/activities/recent/places")
				.appendQueryParameter("sort", "latestActivityDesc")
				.appendQueryParameter("count", String.valueOf(count));

		return new BatchRequest(itemId, "GET", builder.build().toString());
	}

	private BatchRequest createBatchRecentContentRequest(String itemId, int count) {
		Uri.Builder builder = new Uri.Builder();
		builder.path("/api/core/v3/activities/recent/content")
				.appendQueryParameter("count", String.valueOf(count));

		return new BatchRequest(itemId, "GET", builder.build().toString());
	}

	/**
	 * With a blank search this lists people with all fields; otherwise it searches people by
	 * relevance. The search filter is appended after build() so Uri.Builder does not encode it
	 * again; callers pass generateSearch output, which is already URL-encoded. Example: count 10
	 * and 'ann+lee*' give
	 * '/api/core/v3/search/people?count=10&sort=relevanceDesc&filter=search(ann+lee*)'.
	 */
	private BatchRequest createBatchUserRequest(String itemId, int count, String search) {
		Uri.Builder builder = new Uri.Builder();
		builder.appendQueryParameter("count", String.valueOf(count));
		String uri;
		if (StringUtils.isEmptyOrWhitespace(search)) {
			builder.path("/api/core/v3/people").appendQueryParameter("fields", "@all");
			uri = builder.build().toString();
		} else {
			builder.path("/api/core/v3/search/people").appendQueryParameter("sort", "relevanceDesc");
			uri = builder.build().toString() + "&filter=search(" + search + ")";
		}

		return new BatchRequest(itemId, "GET", uri);
	}

	/**
	 * Searches blogs, groups, projects and spaces. The type filter is an encoded query parameter
	 * while the search filter is appended raw, so the request carries two filter parameters.
	 */
	private BatchRequest createBatchPlaceRequest(String itemId, int count, String search) {
		Uri.Builder builder = new Uri.Builder();

		builder.path("/api/core/v3/search/places")
				.appendQueryParameter("filter", "type(blog,group,project,space)")
				.appendQueryParameter("sort", "relevanceDesc")
				.appendQueryParameter("count", String.valueOf(count));
		String uri = builder.build().toString() + "&filter=search(" + search + ")";

		return new BatchRequest(itemId, "GET", uri);
	}

	/**
	 * Content search over a fixed type list; unlike getPosts, no photoAlbum type is added here.
	 */
	private BatchRequest createBatchContentRequest(String itemId, int count, String search) {
		Uri.Builder builder = new Uri.Builder();

		builder.path("/api/core/v3/search/contents")
				.appendQueryParameter("filter", "type(document,update,post,discussion,idea,event,video,file,poll)")
				.appendQueryParameter("sort", "relevanceDesc")
				.appendQueryParameter("count", String.valueOf(count));
		String uri = builder.build().toString() + "&filter=search(" + search + ")";

		return new BatchRequest(itemId, "GET", uri);
	}

	@Override
	public void searchContentFollowableMentions(int count, String search, final RestCallback<List<DailyMentionable>> callback) {

		// URL-encoded query with a trailing wildcard; only the non-blank branch below uses it.
		String generatedSearch = generateSearch(search);
		List<BatchRequest> batchRequests = new ArrayList<BatchRequest>();

		// A blank search asks for the recent people, places and content instead of running a
		// search.
		if (StringUtils.isEmptyOrWhitespace(search)) {
			batchRequests.add(createBatchRecentUsersRequest(BatchType.PEOPLE.mName, count));
			batchRequests.add(createBatchRecentPlacesRequest(BatchType.PLACES.mName, count));
			batchRequests.add(createBatchRecentContentRequest(BatchType.CONTENTS.mName, count));
		} else {
			batchRequests.add(createBatchUserRequest(BatchType.PEOPLE.mName, count, generatedSearch));
			batchRequests.add(createBatchPlaceRequest(BatchType.PLACES.mName, count, generatedSearch));
			batchRequests.add(createBatchContentRequest(BatchType.CONTENTS.mName, count, generatedSearch));
		}

		// All three lists come back from one batch round trip.
		jiveNService.executeBatch(batchRequests, new RestCallback<List<BaseBatchResponse>>() {
			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}

			@Override
			public void success(List<BaseBatchResponse> responses, Response response) {
				List<DailyMentionable> result = new ArrayList<DailyMentionable>();
				// Results are concatenated in the order of the response list. A section with no
				// data adds nothing, and types other than the three handled are skipped.
				for (BaseBatchResponse rawBaseResponse : responses) {
					switch (rawBaseResponse.getType()) {
						case PEOPLE:
							// getType() has to match the concrete response class, since each case
							// casts on it.
							BatchPeopleResponse batchPeopleResponse = (BatchPeopleResponse) rawBaseResponse;
							NPagination<Person> persons = batchPeopleResponse.getData();
							if (persons != null) {
								for (Person person : persons.getData()) {
									result.add(NUserFactory.toUser(person));
								}

							}
							break;
						case PLACES:
							BatchPlaceResponse batchPlaceResponse = (BatchPlaceResponse) rawBaseResponse;
							NPagination<Place> places = batchPlaceResponse.getData();
							if (places != null) {
								for (Place place : places.getData()) {
									result.add(NChannelFactory.toChannel(place));
								}
							}
							break;
						case CONTENTS:
							BatchContentResponse batchContentResponse = (BatchContentResponse) rawBaseResponse;
							NPagination<Content> content = batchContentResponse.getData();
							if (content != null) {
								for (Content c : content.getData()) {
									result.add(NPostFactory.toPost(c));
								}
							}
							break;
						default:
							break;
					}
				}
				callback.success(result, response);
			}
		});
	}

	@Override
	public void searchFollowableMentions(int count, String search, String before,
										 final RestCallback<Pagination<Followable>> callback) {
		// Only people and places are searched here; the combined list is wrapped in a Pagination.
		String generatedSearch = generateSearch(search);
		List<BatchRequest> batchRequests = new ArrayList<BatchRequest>();
		batchRequests.add(createBatchUserRequest(BatchType.PEOPLE.mName, count, generatedSearch));
		batchRequests.add(createBatchPlaceRequest(BatchType.PLACES.mName, count, generatedSearch));
		jiveNService.executeBatch(batchRequests, new RestCallback<List<BaseBatchResponse>>() {
			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}

			@Override
			public void success(List<BaseBatchResponse> responses, Response response) {
				List<Followable> result = new ArrayList<Followable>();
				// Only PEOPLE and PLACES entries are read, in the order the server returns them.
				for (BaseBatchResponse rawBaseResponse : responses) {
					if (rawBaseResponse.getType() == BatchType.PEOPLE) {
						BatchPeopleResponse batchPeopleResponse = (BatchPeopleResponse) rawBaseResponse;
						NPagination<Person> persons = batchPeopleResponse.getData();
						if (persons != null) {
							for (Person person : persons.getData()) {
								result.add(NUserFactory.toUser(person));
							}

						}
					} else if (rawBaseResponse.getType() == BatchType.PLACES) {
						BatchPlaceResponse batchPlaceResponse = (BatchPlaceResponse) rawBaseResponse;
						NPagination<Place> places = batchPlaceResponse.getData();
						if (places != null) {
							for (Place place : places.getData()) {
								result.add(NChannelFactory.toChannel(place));
							}
						}
					}
				}
				callback.success(new Pagination<Followable>(result), response);
			}
		});
	}

	@Override
	public void getChannelsUserCanPost(int count, String search, String before,
									   final RestCallback<Pagination<Followable>> callback) {
		JiveNRestCallbackPaginated<Place, Followable> placesHandler = new JiveNRestCallbackPaginated<Place, Followable>(
				callback) {
			@Override
			protected Followable parseItem(Place place) {
				return NChannelFactory.toChannel(place);
			}
		};
		// The start index defaults to '0'.
		Map<String, Object> parameters = new HashMap<>();
		parameters.put(COUNT, count);
		parameters.put(START_INDEX,  getStartIndex(before));

		// A blank search lists groups and projects directly; otherwise the search endpoint is used
		// with the type filter joined after the search segment.
		if (StringUtils.isEmptyOrWhitespace(search)) {
			parameters.put(FILTER, "type(group,project)");
			this.jiveNService.getPlaces(parameters, placesHandler);
		} else {
			parameters.put(FILTER, this.getSearchString(search) + "&filter=type(group,project)");
			parameters.put(FILTER, "search(" + generateSearch(search) + ")&filter=type(group,project)");
			this.jiveNService.searchPlaces(parameters, placesHandler);
		}

	}

	@Override
	public void getPosts(int count, String before,  RestCallback<NPagination<Activity>> callback) {
		// The news endpoint is called without paging values; the activities of all its streams are
		// flattened into one NPagination, in stream order and then activity order.
		this.jiveNService.getNews(new RestCallback<News>() {
			@Override
			public void failure(RestError restError) {
				callback.failure(restError);

			}

			@Override
			public void success(News news, Response response) {
				NPagination<Activity> activities = new NPagination();

				// Localized trending name, compared against server stream names below.
				String trendingName = AndroidUtils.getString(R.string.news_allStreamsTrending);
				if (news.getNewsStreams() != null) {
					for (NewsStream newsStream : news.getNewsStreams()) {
						com.cytaza.android.daily.common.services.entities.jiveW.Stream stream = null;
						// Streams are normalized: source 'connections' gets the localized
						// connections name; a stream named like the localized trending name gets
						// id 'TOP_AND_TRENDING' and no source; any other keeps its name, id and
						// source. getSource() must be non-null for the first test. Activities of
						// an entry without a stream are tagged with null.
						if (newsStream.getStream() != null) {

							if (newsStream.getStream().getSource().equals("connections")) {
								stream = new com.cytaza.android.daily.common.services.entities.jiveW.Stream(AndroidUtils.getString(R.string.news_allStreamsConnections), newsStream.getStream().getId(), newsStream.getStream().getSource());
							} else if (newsStream.getStream().getName().equals(trendingName)) {
								stream = new com.cytaza.android.daily.common.services.entities.jiveW.Stream(trendingName, "TOP_AND_TRENDING", null);
							} else {
								stream = new com.cytaza.android.daily.common.services.entities.jiveW.Stream(newsStream.getStream().getName(), newsStream.getStream().getId(), newsStream.getStream().getSource());
							}
						}

						if (newsStream.getActivities() != null) {
							for (Activity activity : newsStream.getActivities()) {
								// Activities without a content id are dropped; each kept one is
								// tagged with its stream and written to the posts cache with the
								// flag true before the caller receives the list.
								if (activity.getContentId() != null) {
									activity.setStream(stream);
									activities.getData().add(activity);
									DailyContext.getContext().getPostsDataHandler().updateToCachedItem(NPostFactory.toPost(activity, stream), true);
								}
							}
						}
					}
				}
				callback.success(activities, response);
			}
		});
	}

	@Override
	public void getPostsTrending(int count, String before,  final RestCallback<NPagination<Activity>> callback) {
		// Every cached trending activity is tagged with this one locally built stream.
		final com.cytaza.android.daily.common.services.entities.jiveW.Stream stream = new com.cytaza.android.daily.common.services.entities.jiveW.Stream(AndroidUtils.getString(R.string.news_allStreamsTrending),  "TOP_AND_TRENDING", null);

		this.jiveNService.getTopTrending(new RestCallback<NPagination<Activity>>() {
			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}

			@Override
			public void success(NPagination<Activity> activityNPagination, Response response) {
				// Same filtering as the news feed: activities lacking a content id are dropped,
				// the rest are cached, and the page data is replaced by the filtered list while
				// the paging fields stay.
				if (activityNPagination.getData() != null) {
					List<Activity> newData = new ArrayList<Activity>(activityNPagination.getData().size());
					for (Activity activity : activityNPagination.getData()) {
						if (activity.getContentId() != null) {
							newData.add(activity);
							DailyContext.getContext().getPostsDataHandler().updateToCachedItem(NPostFactory.toPost(activity, stream), true);
						}
					}
					activityNPagination.setData(newData);
				}
				callback.success(activityNPagination, response);
			}
		});
	}

	@Override
	public void follow(String id, boolean followPlace, RestCallback<Response> callback) {
	}

	@Override
	public void unfollow(String id, RestCallback<Response> callback) {
	}

	@Override
	public void followPost(String id, List<String> along,
						   RestCallback<Pagination<com.cytaza.android.daily.common.services.entities.jiveW.Stream>> callback) {
	}

	@Override
	public void getFollowingPostStreams(String id, int count, String before,
										RestCallback<Pagination<com.cytaza.android.daily.common.services.entities.jiveW.Stream>> callback) {
	}

	@Override
	public void getSavedPosts(int count, String before,
							  RestCallback<Pagination<Post>> callback) {
		callback.failure(new RestError("not supported"));
	}

	@Override
	public void getPostsByUser(int count, String userId, String include,
							   RestCallback<Pagination<NPost>> callback) {

		// Content authored by the user, newest activity first; include becomes the start index
		// when non-empty. Example: userId '42' gives the filter 'author(/people/42)'.
		Map<String, Object> query = new HashMap<String, Object>();
		query.put(COUNT, count);
		query.put(COLLAPSE, true);
		if(!TextUtils.isEmpty(include)){
			query.put(START_INDEX,include);
		}

		query.put(SORT, "latestActivityDesc");
		query.put(FILTER, String.format("author(%s)", "/people/" + userId));
		this.jiveNService.getPeopleContents(query, new JiveNRestCallbackPaginated<Content, NPost>(callback) {
			@Override
			protected NPost parseItem(Content item) {
				return NPostFactory.toPost(item);
			}
		});
	}

	@Override
	public void getMyDrafts(int count, String startWith,
							RestCallback<Pagination<NPost>> callback) {

        this.jiveNService.getMyDrafts(count, startWith, new JiveNRestCallbackPaginated<Content, NPost>(callback) {
            @Override
            protected NPost parseItem(Content item) {
                return NPostFactory.toPost(item);
            }
        });
	}

	@Override
	public void getComments(String postId, int count, String before,
							RestCallback<Pagination<NComment>> callback) {

        // Cached post lookup; when the post is found with resources, its comments URL is used
        // instead of the id endpoint.
        NPost Post = (NPost) DailyContext.getContext().getPostsDataHandler().getPost(postId, false);

		// before is passed as getBasicQuery's include argument, so it becomes the start index;
		// hierarchical is sent as false.
		Map<String, Object> query = getBasicQuery(count, before, null);
		query.put("hierarchical", Boolean.valueOf(false));

        RestCallback<NPagination<CommentN>> callbackN = new RestCallback<NPagination<CommentN>>() {


            @Override
            public void success(final NPagination<CommentN> nComments,
                                final Response response) {

                // Conversion is handed to NCommentFactory together with the caller's callback, the
                // single-thread pool and the service; the boolean is false here and true in
                // getMessages.
                NCommentFactory.toCommentWithParentAuthor(nComments.getData(), false,nComments, response, callback,
                        threadPool, jiveNService);
            }

            @Override
            public void failure(RestError restError) {
                callback.failure(restError);
            }
        };
        if (Post != null && Post.getResources() != null) {
            this.jiveNService.getCommentsByPath(Post.getResources().getCommentsUrl(), query, callbackN);
        } else {
            this.jiveNService.getComments(postId, query, callbackN);
        }


	}

	@Override
	public void getMessages(String postId, int count, String before,
							RestCallback<Pagination<NComment>> callback) {//TODO make abstract class since it's the same as for comments except the service
        // Same as getComments, but with the messages URL and endpoints, and true passed to
        // NCommentFactory.
        NPost Post = (NPost) DailyContext.getContext().getPostsDataHandler().getPost(postId, false);

		Map<String, Object> query = getBasicQuery(count, before, null);
		query.put("hierarchical", Boolean.valueOf(false));


		RestCallback<NPagination<CommentN>> callbackN = new RestCallback<NPagination<CommentN>>() {


            @Override
            public void success(final NPagination<CommentN> nComments,
                                final Response response) {

                NCommentFactory.toCommentWithParentAuthor(nComments.getData(), true,nComments, response, callback, threadPool, jiveNService);
            }

            @Override
            public void failure(RestError restError) {
                callback.failure(restError);
            }
        };
        if (Post != null && Post.getResources() != null) {
            this.jiveNService.getCommentsByPath(Post.getResources().getMessagesUrl(), query, callbackN);
        } else {
            this.jiveNService.getMessages(postId, query, callbackN);
        }

	}

	@Override
	public void postComment(String parentId, PostNewComment newComment, final EntityType type, boolean isReply, final RestCallback<Comment> callback) {
		// Resource URLs come from the cached parent: the comment being replied to when isReply,
		// otherwise the post.
		Resource parentResources = null;
		if (isReply) {
			NComment parentComment = (NComment) DailyContext.getContext().getCommentsDataHandler().getComment(parentId, false);
			if (parentComment != null) {
				parentResources = parentComment.getResources();
			}
		} else {
			NPost parentPost = (NPost) DailyContext.getContext().getPostsDataHandler().getPost(parentId, false);
			if (parentPost != null) {
				parentResources = parentPost.getResources();
			}
		}
		// Message text goes through the API handler's handleHtmlPublish before being wrapped as a
		// CommentN, for every entity type.
		CommentN commentN = NCommentFactory.toNComment(DailyCommonModuleServiceImpl.getInstance().getApiHandler().handleHtmlPublish(newComment.getMessage()));
		// Endpoint choice per type: a known parent resource URL first, else the reply endpoint for
		// replies, else the id-based endpoint of the post.
		switch (type) {
			case N_COMMENT: {
				final RestCallback<CommentN> restCallback = new RestCallback<CommentN>() {
					@Override
					public void success(final CommentN commentN, Response response) {
						NCommentFactory.toCommentWithParentAuthor(Collections.singletonList(commentN), false,null, response, callback, threadPool, jiveNService);
					}

					@Override
					public void failure(RestError restError) {
						callback.failure(restError);
					}
				};

				if (parentResources != null && parentResources.getCommentsUrl() != null) {
					jiveNService.postCommentByPath(parentResources.getCommentsUrl(), commentN, restCallback);
				} else if (isReply) {
					jiveNService.postCommentReply(parentId, commentN, restCallback);
				} else {
					jiveNService.postComment(parentId, commentN, restCallback);
				}
				break;
			}
			case N_MESSAGE: {
				final RestCallback<CommentN> restCallback = new RestCallback<CommentN>() {
					@Override
					public void success(final CommentN commentN, Response response) {
						NCommentFactory.toCommentWithParentAuthor(Collections.singletonList(commentN), true,null, response, callback, threadPool, jiveNService);
					}

					@Override
					public void failure(RestError restError) {
						callback.failure(restError);
					}
				};
				if (parentResources != null && parentResources.getMessagesUrl() != null) {
					jiveNService.postCommentByPath(parentResources.getMessagesUrl(), commentN, restCallback);
				} else if (isReply) {
					jiveNService.postMessageReply(parentId, commentN, restCallback);
				} else {
					jiveNService.postMessage(parentId, commentN, restCallback);
				}
				break;
			}
			// Direct-message comments are converted directly with NCommentFactory.toComment,
			// without the thread pool, and replies are not treated differently.
			case N_COMMENT_DIRECT_MESSAGE: {
				RestCallback<CommentN> restCallback = new RestCallback<CommentN>() {
					@Override
					public void success(CommentN commentN, Response response) {
						NComment result = NCommentFactory.toComment(commentN, null, EntityType.N_COMMENT_DIRECT_MESSAGE);
						callback.success(result, response);
					}

					@Override
					public void failure(RestError restError) {
						callback.failure(restError);
					}
				};
				if (parentResources != null) {
					jiveNService.postCommentByPath(parentResources.getCommentsUrl(), commentN, restCallback);
				} else {
					jiveNService.postDirectMessageComment(parentId, commentN, restCallback);
				}

				break;
			}
			// Fails the callback and logs at critical level; any other type falls through without
			// a request.
			case N_COMMENT_DISABLED:
				callback.failure(new RestError("Not supported"));
				log.critical("tried to post comment when it's not supported");
				break;
			default:
				break;
		}
	}

	@Override
	public void getFollowingPersonStreams(
			String id,
			int count,
			String before,
			final RestCallback<Pagination<com.cytaza.android.daily.common.services.entities.jiveW.Stream>> callback) {

		// Two requests in sequence: the streams the person is followed in (followingIn), then the
		// current user's own streams. Each user stream whose id appears in followingIn is marked
		// following, and all user streams are returned. Example: user streams A, B, C and
		// followingIn {B} give A, B (following), C.
		RestCallback<NPagination<Stream>> nStreams = new RestCallback<NPagination<Stream>>() {

			@Override
			public void success(NPagination<Stream> streams, final Response response) {
				// convertToStreams(false, true): no News or Trending entries, publication streams
				// skipped, unnamed communications streams kept.
				final List<com.cytaza.android.daily.common.services.entities.jiveW.Stream> followingIn = convertToStreams(streams.getData(), false, true);

				JiveNServiceWrapper.this.jiveNService.getUserStreams(new RestCallback<NPagination<Stream>>() {
					@Override
					public void failure(RestError restError) {
						callback.failure(restError);
					}

					@Override
					public void success(NPagination<Stream> streams, Response response1) {

						List<com.cytaza.android.daily.common.services.entities.jiveW.Stream> streams1 = convertToStreams(streams.getData(), false, true);
						for (com.cytaza.android.daily.common.services.entities.jiveW.Stream userStream : streams1) {
							for (com.cytaza.android.daily.common.services.entities.jiveW.Stream followedStream : followingIn) {
								// Stream ids must be non-null; the inner loop stops at the first
								// match.
								if (userStream.getId().equals(followedStream.getId())) {
									userStream.setFollowing(true);
									break;
								}
							}
						}
						callback.success(new Pagination<com.cytaza.android.daily.common.services.entities.jiveW.Stream>(streams1), response1);
					}
				});
			}

			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}
		};
		// The cached user's followingIn URL is preferred; otherwise the person id endpoint is
		// used.
		NUser userById = (NUser) DailyContext.getContext().getRelatedDataHandler().getUser(id, false);
		if (userById != null && userById.getResources() != null) {
			this.jiveNService.getPersonFollowingInByPath(userById.getResources().getFollowingInUrl(), nStreams);
		} else {
			this.jiveNService.getPersonFollowingIn(id, nStreams);
		}


	}

	@Override
	public void followPerson(
			final String id,
			final List<String> streamsIds,
			final RestCallback<Pagination<com.cytaza.android.daily.common.services.entities.jiveW.Stream>> callback) {
		// The followingIn update runs first, with the stream ids as a body of id maps. Only after
		// it succeeds does the second request run: a non-empty id list follows the person, an
		// empty one unfollows. The streams returned by the update are not read.
		RestCallback<NPagination<Stream>> nStreams = new RestCallback<NPagination<Stream>>() {

			@Override
			public void success(NPagination<Stream> streams, final Response response) {

				RestCallback<Object> restCallback = new RestCallback<Object>() {
					@Override
					public void success(Object obj, Response response) {
						// always responds with an empty stream list
						callback.success(new Pagination<com.cytaza.android.daily.common.services.entities.jiveW.Stream>(), response);
					}

					@Override
					public void failure(RestError restError) {
						callback.failure(restError);
					}
				};

				// streamsIds must be non-null; it is read here and in getStreamsBody.
				if (!streamsIds.isEmpty()) {
					JiveNServiceWrapper.this.jiveNService.followPerson(id, "", restCallback);
				} else {
					JiveNServiceWrapper.this.jiveNService.unFollowPerson(id, restCallback);
				}
			}

			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}
		};
		NUser userById = (NUser) DailyContext.getContext().getRelatedDataHandler().getUser(id, false);
		if (userById != null && userById.getResources() != null) {
			this.jiveNService.updatePersonFollowingInByPath(userById.getResources().getFollowingInUrl(), getStreamsBody(streamsIds), nStreams);
		} else {
			this.jiveNService.updatePersonFollowingIn(id, getStreamsBody(streamsIds), nStreams);
		}
	}

	@Override
	public void getFollowingGroupStreams(String id, int count, String before,
										 final RestCallback<Pagination<com.cytaza.android.daily.common.services.entities.jiveW.Stream>> callback) {

		// Mirrors getFollowingPersonStreams, using the place followingIn list and the cached
		// channel's URL.
		RestCallback<NPagination<Stream>> nStreams = new RestCallback<NPagination<Stream>>() {

			@Override
			public void success(NPagination<Stream> streams, final Response response) {

				final List<com.cytaza.android.daily.common.services.entities.jiveW.Stream> followingIn = convertToStreams(streams.getData(), false, true);

				JiveNServiceWrapper.this.jiveNService.getUserStreams(new RestCallback<NPagination<Stream>>() {
					@Override
					public void failure(RestError restError) {
						callback.failure(restError);
					}

					@Override
					public void success(NPagination<Stream> streams, Response response1) {

						List<com.cytaza.android.daily.common.services.entities.jiveW.Stream> streams1 = convertToStreams(streams.getData(), false, true);
						for (com.cytaza.android.daily.common.services.entities.jiveW.Stream userStream : streams1) {
							for (com.cytaza.android.daily.common.services.entities.jiveW.Stream followedStream : followingIn) {
								if (userStream.getId().equals(followedStream.getId())) {
									userStream.setFollowing(true);
									break;
								}
							}
						}
						callback.success(new Pagination<com.cytaza.android.daily.common.services.entities.jiveW.Stream>(streams1), response1);
					}
				});
			}

			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}
		};
		NChannel channelById = (NChannel) DailyContext.getContext().getRelatedDataHandler().getChannel(id, false);
		if (channelById != null && channelById.getResources() != null) {
			this.jiveNService.getPlaceFollowingInByPath(channelById.getResources().getFollowingInUrl(), nStreams);
		} else {
			this.jiveNService.getPlaceFollowingIn(id, nStreams);
		}
	}

	@Override
	public void followGroup(
			final String id,
			final List<String> streamsIds,
			final RestCallback<Pagination<com.cytaza.android.daily.common.services.entities.jiveW.Stream>> callback) {
		// Unlike followPerson, only the followingIn list is updated; no separate follow or
		// unfollow request is sent, even for an empty id list.
		RestCallback<NPagination<Stream>> restCallback = new RestCallback<NPagination<Stream>>() {
			@Override
			public void success(NPagination<Stream> streams, Response response) {
				// always responds with an empty stream list
				callback.success(new Pagination<com.cytaza.android.daily.common.services.entities.jiveW.Stream>(), response);
			}

			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}
		};
		NChannel channelById = (NChannel) DailyContext.getContext().getRelatedDataHandler().getChannel(id, false);
		if (channelById != null && channelById.getResources() != null) {
			this.jiveNService.updatePlaceFollowingInByPath(channelById.getResources().getFollowingInUrl(),
					getStreamsBody(streamsIds), restCallback);
		} else {
			this.jiveNService.updatePlaceFollowingIn(id, getStreamsBody(streamsIds), restCallback);
		}
	}

	@Override
	public void getComment(String commentId, RestCallback<Comment> callback) {
	}

	@Override
	public void deleteComment(String commentId, RestCallback<Response> callback) {
        // The comment must be in the comments cache, since it is dereferenced without a null
        // check. With resources, its self URL is deleted through deleteMessageByPath for comments
        // and messages alike; otherwise its type picks the message or comment endpoint.
        NComment comment = (NComment) DailyContext.getContext().getCommentsDataHandler().getComment(commentId, false);
        if (comment.getResources() != null) {
            this.jiveNService.deleteMessageByPath(comment.getResources().getSelfUrl(), callback);
        } else if (comment.getType() == EntityType.N_MESSAGE) {
            this.jiveNService.deleteMessage(commentId, callback);
        } else {
            this.jiveNService.deleteComment(commentId, callback);
        }
	}

	@Override
	public void getChannel(String groupId, final RestCallback<Channel> dailyCallback) {

		//place settings callback
		RestCallback<Channel> callback = new RestCallback<Channel>() {
			@Override
			public void success(final Channel dailyChannel, final Response dailyResponse) {
				// Settings are fetched only after the place itself has loaded; the channel from
				// NChannelFactory is cast to NChannel to attach them.
				JiveNServiceWrapper.this.jiveNService.getPlaceSettings(dailyChannel.getId(), new RestCallback<PlaceSettings>() {
					@Override
					public void success(PlaceSettings placeSettings, Response response) {
						NChannel channel = (NChannel) dailyChannel;
						channel.setSettings(placeSettings);
						dailyCallback.success(channel, response);
					}

					@Override
					public void failure(RestError restError) {
						// A settings failure is not treated as an error: the channel is delivered
						// without settings, with the place request's Response.
						dailyCallback.success(dailyChannel, dailyResponse);
					}
				});

			}

			@Override
			public void failure(RestError restError) {
				dailyCallback.failure(restError);
			}
		};
		// Filter-prefixed ids use the filtered place lookup. Example:
		// '?filter=entityDescriptor(14,1001)' sends 'entityDescriptor(14,1001)'.
		if (groupId.startsWith("?filter=")) {
			String filter = groupId.substring(FILTER_HEADER.length());
			this.jiveNService.getPlaceFiltered(filter, new JiveNRestCallbackByFilter<Place, Channel>(callback) {
				@Override
				protected Channel parseItem(Place place) {
					return NChannelFactory.toChannel(place);
				}
			});
		} else {
			this.jiveNService.getPlace(groupId, new RestCallback<Place>() {

				@Override
				public void failure(RestError restError) {
					callback.failure(restError);
				}

				@Override
				public void success(Place place, Response response) {
					callback.success(NChannelFactory.toChannel(place), response);
				}
			});
		}
	}

	@Override
	public Channel getChannel(String id) {
		// Synchronous variant: the request runs on the calling thread and blocks it until the
		// place arrives.
		return NChannelFactory.toChannel(this.jiveNService.getPlace(id));
	}

	@Override
	public void getStreamById(String streamId, final RestCallback<com.cytaza.android.daily.common.services.entities.jiveW.Stream> callback) {
		this.jiveNService.getStreamById(streamId, new RestCallback<Stream>() {
			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}

			@Override
			public void success(Stream stream, Response response) {
				// The four known sources get a localized name and an id equal to the source
				// string; any other stream keeps the server's name and id. getSource() must be
				// non-null.
				if (stream.getSource().equals("ID_NEWS_STREAM")) {
					stream.setName(AndroidUtils.getString(R.string.news_allStreamsNews));
					stream.setId("ID_NEWS_STREAM");
				} else if (stream.getSource().equals("connections")) {
					stream.setName(AndroidUtils.getString(R.string.news_allStreamsConnections));
					stream.setId("connections");
				} else if (stream.getSource().equals("TOP_AND_TRENDING")) {
					stream.setName(AndroidUtils.getString(R.string.news_allStreamsTrending));
					stream.setId("TOP_AND_TRENDING");
				} else if (stream.getSource().equals("communications")) {
					stream.setName(AndroidUtils.getString(R.string.news_allStreamsCommunications));
					stream.setId("communications");
				}

				// The result is a new app-side Stream built from the name, id and source.
				callback.success(new com.cytaza.android.daily.common.services.entities.jiveW.Stream(stream.getName(), stream.getId(), stream.getSource()), response);

			}
		});
	}

	@Override
	public void getPost(String postId, RestCallback<Post> callback) {

		// Both branches hand the loaded content to getContentEmbeddedLink, which finishes through
		// onResponseReady or failure once any embedded link data has been fetched.
		if (postId.startsWith("?filter=")) {
			this.jiveNService.getPostFiltered(postId.substring(FILTER_HEADER.length()), new JiveNRestCallbackByFilter<Content, Post>(
					callback) {

				@Override
				protected Post parseItem(Content content) {
					return NPostFactory.toPost(content);
				}

				@Override
				protected boolean interceptFilterdResponse(Content content, Response response) {
					// The filtered callback is wrapped through convertToCallback, because
					// getContentEmbeddedLink takes a JiveNRestCallback.
					getContentEmbeddedLink(convertToCallback(callback), content, response);
					return true;
				}
			});
		} else {
			this.jiveNService.getPost(postId, new JiveNRestCallback<Content, Post>(callback) {
				@Override
				protected Post parseResult(Content content) {
					return NPostFactory.toPost(content);
				}

				@Override
				protected boolean interceptResponse(Content content, Response response) {
					getContentEmbeddedLink(this, content, response);
					return true;
				}

			});
		}
	}

	@Override
	public Post getPost(String postId) {
		// Synchronous fetch on the calling thread, without the embedded-link step of the callback
		// variant.
		return NPostFactory.toPost(this.jiveNService.getPost(postId));
	}


	@Override
	public void getPhotoAlbumPhotos(String photoAlbumId,  final RestCallback<List<PhotoAlbumPhoto>> callback) {
		this.jiveNService.getPhotosForPhotoAlbum(photoAlbumId, new RestCallback<NPagination<PhotoAlbumPhoto>>() {
			@Override
			public void failure(RestError error) {
				callback.failure(error);
			}

			@Override
			public void success(NPagination<PhotoAlbumPhoto> nPaginationPhotos, Response response) {
				// Only the data list is passed on; the paging fields are dropped.
				callback.success(nPaginationPhotos.getData(), response);
			}
		});
	}

	private void getContentEmbeddedLink(final JiveNRestCallback callback, final Content content, final Response response) {
		// Content without an embedded link is delivered at once. Otherwise the link URLs are
		// fetched by content id; the first URL has its encoded parentheses restored and is
		// resolved through getEmbeddedLink, and the result is attached to the content before
		// delivery. A failure in either fetch fails the whole callback.
		if (!TextUtils.isEmpty(content.getEmbeddedLink())) {
			this.jiveNService.getEmbeddedLinkUrl(content.getContentId(), new RestCallback<EmbeddedContent>() {
				@Override
				public void success(EmbeddedContent embeddedContent, Response response1) {
					// inProgress keeps the direct delivery below from running once the embed fetch
					// has taken over; without a usable URL the content goes out with the link
					// response.
					boolean inProgress = false;
					if (embeddedContent.getEmbeddedContentUrls() != null && !embeddedContent.getEmbeddedContentUrls().isEmpty()) {
						final String finalEmbeddedContentUrl = fixForParanthesisIssue(embeddedContent.getEmbeddedContentUrls().get(0).getUrl());
						if (!TextUtils.isEmpty(finalEmbeddedContentUrl)) {
							inProgress = true;
							getEmbeddedLink(finalEmbeddedContentUrl, new RestCallback<Embedded>() {
								@Override
								public void success(Embedded embedded, Response response2) {
									// When the metadata has no URL, the resolved embedded URL is
									// put in; getMetaData() must be non-null.
									if (TextUtils.isEmpty(embedded.getMetaData().getUrl())) {
										embedded.getMetaData().setUrl(finalEmbeddedContentUrl);
									}
									content.setEmbedded(embedded);
									callback.onResponseReady(content, response2);
								}

								@Override
								public void failure(RestError restError) {
									callback.failure(restError);
								}
							});

						}
					}
					if (!inProgress) {
						callback.onResponseReady(content, response1);
					}

				}

				@Override
				public void failure(RestError restError) {
					callback.failure(restError);
				}
			});
		} else {
			callback.onResponseReady(content, response);
		}
	}

	@Override
	public void getUser(String id, final RestCallback<User> callback) {

		// getId accepts either a numeric id or a URI ending in one.
		this.jiveNService.getUser(getId(id), new RestCallback<Person>() {

			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}

			@Override
			public void success(Person person, Response response) {
				callback.success(NUserFactory.toUser(person), response);
			}
		});
	}

	private String getId(String identity) {
		// All-digit strings are returned unchanged; anything else is parsed as a URI and its last
		// path segment used. Example: '12345' stays '12345', and '/api/core/v3/people/12345' gives
		// '12345'.
		if (identity.matches("\\d+")) {
			return identity;
		} else {
			Uri uri = Uri.parse(identity);
			return uri.getLastPathSegment();
		}
	}

	private static String fixForParanthesisIssue(String embeddedUrl) {
		// Only these two escapes are decoded; others such as '%20' stay as they are. Example:
		// 'a%28b%29' becomes 'a(b)'.
		return embeddedUrl.replace(ENCODING_OPENING_PARANTHESIS, "(").replace(ENCODING_CLOSING_PARANTHESIS, ")");
	}


	@Override
	public void setPostLike(String postId, RestCallback<Response> callback) {
        // The request's result goes to an EmptyCallback, so the caller's callback is not
        // completed; a cached post with resources supplies the likes URL.
        NPost post = (NPost) DailyContext.getContext().getPostsDataHandler().getPost(postId, false);
		if (post != null && post.getResources() != null) {
            jiveNService.likeContentByPath(post.getResources().getLikesUrl(), "", new EmptyCallback());
        } else {
            jiveNService.likeContent(postId, "", new EmptyCallback());
        }
	}

	@Override
	public void deletePostLike(String postId, RestCallback<Response> callback) {
        NPost post = (NPost) DailyContext.getContext().getPostsDataHandler().getPost(postId, false);
		if (post != null && post.getResources() != null) {
            jiveNService.unlikeContentByPath(post.getResources().getLikesUrl(), new EmptyCallback());
        } else {
            jiveNService.unLikeContent(postId, new EmptyCallback());
        }
	}

	@Override
	public void setCommentLike(String commentId, RestCallback<Response> callback) {
		// Comment and message likes and helpful marks use the id endpoints only, with results
		// dropped by EmptyCallback.
		this.jiveNService.likeComment(commentId, "", new EmptyCallback());
	}

	@Override
	public void deleteCommentLike(String commentId,
								  RestCallback<Response> callback) {
		this.jiveNService.unlikeComment(commentId, new EmptyCallback());

	}

	@Override
	public void setMessageLike(String messageId, RestCallback<Response> callback) {
		this.jiveNService.likeMessage(messageId, "", new EmptyCallback());
	}

	@Override
	public void deleteMessageLike(String messageId,
								  RestCallback<Response> callback) {
		this.jiveNService.unlikeMessage(messageId, new EmptyCallback());

	}

	@Override
	public void setPostHelpful(String postId, RestCallback<Response> callback) {
        // Same pattern as post likes, using the cached post's helpful URL when available.
        NPost post = (NPost) DailyContext.getContext().getPostsDataHandler().getPost(postId, false);
		if (post != null && post.getResources() != null) {
            jiveNService.markContentHelpfulByPath(post.getResources().getHelpfulUrl(), "",
                    new EmptyCallback());
        } else {
            jiveNService.markContentHelpful(postId, "", new EmptyCallback());
        }
	}

	@Override
	public void deletePostHelpful(String postId, RestCallback<Response> callback) {
        NPost post = (NPost) DailyContext.getContext().getPostsDataHandler().getPost(postId, false);
		if (post != null && post.getResources() != null) {
            jiveNService.unmarkContentHelpfulByPath(post.getResources().getHelpfulUrl(), new EmptyCallback());
        } else {
            jiveNService.unmarkContentHelpful(postId, new EmptyCallback());
        }
	}

	@Override
	public void setCommentHelpful(String commentId,
								  RestCallback<Response> callback) {
		this.jiveNService.markCommentHelpful(commentId, "", new EmptyCallback());
	}

	@Override
	public void deleteCommentHelpful(String commentId,
									 RestCallback<Response> callback) {
		this.jiveNService.unmarkCommentHelpful(commentId, new EmptyCallback());
	}

	@Override
	public void setMessageHelpful(String messageId,
								  RestCallback<Response> callback) {
		this.jiveNService.markMessageHelpful(messageId, "", new EmptyCallback());
	}

	@Override
	public void deleteMessageHelpful(String messageId,
									 RestCallback<Response> callback) {
		this.jiveNService.unmarkMessageHelpful(messageId, new EmptyCallback());
	}

	@Override
	public void save(String id, RestCallback<Response> callback) {
		callback.failure(new RestError("not supported"));

	}

	@Override
	public void unsave(String id, RestCallback<Response> callback) {

		callback.failure(new RestError("not supported"));
	}

	@Override
	public void getNotificationsCounts(final RestCallback<NotificationCounts> callback) {

		this.jiveNService.getInboxCount(new RestCallback<InboxCounts>() {
			@Override
			public void success(InboxCounts counts, Response response) {
				// Only the unread count is carried over, as the new count.
				NotificationCounts notifications = new NotificationCounts();
				notifications.setNewCount(counts.getUnread());
				callback.success(notifications, response);
			}

			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}
		});
	}

	@Override
	public void getNotifications(int count, boolean unreadOnly, String before, RestCallback<Pagination<Notification>> callback) {
		Map<String, Object> query = new HashMap<String, Object>();
		query.put(COUNT, count);
		// BEFORE is put even when null, and the 'unread' filter is added only when unreadOnly is
		// set.
		query.put(BEFORE, before);
		if (unreadOnly) {
			query.put(FILTER, "unread");
		}
		this.jiveNService.getInbox(query, true, new JiveNRestCallbackPaginated<InboxEntity, Notification>(callback) {

			@Override
			protected Notification parseItem(InboxEntity entity1) {
				return NNotificationFactory.toNotification(entity1);
			}
		});
	}

	/**
	 * The service takes before ahead of id, followed by an empty string.
	 */
	@Override
	public void setNotificationRead(String id, String before,
									RestCallback<Response> callback) {
		// the result is ignored
		this.jiveNService.setNotificationRead(before, id, "", new RestCallback<Response>() {
			@Override
			public void failure(RestError restError) {
			}

			@Override
			public void success(Response response, Response response1) {
			}
		});
	}

	private String getFcmToken() {
		// Read on each call, so a token stored after construction is picked up.
		return  AndroidUtils.getSharedPreferencesStringValue(FCM_TOKEN);
	}

	@Override
	public void getPushNotification(final RestCallback<Map<String, Boolean>> callback) {
		// Asks which push types are enabled for this token and device type.
		jiveNService.getPushNotificationsSupportedTypes(getFcmToken(), GCM_DEVICE_TYPE, new RestCallback<List<PushNotificationsInfo>>() {
			@Override
			public void success(List<PushNotificationsInfo> pushNotificationsInfos, Response response) {
				Map<String, Boolean> currentSettings = new HashMap<String, Boolean>();

				// Only the first info entry is used: each of its types maps to true, and its set
				// is kept in mNotificationsSupportedTypes. An empty or null list yields an empty
				// map and leaves the field as it was.
				if (pushNotificationsInfos != null && !pushNotificationsInfos.isEmpty()) {
					Set<String> supportedTypes = pushNotificationsInfos.get(0).getSupportedTypes();
					mNotificationsSupportedTypes = supportedTypes;
					for (String type : supportedTypes) {
						currentSettings.put(type, true);
					}
				}

				callback.success(currentSettings, response);
			}

			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}
		});
	}

	@Override
	public void syncPushNotificationsPreferences(final RestCallback<Response> callback) {
		// The device carries the device id, the push token and the language of the app's
		// configured locale, plus the current supported-types set.
		Device device = new Device(AndroidUtils.getDeviceId(),
				getFcmToken(),
				AppApplication.application().getResources().getConfiguration().locale.getLanguage());
		device.setNotificationsSupportedTypes(mNotificationsSupportedTypes);
		setDevice(device, callback);
	}

	@Override
	public void setPushNotification(String pushType, boolean on, boolean localOnly, final RestCallback<Response> callback) {
		// 'comment' toggles 'message' along with it. Example: on=false with 'comment' removes both
		// 'comment' and 'message', while on=true with 'like' adds only 'like'.
		if (on) {
			mNotificationsSupportedTypes.add(pushType);
			if (pushType.equals("comment"))
				mNotificationsSupportedTypes.add("message");
		} else {
			mNotificationsSupportedTypes.remove(pushType);
			if (pushType.equals("comment"))
				mNotificationsSupportedTypes.remove("message");
		}

		Device device = new Device(AndroidUtils.getDeviceId(),
				getFcmToken(),
				AppApplication.application().getResources().getConfiguration().locale.getLanguage());
		device.setNotificationsSupportedTypes(mNotificationsSupportedTypes);

		// The device is registered here only when localOnly is false. Otherwise the change
		// stays in the set until syncPushNotificationsPreferences sends it.
		if (!localOnly) {
			setDevice(device, callback);
		}
	}

	@Override
	public void deleteDevice(String deviceUniqueId, Device device, final RestCallback<Response> callback) {
		// Unregisters the token stored in shared preferences together with GCM_DEVICE_TYPE.
		jiveNService.unregisterPushNotifications(
				getFcmToken(),
				GCM_DEVICE_TYPE,
				callback);
	}

	@Override
	public void setDevice(Device device, final RestCallback<Response> callback) {
		// The passed device is modified: its type is overwritten with GCM_DEVICE_TYPE before the
		// registration request.
		device.setDeviceType(GCM_DEVICE_TYPE);
		jiveNService.registerPushNotifications(device.getDeviceUniqueId(),
				device.getDeviceToken(),
				device.getDeviceType(),
				true,
				device.getNotificationsSupportedTypes(),
				new RestCallback<Response>() {
					@Override
					public void success(Response response, Response response1) {
						callback.success(response, response1);
					}

					@Override
					public void failure(RestError restError) {
						callback.failure(restError);
					}
				});
	}

	@Override
	public void getViewersByPostId(String postId, int count, String before,
								   String include, RestCallback<Pagination<Followable>> callback) {
        jiveNService.getFollowersByPostId(postId, getBasicQuery(count, include, before), new PersonRestCallback(callback));
	}

	@Override
	public void getGroupFollowersById(String groupId, int count, String before,
									  String include, RestCallback<Pagination<Followable>> callback) {
        // getId turns a URI-style id into its last path segment before the request.
        this.jiveNService.getPlaceFollowersById(getId(groupId), getBasicQuery(count, include, before), new PersonRestCallback(callback));
	}

	@Override
	public void getUserFollowersById(String userId, int count, String before,
									 String include, RestCallback<Pagination<Followable>> callback) {
        // isPartial resets the follow counts of each listed user to their defaults.
        this.jiveNService.getPeopleFollowersById(getId(userId), getBasicQuery(count, include, before), new PersonRestCallback(callback, true));
	}

	@Override
	public void getFollowsById(String userId, int count, String before,
							   String include, RestCallback<Pagination<Followable>> callback) {
        this.jiveNService.getFollowsById(getId(userId), getBasicQuery(count, include, null), new PersonRestCallback(callback));
	}

	private Map<String, Object> getBasicQuery(int count, String include, String search) {
		// Starts with count only. START_INDEX is added when include is non-blank, and FILTER as
		// search(...) when search is non-blank; the search text is URL-encoded but, unlike
		// generateSearch, gets no wildcard. Example: (20, '40', 'ann lee') gives count 20,
		// startIndex '40', filter 'search(ann+lee)'.
		Map<String, Object> parameters = new HashMap<String, Object>();

		parameters.put(COUNT, count);
		if(!StringUtils.isEmptyOrWhitespace(include)) {
			parameters.put(START_INDEX, getStartIndex(include));
		}

		if(!StringUtils.isEmptyOrWhitespace(search)) {
			parameters.put(FILTER, this.getSearchString(search));
		}

		return parameters;
	}

	private Map<String, Object> getFilteredQuery(int count, String include, String before, String search, String filter) {
		Map<String, Object> parameters = new HashMap<String, Object>();

		parameters.put(COUNT, count);
		if(include != null) {
			parameters.put(START_INDEX, getStartIndex(include));
		}

		if(before != null) {
			parameters.put(BEFORE, before);
		}

		if(!StringUtils.isEmptyOrWhitespace(search)) {
			parameters.put(FILTER, this.getSearchString(search) + "&filter=type(" + filter + ")");
		} else {
			parameters.put(FILTER, "type(" + filter + ")");
		}

		return parameters;
	}



	@Override
	public void getMeFollows(int count, String search, String include,
							 String before, RestCallback<Pagination<Followable>> callback) {
        // Every user in this list is followed by the current user, so forceFollow marks them
        // following and isPartial resets their counts.
        this.jiveNService.getMeFollowing(getBasicQuery(count, before, search), new PersonRestCallback(callback, true, true));
	}

	@Override
	public void getPostLikers(String postId, int count, String before,
							  String include, RestCallback<Pagination<Followable>> callback) {
        NPost post = (NPost) DailyContext.getContext().getPostsDataHandler().getPost(postId, false);
		Map<String,Object> query = getBasicQuery(count, include, before);
		query.put("fields", "@all");
        if (post != null && post.getResources() != null) {
            this.jiveNService.getContentLikesByPath(post.getResources().getLikesUrl(), query, new PersonRestCallback(callback));
        } else {
            this.jiveNService.getContentLikes(postId, query, new PersonRestCallback(callback));
        }
	}

	/**
	 * Converts each Person to a User and adjusts the result by three flags: isPartial resets the
	 * follows and followers counts to their defaults, forceFollow marks the user followed, and
	 * addNext clears the next link so no further page is offered.
	 */
	private class PersonRestCallback extends JiveNRestCallbackPaginated<Person, Followable> {

		private boolean isPartial;
		private boolean forceFollow;

		private boolean addNext;

		/**
		 * The shorter constructors leave the remaining flags false; only the four-argument form
		 * sets addNext.
		 */
		public PersonRestCallback(RestCallback<Pagination<Followable>> callback1) {
			this(callback1, false, false);
		}

		public PersonRestCallback(RestCallback<Pagination<Followable>> callback,
								  boolean isPartial) {
			this(callback, isPartial, false);
		}

		public PersonRestCallback(RestCallback<Pagination<Followable>> callback1,
								  boolean isPartial, boolean forceFollow) {
			super(callback1);
			this.isPartial = isPartial;
			this.forceFollow = forceFollow;
		}

		public PersonRestCallback(RestCallback<Pagination<Followable>> callback1,
								  boolean isPartial, boolean forceFollow, boolean addNext) {
			super(callback1);
			this.isPartial = isPartial;
			this.forceFollow = forceFollow;
			this.addNext = addNext;
		}

		@Override
		protected void onResponseReady(NPagination<Person> data, Response response) {
			// The next link is cleared before the base class builds the page from data.
			if (addNext) {
				data.setNext(null);
			}
			super.onResponseReady(data, response);
		}

		@Override
		protected Followable parseItem(Person person) {
			User user = NUserFactory.toUser(person);
			if (isPartial) {
				user.setFollowsCount(User.DEFAULT_FOLLOWS_COUNT);
				user.setFollowersCount(Followable.DEFAULT_FOLLOWERS_COUNT);
			}
			if (forceFollow) {
				user.setIsFollowing(true);
			}
			return user;
		}
	}

	@Override
	public void getCommentLikers(String commentId, int count, String before,
								 String include, RestCallback<Pagination<Followable>> callback) {
        this.jiveNService.getCommentLikes(commentId, getBasicQuery(count, include, before), new PersonRestCallback(callback));
	}

	@Override
	public void getMessageLikers(String messageId, int count, String before,
								 String include, RestCallback<Pagination<Followable>> callback) {
        this.jiveNService.getMessageLikes(messageId, getBasicQuery(count, include, before), new PersonRestCallback(callback));
	}

	@Override
	public void getCommentHelpfulMarkers(String commentId, int count,
										 String before, String include,
										 RestCallback<Pagination<Followable>> callback) {
        this.jiveNService.getCommentHelpfulMarkers(commentId, getBasicQuery(count, include, before), new PersonRestCallback(callback));
	}

	@Override
	public void getMessageHelpfulMarkers(String messageId, int count,
										 String before, String include,
										 RestCallback<Pagination<Followable>> callback) {
        this.jiveNService.getMessageHelpfulMarkers(messageId, getBasicQuery(count, include, before), new PersonRestCallback(callback));
	}

	@Override
	public void getOwners(String groupId, int count, String before,
						  String search, RestCallback<Pagination<Followable>> callback) {
		this.jiveNService.getPlaceOwners(groupId, getBasicQuery(count, before, search),
				new JiveNRestCallbackPaginated<MemberPlace, Followable>(callback) {
					@Override
					protected Followable parseItem(MemberPlace place) {
						// Each membership entry is reduced to its person.
						return NUserFactory.toUser(place.getPerson());
					}
				});
	}

	@Override
	public void publishNewPostHidden(NewOrEditPost post,
									 RestCallback<Post> callback) {
		PublishContent newPostWrapper = null;
		// Only image and document posts can be hidden; any other entity type throws before a
		// request is made.
		switch (post.getEntityType()) {
			case N_POST_IMAGE:
				newPostWrapper = PublishContent.createHiddenPhoto(post.getPost(),
						post.getSubject(), post.getMimeType(), post.getStatus(), post.getTags());
				break;
			case N_POST_DOCUMENT:
				newPostWrapper = PublishContent.createHiddenDocument(post.getPost(), post.getSubject(),post.getStatus(),post.getTags());
				break;
			default:
				throw new UnsupportedOperationException(
						"hidden post currently only supports photo content");

		}
		publishContent(newPostWrapper, post, callback);
	}

	@Override
	public void publishNewPost(NewOrEditPost post, RestCallback<Post> callback) {
		// Embedded content is attached to the post first, because the choice below depends on it.
		JiveNEmbeddeContentUtil.attacheEmbeddedContentToPost(post);
		PublishContent newPostWrapper;
		// Without embedded content the entity type picks the builder, falling back to a plain
		// update of the text. With embedded content the post is always published as a discussion
		// titled from that content, keeping only the question flag.
		if (post.getEmbeddedContent() == null) {
			switch (post.getEntityType()) {
				case N_POST_IMAGE:
					newPostWrapper = PublishContent.createPhoto(post.getPost(),
							post.getSubject(), post.getMimeType(), post.getStatus(),post.getTags());
					break;
				case N_POST_DOCUMENT:
					newPostWrapper = PublishContent.createDocument(post.getPost(), post.getSubject(),post.getStatus(),post.getTags());
					break;
				case N_POST_DISCUSSION:
				case N_POST_DISCUSSION_QUESTION:
					newPostWrapper = PublishContent.createDiscussion(post.getPost(),
							post.getSubject(), post.getEntityType() == EntityType.N_POST_DISCUSSION_QUESTION, post.getTags());
					break;
				case N_POST_VIDEO:
					newPostWrapper = PublishContent.createVideo(post.getPost(), post.getSubject(), post.getVideoEmbeddedUrl(), post.getTags());
					break;
				default:
					newPostWrapper = PublishContent.createUpdate(post.getPost());
					break;
			}
		} else {
			newPostWrapper = PublishContent.createDiscussion(post.getPost(),
					JiveNEmbeddeContentUtil.extractDiscussionTitle(post.getEmbeddedContent()),
					post.getEntityType() == EntityType.N_POST_DISCUSSION_QUESTION, post.getTags());
		}
		publishContent(newPostWrapper, post, callback);
	}

	@Override
	public void updatePost(final String postId, final NewOrEditPost updatePostWrapper, final RestCallback<Post> callback) {
		//fetch the current content before updating it
		if (postId.startsWith("?filter=")) {
			this.jiveNService.getPostFiltered(postId.substring(FILTER_HEADER.length()), new RestCallback<NPagination<Content>>() {
				// Filtered ids use the first item of the result; an empty result logs and fails
				// instead of updating.
				@Override
				public void success(NPagination<Content> contentNPagination, Response response) {
					Content content = contentNPagination.getData() != null && contentNPagination.getData().size() > 0 ?
							contentNPagination.getData().get(0) : null;
					if (content == null) {
						log.critical("failed to get first paginated post. abort update post");
						callback.failure(new RestError("failed to get first paginated post. abort update post"));
					} else {
						updatePostContent(content, updatePostWrapper, postId, callback);
					}
				}

				@Override
				public void failure(RestError restError) {
					callback.failure(restError);
				}
			});
		} else {
			this.jiveNService.getPost(postId, new RestCallback<Content>() {
				@Override
				public void success(Content content, Response response) {
					// The freshly fetched content is edited in place and sent back.
					updatePostContent(content, updatePostWrapper, postId, callback);
				}

				@Override
				public void failure(RestError restError) {
					callback.failure(restError);
				}
			});

		}

	}

	protected void updatePostContent(Content content, NewOrEditPost updatePostWrapper, final String postId, final RestCallback<Post> callback) {

		// The fetched content is overwritten with the edit's embed, body, subject, tags and
		// status; parent and authorship are cleared before visibility is set again.
		content.setEmbedded(updatePostWrapper.getEmbeddedContent());
		content.setBody(updatePostWrapper.getPost());
		content.setSubject(updatePostWrapper.getSubject());
		content.setTags(updatePostWrapper.getTags());
		content.setStatus(updatePostWrapper.getStatus());
		content.setParent(null);
		content.setAuthorship(null);

		// Visibility follows the first match: explicit user ids restrict it to those people, a
		// personal blog moves it under the user's blog, a channel id places it under
		// '/places/<id>', hidden hides it, and otherwise it is visible to all. Example: channelId
		// '77' gives parent '/places/77'.
		if (updatePostWrapper.getUserIds() != null) {
			content.setVisibility(NPostVisibility.PEOPLE.getName());
			content.setUsers(new ArrayList<Person>());
			for (String userId : updatePostWrapper.getUserIds()) {
				content.getUsers().add(new Person(userId));
			}
		} else if (updatePostWrapper.isPersonalBlog()) {
			// The personal-blog case needs the blog's place id first, so the update is sent from
			// inside that callback and the method returns early.
			content.setVisibility(null);
			this.jiveNService.getUserBlog(new RestCallback<Place>() {
				@Override
				public void success(Place place, Response response) {
					content.setParent("/places/" + place.getPlaceId());
					jiveNService.updateContent(postId, content, new JiveNRestCallback<Content, Post>(callback) {
						@Override
						protected Post parseResult(Content content) {
							return NPostFactory.toPost(content);
						}
					});
				}

				@Override
				public void failure(RestError restError) {
					callback.failure(restError);
				}
			});
			return;
		} else if (updatePostWrapper.getChannelId() != null) {
			content.setVisibility(NPostVisibility.PLACE.getName());
			content.setParent("/places/" + updatePostWrapper.getChannelId());
		} else if (updatePostWrapper.isHidden()) {
			content.setVisibility(NPostVisibility.HIDDEN.getName());
		} else {
			content.setVisibility(NPostVisibility.ALL.getName());
		}
		jiveNService.updateContent(postId, content, new JiveNRestCallback<Content, Post>(callback) {
			@Override
			protected Post parseResult(Content content) {
				return NPostFactory.toPost(content);
			}
		});
	}

	@Override
	public void publishNewPostToChannel(String groupId,
										NewOrEditPost post, RestCallback<Post> callback) {
		JiveNEmbeddeContentUtil.attacheEmbeddedContentToPost(post);
		// Channel posts use the parent path '/places/<groupId>', while the blog builder receives
		// groupId itself.
		String parent = "/places/" + groupId;
		PublishContent newPostWrapper;
		if (post.getEmbeddedContent() == null) {
			switch (post.getEntityType()) {
				case N_POST_IMAGE:
					newPostWrapper = PublishContent.createGroupPhoto(post.getPost(),
							post.getSubject(), post.getMimeType(), parent, post.getStatus(), post.getTags());
					break;
				case N_POST_DOCUMENT:
					newPostWrapper = PublishContent.createGroupDocument(post.getPost(),
							post.getSubject(), post.getStatus(), parent, post.getTags());
					break;
				case N_POST_DISCUSSION:
				case N_POST_DISCUSSION_QUESTION:
					newPostWrapper = PublishContent.createGroupDiscussion(post.getPost(), post.getSubject(), parent,
							post.getEntityType() == EntityType.N_POST_DISCUSSION_QUESTION, post.getTags());
					break;
				case N_POST_VIDEO:
					newPostWrapper = PublishContent.createGroupVideo(post.getPost(), post.getSubject(), post.getVideoEmbeddedUrl(), parent, post.getTags());
					break;
				case N_POST_BLOG:
					newPostWrapper = PublishContent.createGroupBlog(post.getPost(), post.getSubject(), post.getStatus() , groupId, NPostVisibility.NONE, post.getTags());
					break;
				default:
					newPostWrapper = PublishContent.createGroupUpdate(post.getPost(), parent);
					break;
			}
		} else {
			newPostWrapper = PublishContent.createGroupDiscussion(post.getPost(),
					JiveNEmbeddeContentUtil.extractDiscussionTitle(post.getEmbeddedContent()), parent,
					post.getEntityType() == EntityType.N_POST_DISCUSSION_QUESTION, post.getTags());
		}

		publishContent(newPostWrapper, post, callback);
	}

	/**
	 * publish a post to an array of people ids
	 */
	@Override
	public void publishNewPostToPeoples(String[] ids, NewOrEditPost post,
										@SuppressWarnings("rawtypes") RestCallback callback) {
		// Embedded content is attached, but here only the entity type picks the builder; the
		// default is a plain update built without the recipient ids.
		JiveNEmbeddeContentUtil.attacheEmbeddedContentToPost(post);
		PublishContent newPostWrapper;
		switch (post.getEntityType()) {
			case N_POST_IMAGE:
				newPostWrapper = PublishContent.createPeoplePhoto(post.getPost(),
						post.getSubject(), post.getMimeType(), ids, post.getStatus(), post.getTags());
				break;
			case N_POST_DOCUMENT:
				newPostWrapper = PublishContent.createPeopleDocument(post.getPost(),
						post.getSubject(), post.getStatus(), ids, post.getTags());
				break;
			case N_POST_DISCUSSION:
			case N_POST_DISCUSSION_QUESTION:
				newPostWrapper = PublishContent.createPeopleDiscussion(post.getPost(),
						post.getSubject(), (post.getEntityType() == EntityType.N_POST_DISCUSSION_QUESTION), ids, post.getTags());
				break;
			case N_POST_VIDEO:
				newPostWrapper = PublishContent.createPeopleVideo(post.getPost(), post.getSubject(), post.getVideoEmbeddedUrl(), ids, post.getTags());
				break;
			default:
				newPostWrapper = PublishContent.createUpdate(post.getPost());
				break;
		}
		publishContent(newPostWrapper, post, callback);
	}

	@Override
	public void publishNewPostToPersonalBlog(NewOrEditPost post, @SuppressWarnings("rawtypes") RestCallback callback) {
		JiveNEmbeddeContentUtil.attacheEmbeddedContentToPost(post);
		// A null group id builds the blog post for the user's own blog.
		PublishContent newPostWrapper = PublishContent.createGroupBlog(post.getPost(), post.getSubject(), post.getStatus(), null, NPostVisibility.NONE, post.getTags());
		publishContent(newPostWrapper, post, callback);
	}


	private void publishContent(final PublishContent newPostWrapper, final NewOrEditPost post, final RestCallback<Post> callback) {
		// The '@[' marker sends the text through mention-to-HTML conversion before publishing;
		// text without it is published as is.
		String content = newPostWrapper.getText();
		if (newPostWrapper.getText().contains("@[")) {
			publishContentWithMentions(content, newPostWrapper, post, callback);
		} else {
			doPublishContent(newPostWrapper, post, callback);
		}
	}

	@Override
	public void askToJoinGroup(String placeId, String userId, final RestCallback<Place> callback) {
		// The person is named by a full URL built from the identity's app base URL. Example:
		// userId '42' gives '<base>/api/core/v3/people/42'.
		String personUrl = String.format("%s/api/core/v3/people/%s", DailyCommonModuleServiceImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl(), userId);
		MembershipState body = new MembershipState(personUrl);
		this.jiveNService.askToJoinGroup(placeId, body, new RestCallback<Place>() {
			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}

			@Override
			public void success(Place place, Response response) {
				callback.success(place, response);
			}
		});
	}

	@Override
	public MembershipType getMembershipInGroup(String placeId, String userId) {
		// Synchronous lookup. Gson turns untyped JSON objects into LinkedTreeMap, so the first
		// item is read as a map, and its 'state' is upper-cased with Locale.ROOT and matched to a
		// MembershipType constant, e.g. 'pending' becomes valueOf("PENDING"). A state with no
		// matching constant makes valueOf throw IllegalArgumentException. A null response, no
		// items or an empty state give NOT_A_MEMBER.
		NPagination<Object> paginatedResponse = jiveNService.getMembershipInGroup(placeId, String.format("person(%s/api/core/v3/people/%s)", CommonModuleImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl(), userId));
		if (paginatedResponse != null && !paginatedResponse.getData().isEmpty()) {
			LinkedTreeMap<String, String> dataItem;
			dataItem = (LinkedTreeMap<String, String>) paginatedResponse.getData().get(0);
			String membership = dataItem.get("state");
			if (!TextUtils.isEmpty(membership)) {
				return MembershipType.valueOf(membership.toUpperCase(Locale.ROOT));
			}
		}
		return MembershipType.NOT_A_MEMBER;
	}

	@Override
	public void getMembershipInGroup(String placeId, String userId, final RestCallback<MembershipType> callback) {
		this.jiveNService.getMembershipInGroup(placeId, String.format("person(%s/api/core/v3/people/%s)", CommonModuleImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl(), userId), new RestCallback<NPagination<Object>>() {
			@Override
			public void failure(RestError restError) {
				// A failed lookup is reported as success with NONE and a null Response, which
				// callers can tell apart from NOT_A_MEMBER.
				callback.success(MembershipType.NONE, null);
			}

			@Override
			public void success(NPagination<Object> objectNPagination, Response response) {
				if (objectNPagination != null && !objectNPagination.getData().isEmpty()) {
					LinkedTreeMap<String, String> dataItem;
					dataItem = (LinkedTreeMap<String, String>) objectNPagination.getData().get(0);
					String membership = dataItem.get("state");
					if (!TextUtils.isEmpty(membership)) {
						callback.success(MembershipType.valueOf(membership.toUpperCase(Locale.ROOT)), response);
					} else {
						callback.success(MembershipType.NOT_A_MEMBER, response);
					}
				} else {
					callback.success(MembershipType.NOT_A_MEMBER, response);
				}
			}
		});
	}

	@Override
	public void createShare(String contentId, ContentBody body, List<String> peopleUrls, List<String> entityDescriptors, final RestCallback<Share> callback) {
		// The shared content is referenced as 'contents/<contentId>'.
		SharePost sharePost = new SharePost(body, peopleUrls, entityDescriptors, "contents/" + contentId);
		jiveNService.createShare(sharePost, new ShareRestCallback(callback));
	}

	@Override
	public void deleteShare(String shareId, RestCallback<Object> callback) {
		// The result is dropped by EmptyCallback; the caller's callback is not completed.
		jiveNService.deleteShare(shareId, new EmptyCallback());
	}

	@Override
	public void createShareComment(String shareId, PostNewComment shareComment, EntityType type, RestCallback<Comment> callback) {
		RestCallback restCallback = new RestCallback<CommentN>() {
			@Override
			public void success(final CommentN commentN, Response response) {
				NCommentFactory.toCommentWithParentAuthor(Collections.singletonList(commentN), false,null, response, callback, threadPool, jiveNService);
			}

			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}
		};
		// Unlike postComment, the message is not passed through handleHtmlPublish before
		// conversion.
		jiveNService.createShareComment(shareId, NCommentFactory.toNComment(shareComment.getMessage()), restCallback);
	}

	@Override
	public void getShare(String shareId, final RestCallback<Share> callback) {
		// Same ShareFactory conversion as createShare.
		jiveNService.getShare(shareId, new ShareRestCallback(callback));
	}

	@Override
	public void getShareComments(String shareId, int count, String startWith, RestCallback<Pagination<NComment>> callback) {
		// startWith becomes the start index, and each comment is typed N_COMMENT.
		jiveNService.getShareComments(shareId, getBasicQuery(count, startWith, null), new JiveNRestCallbackPaginated<CommentN, NComment>(callback) {
			@Override
			protected NComment parseItem(CommentN commentN) {
				return NCommentFactory.toComment(commentN, null, EntityType.N_COMMENT);
			}
		});
	}

	@Override
	public void getEmbeddedLink(String articleUrl, final RestCallback<Embedded> callback) {
		embedlyService.getEmbeddedContent(articleUrl, new JiveNRestCallback<EmbeddedMetaData, Embedded>(callback) {
			@Override
			protected Embedded parseResult(EmbeddedMetaData metaData) {
				// The metadata is wrapped with an empty first argument and the type 'oEmbed'.
				return new Embedded("", "oEmbed", metaData);
			}
		});
	}

	private void publishContentWithMentions(String rawText, final PublishContent newPostWrapper, NewOrEditPost post, RestCallback<Post> callback) {
		// The text is replaced on the wrapper itself, so the converted HTML is what gets sent.
		newPostWrapper.setText(NMentionFactory.mentionToHtml(rawText));
		doPublishContent(newPostWrapper, post, callback);
	}

	private void publishFile(final PublishContent newPostWrapper, NewOrEditPost post, @SuppressWarnings("rawtypes") final RestCallback postCallback) {
		// Only the first media path is uploaded, with the wrapper's content type as the file's
		// MIME type.
		File file = new File(post.getMediaPaths()[0]);
		jiveNService.publishFile(newPostWrapper, new TypedFile(newPostWrapper.getContentType(), file), postCallback);
	}

	private void doPublishContent(final PublishContent publishContent, final NewOrEditPost post, @SuppressWarnings("rawtypes") final RestCallback postCallback) {
		// A non-empty video embed URL marks a video as external, so it is published as ordinary
		// content instead of going through the upload service.
		boolean shouldUseExternal = !TextUtils.isEmpty(post.getVideoEmbeddedUrl());
		// Image posts upload the file together with the content. Both outcomes reset the shared
		// OkHttp timeouts to their defaults before reporting, and success also clears cached
		// images.
		if (post.getEntityType() == EntityType.N_POST_IMAGE) {
			publishFile(publishContent, post, new RestCallback<Content>() {
				@Override
				public void failure(RestError restError) {
					updateToDefaultTimeouts();
					postCallback.failure(restError);
				}

				@Override
				public void success(Content content, Response response) {
					updateToDefaultTimeouts();
					postCallback.success(NPostFactory.toPost(content), response);
					ImageUtils.cleanCachedImages();
				}
			});
		} else if (post.getEntityType() == EntityType.N_POST_VIDEO && !shouldUseExternal) {
			// Non-external videos are handed to UploadVideoService with the post and wrapper as
			// extras; postCallback is not called from here, and a current activity must exist to
			// start the service.
			Context activity = DailyContext.getContext().getCurrentActivity();
			Intent videoService = new Intent(activity, UploadVideoService.class);
			videoService.putExtra("post", post);
			videoService.putExtra("content", publishContent);
			activity.startService(videoService);

		} else if (post.getCover().getFile() != null) {

            // post.getCover() must be non-null for this branch test. A blog with a cover uploads
            // the cover image first, then publishes with a banner that references the uploaded
            // image.
            if (post.getEntityType() == EntityType.N_POST_BLOG) {
                // The parent is moved out of the body and passed as the place argument of the
                // place-blog call instead.
                final String parentPlaceId = publishContent.getParent();
                publishContent.setParent(null);
                jiveNService.uploadImage(new TypedFile(post.getCover().getMimeType(), post.getCover().getFile()), new RestCallback<Image>() {
                    @Override
                    public void failure(RestError restError) {
                        postCallback.failure(restError);
                    }

                    @Override
                    public void success(Image response, Response response2) {
                        publishContent.setBanner(new Banner(response.getRef(), "ffffff", "center center", "cover", "000000"));
                        RestCallback<Content> contentRestCallback = new RestCallback<Content>() {
                            @Override
                            public void failure(RestError restError) {
                                postCallback.failure(restError);
                            }

                            @Override
                            public void success(Content newContent, Response response) {
                                postCallback.success(NPostFactory.toPost(newContent), response);
                            }
                        };
                        // With a parent the post goes to that place's blog; without one it is
                        // published as normal content.
                        if (parentPlaceId != null) {
                            jiveNService.publishContentToPlaceBlog(parentPlaceId, publishContent, contentRestCallback);
                        } else {
                            jiveNService.publishContent(publishContent, contentRestCallback);
                        }

                    }
                });
                return;

            }

			try {
				// Other posts with a cover go through a multipart upload to the contents endpoint:
				// the wrapper as a 'json' parameter and each media path as an 'image' part, with
				// at most two retries.
				String url = DailyCommonModuleServiceImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl() + "/api/core/v3/contents";
				Gson gson = DailyContext.getContext().getGson();
				MultipartUploadRequest request = new MultipartUploadRequest(DailyContext.getContext().getCurrentActivity(), url)
						.addParameter("json", gson.toJson(publishContent))
						.setUsesFixedLengthStreamingMode(true)
						.setMaxRetries(2)
						.setUtf8Charset();
				String[] mediaPaths = post.getMediaPaths();
				for (int i = 0; i < mediaPaths.length; i++) {
					String mediaPath = mediaPaths[i];
					request.addFileToUpload(mediaPath, "image");
				}
				// The upload does not go through the REST client, so the request-interceptor
				// headers for the same URL are copied onto it.
				List<Pair<String, String>> headers = DailyCommonModuleServiceImpl.getInstance().getApiHandler().getRequestInterceptor().getRequestHeaders(url);
				if (headers != null) {
					for (Pair header : headers) {
						request.addHeader((String) header.first, (String) header.second);
					}
				}
				UploadStatusDelegate delegate = new UploadStatusDelegate() {
					@Override
					public void onProgress(Context context, UploadInfo uploadInfo) {
					}

					@Override
					public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
						// Each terminal callback removes its delegate from uploadDelegates, so the
						// set holds only uploads still running.
						uploadDelegates.remove(this);
						if (exception != null) {
							RestError error = new RestError(exception.getMessage());
							postCallback.failure(error);
						}
					}

					@Override
					public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
						uploadDelegates.remove(this);
						// Any 2xx code counts as success and the body is parsed as Content; e.g.
						// 201 succeeds, while 302 or 500 go through onError with 'Upload failed'.
						if (serverResponse.getHttpCode() >= 200 && serverResponse.getHttpCode() < 300) {
							NPost post = NPostFactory.toPost(gson.fromJson(serverResponse.getBodyAsString(), Content.class));
							// A Retrofit Response is built from the upload result, with an empty
							// reason, no headers and the body as text, so the callback gets the
							// same shape as on the other paths.
							postCallback.success(post, new Response(url, serverResponse.getHttpCode(), "", new ArrayList<Header>(), new TypedString(serverResponse.getBodyAsString())));
						} else {
							onError(context, uploadInfo, serverResponse, new Exception("Upload failed"));
						}
					}

					@Override
					public void onCancelled(Context context, UploadInfo uploadInfo) {
						// Cancellation goes through onError, so the delegate is released and the
						// caller gets a failure.
						onError(context,
								uploadInfo,
								null,
								new CancellationException("Upload cancelled"));
					}
				};
				// Registered before startUpload, so the delegate is already held strongly when the
				// first event can arrive.
				uploadDelegates.add(delegate);
				request.setDelegate(delegate).startUpload();

			} catch (RuntimeException | MalformedURLException | FileNotFoundException e) {
				log.error("Failed to upload post content", e);
				postCallback.failure(new RestError(e.getMessage()));
			}
        } else if (post.getEntityType() == EntityType.N_POST_BLOG && publishContent.getParent() != null) {
            // A blog without a cover but with a parent goes to the place blog; again the parent
            // moves from the body to the call argument.
            final String parent = publishContent.getParent();
            publishContent.setParent(null);
            this.jiveNService.publishContentToPlaceBlog(parent, publishContent, new RestCallback<Content>() {
                @Override
                public void failure(RestError restError) {
                    postCallback.failure(restError);
                }

                @Override
                public void success(Content content, Response response) {
                    postCallback.success(NPostFactory.toPost(content), response);
                }
            });
        } else {
			// Everything else is published as plain content.
			this.jiveNService.publishContent(publishContent, new RestCallback<Content>() {
				@Override
				public void failure(RestError restError) {
					postCallback.failure(restError);
				}

				@Override
				public void success(Content content, Response response) {
					postCallback.success(NPostFactory.toPost(content),  response);
				}
			});
		}
	}

	private void updateTimeouts(int read, TimeUnit readUnit, int write, TimeUnit writeUnit, int connect, TimeUnit connectUnit) {
		CommonModuleImpl.getInstance().getOkHttpService().setReadTimeout(read, readUnit);
		CommonModuleImpl.getInstance().getOkHttpService().setWriteTimeout(write, writeUnit);
		CommonModuleImpl.getInstance().getOkHttpService().setConnectTimeout(connect, connectUnit);
	}

	private void updateToDefaultTimeouts() {
		// Defaults on the shared OkHttpService: 15 s read, 20 s write, 10 s connect.
		CommonModuleImpl.getInstance().getOkHttpService().setReadTimeout(15, TimeUnit.SECONDS);
		CommonModuleImpl.getInstance().getOkHttpService().setWriteTimeout(20, TimeUnit.SECONDS);
		CommonModuleImpl.getInstance().getOkHttpService().setConnectTimeout(10, TimeUnit.SECONDS);
	}

	@Override
	public void uploadImage(UploadFile imageUploadWrapper,
							final RestCallback<ImageUploadResponse> callback) {
		this.jiveNService.uploadImage(new TypedFile(imageUploadWrapper.mimeType(),
						imageUploadWrapper.file()), new RestCallback<Image>() {
			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}

			@Override
			public void success(Image image, Response response) {
				// The uploaded image's address comes from the Location response header; the Image
				// body is not read.
				List<Header> headers = response.getHeaders();
				for (Header header : headers) {
					if (header.getName().equalsIgnoreCase("Location")) {
						ImageUploadResponse resp = new ImageUploadResponse("", header.getValue());
						callback.success(resp, response);
					}
				}
			}
		});
	}

	@Override
	public void uploadVideo(PublishContent publishContent, UploadFile uploadFile, final RestCallback<Content> callback) {
		// Pass-through: the Content result is handed on without conversion.
		this.jiveNService.uploadVideo(publishContent, new TypedFile(uploadFile.mimeType(), uploadFile.file()), new RestCallback<Content>() {
			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}

			@Override
			public void success(Content content, Response response) {
				callback.success(content, response);
			}
		});
	}

	@Override
	public void getUserStreams(int count, String before,
							   final RestCallback<Pagination<com.cytaza.android.daily.common.services.entities.jiveW.Stream>> callback) {
		this.jiveNService.getUserStreams(new RestCallback<NPagination<Stream>>() {
			@Override
			public void success(NPagination<Stream> streams, Response response) {
				List<Stream> data = streams.getData();
				ArrayList<com.cytaza.android.daily.common.services.entities.jiveW.Stream> newList = new ArrayList<com.cytaza.android.daily.common.services.entities.jiveW.Stream>();
				// News and Trending go into the list ahead of the server streams. Server streams
				// with a name keep it along with their pinned flag; unnamed ones are kept only
				// when their source is 'connections', under the localized connections name.
				newList.add(new com.cytaza.android.daily.common.services.entities.jiveW.Stream(AndroidUtils.getString(R.string.news_allStreamsNews), "ID_NEWS_STREAM"));
				newList.add(new com.cytaza.android.daily.common.services.entities.jiveW.Stream(AndroidUtils.getString(R.string.news_allStreamsTrending), "TOP_AND_TRENDING"));
				// Collections.sort is stable, so streams with equal priority keep the order built
				// here.
				for (Stream stream : data) {
					if (!TextUtils.isEmpty(stream.getName())) {
						newList.add(new com.cytaza.android.daily.common.services.entities.jiveW.Stream(stream.getName(), stream.getId(), stream.getSource(), stream.isPinned()));
					} else if (stream.getSource().equals("connections")) {
						newList.add(new com.cytaza.android.daily.common.services.entities.jiveW.Stream(AndroidUtils.getString(R.string.news_allStreamsConnections), stream.getId(), stream.getSource(), stream.isPinned()));
					}
				}
				// highest priority first
				Collections.sort(newList, (stream1, stream2) -> stream2.getPriority() - stream1.getPriority());
				// Event-bus listeners get the sorted list before the callback, and the event is
				// posted even when callback is null.
				DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new StreamsLoadedEvent(newList));
				if (callback != null) {
					callback.success(new Pagination<com.cytaza.android.daily.common.services.entities.jiveW.Stream>(newList), response);
				}
			}

			@Override
			public void failure(RestError restError) {
				if (callback != null) {
					callback.failure(restError);
				}
			}
		});
	}

	@Override
	public void getPostsByGroup(String groupId, int count, String before, final RestCallback<NPagination<Activity>> callback) {
		// Filter-prefixed ids are not supported for activities and fail immediately.
		if (!groupId.startsWith("?filter=")) {
			Map<String, Object> query = new HashMap<String, Object>();
			query.put(COUNT, count);
			query.put(COLLAPSE, true);
			// BEFORE is sent only when non-empty, and collapse is set to true.
			if (!TextUtils.isEmpty(before)) {
				query.put(BEFORE, before);
			}
			this.jiveNService.getPlaceActivities(groupId, query, new RestCallback<NPagination<Activity>>() {
				@Override
				public void failure(RestError restError) {
					callback.failure(restError);
				}

				@Override
				public void success(NPagination<Activity> activityNPagination, Response response) {
					// As in the stream feeds, activities without a content id are dropped and the
					// rest cached, here with no stream.
					if (activityNPagination.getData() != null) {
						List<Activity> newData = new ArrayList<Activity>(activityNPagination.getData().size());
						for (Activity activity : activityNPagination.getData()) {
							if (activity.getContentId() != null) {
								newData.add(activity);
								DailyContext.getContext().getPostsDataHandler().updateToCachedItem(NPostFactory.toPost(activity, null), true);
							}
						}
						activityNPagination.setData(newData);
					}
					callback.success(activityNPagination, response);
				}
			});
		} else {
			callback.failure(new RestError("not supported"));
		}
	}

	@Override
	public void getContentsByPlace(String placeId, int count, String include, String search, String before,
								   RestCallback<Pagination<NPost>> callback) {
		Map<String, Object> query = getBasicQuery(count, include, search);
		// Example: with photo albums enabled the FILTER key is set to
		// 'type(document,update,...,task,photoAlbum)'.
		String types = DEFAULT_PLACE_CONTENT_TYPES;
		if (CommonModuleImpl.getInstance().getIdentity().isPhotoAlbumsEnabled()) {
			types += ",photoAlbum";
		}
		query.put(FILTER, "type(" + types + ")");
		this.jiveNService.getPlaceContents(placeId, query, new JiveNRestCallbackPaginated<Content, NPost>(callback) {
			@Override
			protected NPost parseItem(Content item) {
				return NPostFactory.toPost(item);
			}
		});
	}

	@Override
	public void getActivitiesByPlace(String placeId, int count, String before, String include,
									 RestCallback<NPagination<Activity>> callback) {
		Map<String, Object> query = new HashMap<String, Object>();
		query.put(COUNT, count);
		query.put(COLLAPSE, true);
		if (!TextUtils.isEmpty(before)) {
			query.put(BEFORE, before);
		}
		// The caller's callback is passed straight through, so unlike getPostsByGroup no filtering
		// or caching happens.
		this.jiveNService.getPlaceActivities(placeId, query, callback);
	}

	@Override
	public void getPlacePages(String placeId, RestCallback<Pagination<Page>> callback) {
		this.jiveNService.getPlacePages(placeId, new JiveNRestCallbackPaginated<Page, Page>(callback) {
			@Override
			protected Page parseItem(Page page) {
				// Pages need no conversion; each item is returned as is.
				return page;
			}
		});
	}

	@Override
	public void getTile(String tileUrl, RestCallback<TileModel> callback) {
		this.jiveNService.getTile(tileUrl, callback);
	}

	@Override
	public void getPostsByStream(final com.cytaza.android.daily.common.services.entities.jiveW.Stream stream, int count,
								 String before, final RestCallback<NPagination<Activity>> callback) {
		// The stream id selects the feed; count and before go to the service unchanged.
		this.jiveNService.getStreamActivities(stream.getId(), count, before, true, new RestCallback<NPagination<Activity>>() {
			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}

			@Override
			public void success(NPagination<Activity> activityNPagination, Response response) {
				// Same filter-and-cache step as getPostsTrending, tagging cached posts with the
				// requested stream.
				if (activityNPagination.getData() != null) {
					List<Activity> newData = new ArrayList<Activity>(activityNPagination.getData().size());
					for (Activity activity : activityNPagination.getData()) {
						if (activity.getContentId() != null) {
							newData.add(activity);
							DailyContext.getContext().getPostsDataHandler().updateToCachedItem(NPostFactory.toPost(activity, stream), true);
						}
					}
					activityNPagination.setData(newData);
				}
				callback.success(activityNPagination, response);
			}
		});
	}

	@Override
	public void getEmbededVideoData(final String videoId, final String objectType, final String objectId,
									final RestCallback<Map<String, String>> restCallback) {
		this.jiveNService.getEmbededVideoData(videoId, objectType, objectId, new RestCallback<Map<String, String>>() {
			private boolean retriedFallback;

			@Override
			public void failure(RestError restError) {
				// on 404 retry once through the external video endpoint
				if (restError.getCode() == 404 && !retriedFallback) {
					retriedFallback = true;
					// The fallback is given restCallback directly, so its success or failure goes
					// to the caller without coming back through this callback.
					jiveNService.getEmbededVideoDataExternal(videoId, objectType, objectId, restCallback);
				} else {
					restCallback.failure(restError);
				}
			}

			@Override
			public void success(Map<String, String> data, Response response) {
				restCallback.success(data, response);
			}
		});
	}

	@Override
	public void markAllInboxRead(RestCallback<Response> callback) {
		// An empty string is sent as the request body.
		this.jiveNService.markAllInboxRead("", callback);
	}

	@Override
	public void getAnnouncementData(String announcementId, RestCallback<AnnouncementData> callback) {
		this.jiveNService.getAnnouncementData(announcementId, callback);
	}

	@Override
	public void getAllAnnouncementData(final RestCallback<AnnouncementResponse> callback) {
		this.jiveNService.getAllAnnouncementData(new RestCallback<AnnouncementResponse>() {
			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}

			@Override
			public void success(AnnouncementResponse announcementResponse, Response response) {
				// A null body on success is turned into a failure.
				if (announcementResponse != null) {
					callback.success(announcementResponse, response);
				} else {
					callback.failure(new RestError("AnnouncementResponse is null after success"));
				}
			}
		});
	}

	@Override
	public void getPage(String pageId, RestCallback<Page> callback) {
		// The language code of the device's default locale is sent along with the page id.
		this.jiveNService.getPage(Locale.getDefault().getLanguage(), pageId, callback);
	}

	@Override
	public void getPlacesRoot(RestCallback<RootResponse> callback) {
		this.jiveNService.getPlacesRoot(callback);
	}

	@Override
	public void getAllPlaceAnnouncementData(String placeId, RestCallback<AnnouncementResponse> callback) {
		this.jiveNService.getAllPlaceAnnouncementData(placeId, callback);
	}

	/**
	 * Same argument order as setNotificationRead, with before ahead of id.
	 */
	@Override
	public void setNotificationUnread(String id, String before, RestCallback<Response> callback) {
		// the result is ignored
		this.jiveNService.setNotificationUnread(before, id, new RestCallback<Response>() {
			@Override
			public void failure(RestError restError) {
			}

			@Override
			public void success(Response response, Response response1) {
			}
		});
	}

	@Override
	public void voteOnIdea(String ideaId, CastVote vote, RestCallback<Response> callback) {
		this.jiveNService.voteOnIdea(ideaId, vote, callback);
	}

	@Override
	public void getVotesOfIdea(String ideaId, int count, String include, final RestCallback<Pagination<IdeaVote>> callback) {
		this.jiveNService.getVotesOfIdea(ideaId, getBasicQuery(count, include, null), new RestCallback<NPagination<NIdeaVoteResult>>() {
			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}

			@Override
			public void success(NPagination<NIdeaVoteResult> votesNPagination, Response response) {
				// Each vote keeps its promote value and its voter as a User; the paging fields are
				// carried into the Pagination.
				List<IdeaVote> votes = new ArrayList<IdeaVote>(votesNPagination.getData().size());
				for (NIdeaVoteResult voteResult : votesNPagination.getData()) {
					votes.add(new IdeaVote(voteResult.promote, NUserFactory.toUser(voteResult.voter)));
				}
				callback.success(new Pagination<IdeaVote>(votes, votesNPagination), response);
			}
		});
	}

	@Override
	public void setEventRsvp(String eventId, int rsvp, RestCallback<Response> callback) {
		this.jiveNService.setEventRsvp(eventId, rsvp, callback);
	}

	@Override
	public void getIdeaStages(final RestCallback<List<Stage>> callback) {
		this.jiveNService.getIdeaStages(new RestCallback<NPagination<Stage>>() {
			@Override
			public void success(NPagination<Stage> stagesNPagination, Response response) {
				// Stages are copied into a plain list, and paging is dropped.
				List<Stage> stages = new ArrayList<Stage>(stagesNPagination.getData().size());
				for (Stage stage : stagesNPagination.getData()) {
					stages.add(stage);
				}
				callback.success(stages, response);
			}

			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}
		});
	}

	@Override
	public void voteOnPoll(String pollId, List<String> options, RestCallback<Response> callback) {
		this.jiveNService.voteOnPoll(pollId, options, callback);
	}

	@Override
	public void getVotesOfPoll(String pollId, RestCallback<PollVoteResult> callback) {
		this.jiveNService.getPollVotes(pollId, callback);
	}

	@Override
	public void getEventYesAttendees(String eventId, int count, String before, String include, RestCallback<Pagination<User>> callback) {
		// The four attendee lists share this shape: include becomes the start index and each
		// person is converted to a User.
		this.jiveNService.getEventYesAttendees(eventId, getBasicQuery(count, include, null), new JiveNRestCallbackPaginated<Person, User>(callback) {
			@Override
			protected User parseItem(Person person) {
				return NUserFactory.toUser(person);
			}
		});
	}

	@Override
	public void getEventNoAttendees(String eventId, int count, String before, String include, RestCallback<Pagination<User>> callback) {
		this.jiveNService.getEventNoAttendees(eventId, getBasicQuery(count, include, null), new JiveNRestCallbackPaginated<Person, User>(callback) {
			@Override
			protected User parseItem(Person person) {
				return NUserFactory.toUser(person);
			}
		});
	}

	@Override
	public void getEventMaybeAttendees(String eventId, int count, String before, String include, RestCallback<Pagination<User>> callback) {
		this.jiveNService.getEventMaybeAttendees(eventId, getBasicQuery(count, include, null), new JiveNRestCallbackPaginated<Person, User>(callback) {
			@Override
			protected User parseItem(Person person) {
				return NUserFactory.toUser(person);
			}
		});
	}

	@Override
	public void getEventNotRespondedAttendees(String eventId, int count, String before, String include,
											  RestCallback<Pagination<User>> callback) {
		this.jiveNService.getEventNotRespondedAttendees(eventId, getBasicQuery(count, include, null), new JiveNRestCallbackPaginated<Person, User>(callback) {
			@Override
			protected User parseItem(Person person) {
				return NUserFactory.toUser(person);
			}
		});
	}

	@Override
	public void getDirectMessageMetaData(String messageId, RestCallback<DirectMessageResult> callback) {
		this.jiveNService.getDirectMessageMetaData(messageId, callback);
	}

	@Override
	public void getDirectMessage(String messageId, RestCallback<NPostDirectMessage> callback) {
		this.jiveNService.getDirectMessage(messageId, new JiveNRestCallback<Content, NPostDirectMessage>(callback) {
			@Override
			protected NPostDirectMessage parseResult(Content content) {
				// The cast requires the content to convert to NPostDirectMessage; it is cached
				// with the flag false before being returned.
				NPostDirectMessage directMessage = (NPostDirectMessage) NPostFactory.toPost(content);
				DailyContext.getContext().getPostsDataHandler().updateToCachedItem(directMessage, false);
				return directMessage;
			}
		});
	}

	@Override
	public void getDirectMessageParticipants(String messageId, final RestCallback<Pagination<User>> callback) {
		this.jiveNService.getDirectMessageMetaData(messageId, new RestCallback<DirectMessageResult>() {
			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}

			@Override
			public void success(DirectMessageResult directMessageResult, Response response) {
				List<User> participants = new ArrayList<User>();
				// Participants come from the metadata call and are returned as one Pagination.
				for (Person person : directMessageResult.getParticipants()) {
					participants.add(NUserFactory.toUser(person));
				}
				callback.success(new Pagination<User>(participants), response);
			}
		});
	}

	@Override
	public void getDirectMessageComments(String messageId, int count, String include, final RestCallback<Pagination<NComment>> callback) {
		this.jiveNService.getDirectMessageComments(messageId, count, include, new RestCallback<NPagination<CommentN>>() {
			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}

			@Override
			public void success(NPagination<CommentN> nComments, Response response) {
				List<NComment> comments = new ArrayList<NComment>();
				// Each comment is typed N_COMMENT_DIRECT_MESSAGE, and the paging fields come from
				// the server page.
				for (CommentN commentN : nComments.getData()) {
					comments.add(NCommentFactory.toComment(commentN, null, EntityType.N_COMMENT_DIRECT_MESSAGE));
				}
				callback.success(new Pagination<NComment>(comments, nComments), response);
			}
		});
	}

	@Override
	public void addParticipantsToCollaboration(String collaborationId, NewCollaborationParticipants participants,
											   final RestCallback<Response> callback) {
		this.jiveNService.addParticipantsToCollaboration(collaborationId, participants, new RestCallback<Response>() {
			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}

			@Override
			public void success(Response response, Response response1) {
				callback.success(response, response1);
			}
		});
	}

	@Override
	public void createContent(String subject, String text, EntityType type, final RestCallback<Post> callback) {
		// Mentions are converted only when the text contains '@['.
		Content content = Content.newContent(subject, text.contains("@[") ? NMentionFactory.mentionToHtml(text) : text, type);
		this.jiveNService.createContent(content, new RestCallback<Content>() {
			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}

			@Override
			public void success(Content newContent, Response response) {
				callback.success(NPostFactory.toPost(newContent), response);
			}
		});
	}

	@Override
	public void createDirectMessage(String subject, String text, List<String> participants, final RestCallback<Post> callback) {
		// Same mention handling as createContent.
		String body = text.contains("@[") ? NMentionFactory.mentionToHtml(text) : text;
		NewDirectMessage directMessage = new NewDirectMessage(body, subject, participants);
		this.jiveNService.createDirectMessage(directMessage, new RestCallback<Content>() {
			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}

			@Override
			public void success(Content content, Response response) {
				callback.success(NPostFactory.toPost(content), response);
			}
		});
	}

	@Override
	public void getPlacesByTypeAndId(int entityType, long entityId, RestCallback<NPagination<Place>> callback) {
		// Locale.ENGLISH keeps the format independent of the device locale. Example: (14, 1001)
		// gives 'entityDescriptor(14,1001)'.
		String entityDescriptor = String.format(Locale.ENGLISH, "entityDescriptor(%s,%s)", Integer.toString(entityType), Long.toString(entityId));
		this.jiveNService.getPlaces(Collections.singletonMap(FILTER, entityDescriptor), callback);
	}

	@Override
	public void updateComment(final String commentId, String text, final RestCallback<Comment> callback) {
		// The comment must be cached, since its type is read directly. That type chooses the
		// message or comment endpoints for both the fetch and the update, and the type given to
		// the converted result.
		final String body = DailyCommonModuleServiceImpl.getInstance().getApiHandler().handleHtmlPublish(text);
		final boolean isMessage = ((NComment) DailyContext.getContext().getCommentsDataHandler().getComment(commentId, false)).getType()
				== EntityType.N_MESSAGE;
		// fetch the current comment, replace its body and send it back
		RestCallback<CommentN> restCallback = new RestCallback<CommentN>() {
			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}

			@Override
			public void success(CommentN commentN, Response response) {
				RestCallback<CommentN> updateCallback = new RestCallback<CommentN>() {
					@Override
					public void failure(RestError restError) {
						callback.failure(restError);
					}

					@Override
					public void success(CommentN updatedComment, Response response1) {
						callback.success(NCommentFactory.toComment(updatedComment, null,
								isMessage ? EntityType.N_MESSAGE : EntityType.N_COMMENT), response1);
					}
				};
				// Only the body of the fetched comment changes before it is sent back.
				commentN.setBody(body);
				if (isMessage) {
					jiveNService.updateMessage(commentId, commentN, updateCallback);
				} else {
					jiveNService.updateComment(commentId, commentN, updateCallback);
				}
			}
		};
		if (isMessage) {
			this.jiveNService.getMessageById(commentId, restCallback);
		} else {
			this.jiveNService.getCommentById(commentId, restCallback);
		}
	}

	@Override
	public void deletePost(String postId, RestCallback<Response> callback) {
		this.jiveNService.deleteContent(postId, callback);
	}

	@Override
	public Pagination<Tag> searchTags(int count, String tag) {
		// Synchronous. Tag search sends the wildcard search filter and count with no start index;
		// a null response gives a Pagination wrapping a null list.
		NPagination<ContentTag> tags = this.jiveNService.searchTags(createTagsQuery(count, tag));
		List<Tag> convertedTags = null;
		if (tags != null) {
			List<ContentTag> oldTags = tags.getData();
			convertedTags = new ArrayList<Tag>(oldTags.size());
			for (ContentTag oldTag : oldTags) {
				convertedTags.add(new Tag(oldTag.id, oldTag.index, oldTag.name, oldTag.type, oldTag.uuid));
			}
		}
		return new Pagination<Tag>(convertedTags);
	}

	@Override
	public void getPostsByTypeAndId(int entityType, long entityId, RestCallback<NPagination<Content>> callback) {
		// Same descriptor format as getPlacesByTypeAndId, answered by the filtered content lookup.
		String entityDescriptor = String.format(Locale.ENGLISH, "entityDescriptor(%s,%s)", Integer.toString(entityType), Long.toString(entityId));
		this.jiveNService.getPostFiltered(entityDescriptor, callback);
	}

	@Override
	public void getUserByPath(String path, final RestCallback<NUser> callback) {
		// path must carry no query string of its own, since '?fields=@all' is appended. Example:
		// '/people/42' becomes '/people/42?fields=@all'.
		String pathParam = String.format("%s?fields=@all", path);
		this.jiveNService.getUserByPath(pathParam, new RestCallback<Person>() {

			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}

			@Override
			public void success(Person person, Response response) {
				callback.success(NUserFactory.toUser(person), response);
			}
		});
	}

	@Override
	public void getTrendingContent(final RestCallback<Pagination<NPost>> callback) {
		this.jiveNService.getTrendingContent(new RestCallback<NPagination<Content>>() {
			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}

			@Override
			public void success(NPagination<Content> postNPagination, Response response) {
				// Items are converted one by one and the server paging is kept.
				List<NPost> newData = new ArrayList<NPost>();
				for (Content content : postNPagination.getData()) {
					newData.add(NPostFactory.toPost(content));
				}
				Pagination<NPost> postPagination = new Pagination<NPost>(newData, postNPagination);
				callback.success(postPagination, response);

			}
		});
	}

	@Override
	public void getRecentBlogs(final RestCallback<Pagination<NPost>> callback) {
		this.jiveNService.getRecentBlogs(new RestCallback<NPagination<Content>>() {
			@Override
			public void failure(RestError restError) {
				callback.failure(restError);
			}

			@Override
			public void success(NPagination<Content> postNPagination, Response response) {
				// Same conversion as getTrendingContent.
				List<NPost> newData = new ArrayList<NPost>();
				for (Content content : postNPagination.getData()) {
					newData.add(NPostFactory.toPost(content));
				}
				Pagination<NPost> postPagination = new Pagination<NPost>(newData, postNPagination);
				callback.success(postPagination, response);

			}
		});
	}

	@Override
	public void getUsersList(String path, String before, final RestCallback<Pagination<NUser>> callback) {
		// Same '?fields=@all' suffix as getUserByPath; before is passed to the service separately.
		String pathParam = String.format("%s?fields=@all", path);
		this.jiveNService.getUsersList(pathParam, before, new JiveNRestCallbackPaginated<Person, NUser>(callback) {
			@Override
			protected NUser parseItem(Person person) {
				return NUserFactory.toUser(person);
			}
		});
	}

	@Override
	public void getTermsAndConditions(final RestCallback<TermsAndConditions> callback) {
		this.jiveNService.getTermsAndConditions(callback);
	}

	@Override
	public void acceptTermsAndConditions(RestCallback<Response> callback) {
		// An empty string is sent as the request body.
		this.jiveNService.acceptTermsAndConditions("", callback);
	}

	private String getSearchString(String search) {
		// URL-encodes the text without adding a wildcard. Example: 'a&b' gives 'search(a%26b)'.
		return String.format("search(%s)", encodeString(search));
	}

	private List<com.cytaza.android.daily.common.services.entities.jiveW.Stream> convertToStreams(List<Stream> newStreams, boolean includeDefaults, boolean includeCommunications) {
		// includeDefaults prepends News and Trending and keeps publication streams; without it
		// those streams are skipped. Named streams keep their name, id and source; unnamed ones
		// are kept only for source 'connections', or for 'communications' when
		// includeCommunications is set, under localized names. getSource() must be non-null.
		List<com.cytaza.android.daily.common.services.entities.jiveW.Stream> newList = new ArrayList<com.cytaza.android.daily.common.services.entities.jiveW.Stream>();

		if (includeDefaults) {
			newList.add(new com.cytaza.android.daily.common.services.entities.jiveW.Stream(AndroidUtils.getString(R.string.news_allStreamsNews), "ID_NEWS_STREAM"));
			newList.add(new com.cytaza.android.daily.common.services.entities.jiveW.Stream(AndroidUtils.getString(R.string.news_allStreamsTrending), "TOP_AND_TRENDING"));
		}

		for (Stream stream : newStreams) {
			if (includeDefaults == false && stream.getSource().equals("publication")) {
				continue;
			}
			if (!TextUtils.isEmpty(stream.getName())) {
				com.cytaza.android.daily.common.services.entities.jiveW.Stream stream1 = new com.cytaza.android.daily.common.services.entities.jiveW.Stream(stream.getName(), stream.getId(), stream.getSource());
				newList.add(stream1);
			} else {
				if (stream.getSource().equals("connections")) {
					com.cytaza.android.daily.common.services.entities.jiveW.Stream stream1 = new com.cytaza.android.daily.common.services.entities.jiveW.Stream(AndroidUtils.getString(R.string.news_allStreamsConnections), stream.getId(), stream.getSource());
					newList.add(stream1);
				}
				if (includeCommunications == true) {
					if (stream.getSource().equals("communications")) {
						com.cytaza.android.daily.common.services.entities.jiveW.Stream stream1 = new com.cytaza.android.daily.common.services.entities.jiveW.Stream(AndroidUtils.getString(R.string.news_allStreamsCommunications), stream.getId(), stream.getSource());
						newList.add(stream1);
					}
				}
			}
		}
		return newList;
	}

	private List<Map<String, String>> getStreamsBody(List<String> streams) {
		// Example: ['s1', 's2'] gives [{id: s1}, {id: s2}]; an empty list gives an empty body.
		List<Map<String, String>> body = new ArrayList<Map<String, String>>();
		for (String stream : streams) {
			Map<String, String> entry = new HashMap<String, String>();
			entry.put("id", stream);
			body.add(entry);
		}
		return body;

	}

	private String removeHtmlTags(String htmlString) {
		int startIndex = htmlString.indexOf('<');
		int endIndex = htmlString.indexOf('>', startIndex);

		while (startIndex != -1 && endIndex != -1) {
			htmlString = htmlString.substring(0, startIndex) + htmlString.substring(endIndex + 1, htmlString.length());

			startIndex = htmlString.indexOf('<');
			endIndex = htmlString.indexOf('>', startIndex);
		}
		return htmlString;
	}

	private String encodeString(String text) {
		try {
			// UTF-8 is a charset every Java platform must support, so the raw-text fallback is not
			// reached in practice.
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	private String generateSearch(String userQuery) {

		// '*' is returned as is: URLEncoder leaves '*' unencoded, so without this check the
		// trailing wildcard would turn it into '**'. A blank query yields ''. Otherwise the
		// trimmed text is URL-encoded and '*' appended: '  Ann Lee ' gives 'Ann+Lee*', and 'a&b'
		// gives 'a%26b*'.
		if ("*".equals(userQuery)) {
			return userQuery;
		}

		String processedQuery = "";
		if (!StringUtils.isEmptyOrWhitespace(userQuery)) {
			String processed = userQuery.trim();
			try {
				processed = URLEncoder.encode(processed, "UTF-8").replaceAll(" ", "+");
			} catch (UnsupportedEncodingException e) {
				log.critical(e.toString());
				return processedQuery;
			}
			processedQuery = processed + "*";
		}
		return processedQuery;
	}

	private Map<String, Object> createSearchQueryWithFilter(int count, String search, String startIndex,
															FiltersService.FilterData filterData,
															FiltersService.FilterName... filterNames) {
		// The search segment always comes first. Each requested filter name that filterData holds
		// with non-empty server values adds a '<serverName>(v1,v2)' segment, and segments are
		// joined by '&filter='. Example: search 'abc' and one filter with values x and y give
		// 'search(abc*)&filter=<serverName>(x,y)'. The start index defaults to '0'.
		Map<String, Object> parameters = new HashMap<String, Object>();
		List<String> filters = new LinkedList<>();
		filters.add("search(" + generateSearch(search) + ")");
		parameters.put(COUNT, count);
		parameters.put(START_INDEX, getStartIndex(startIndex));

		if (filterData != null) {
			for (FiltersService.FilterName filterName : filterNames) {
				FiltersService.ValuesPair filter = filterData.filters.get(filterName);
				if (filter != null) {
					List<String> filterValues = new ArrayList<String>(filter.serverValues);
					if (!filterValues.isEmpty()) {
						filters.add(filterName.serverName + "(" + TextUtils.join(",", filterValues) + ")");
					}
				}
			}
		}

		parameters.put(FILTER, TextUtils.join("&filter=", filters));
		return parameters;
	}

	private Map<String, Object> createSearchQuery(int count, String search,
												  String startIndex) {
		Map<String, Object> parameters = new HashMap<String, Object>();

		parameters.put(FILTER, "search(" + generateSearch(search) + ")");

		parameters.put(COUNT, count);
		parameters.put(START_INDEX, getStartIndex(startIndex));

		return parameters;
	}

	private Map<String, Object> createBaseQuery(int count,  String startIndex) {
		// count plus a start index, '0' when none is given.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put(COUNT, count);
		parameters.put(START_INDEX, getStartIndex(startIndex));

		return parameters;
	}

	private Map<String, Object> createTagsQuery(int count,  String search) {
		// Search filter and count only; no start index is sent.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put(FILTER, "search(" + generateSearch(search) + ")");
		parameters.put(COUNT, count);
		return parameters;
	}

	private String getStartIndex(String startIndex) {
		// Only null is replaced with '0'; an empty string is returned unchanged.
		return startIndex == null ? "0" : startIndex;
	}


	/**
	 * Completes nothing: both outcomes are dropped. Used where a request's result is not reported
	 * back to the caller.
	 */
	private static class EmptyCallback extends RestCallback<Object> {

		@Override
		public void failure(RestError restError) {
		}

		@Override
		public void success(Object obj, Response response) {
		}
	}

	/**
	 * Converts a ShareN to a Share with ShareFactory, which is given this wrapper; a null
	 * conversion becomes a failure carrying a localized message.
	 */
	private class ShareRestCallback extends RestCallback<ShareN> {

		private RestCallback<Share> mCallback;

		public ShareRestCallback(RestCallback<Share> callback) {
			mCallback = callback;
		}

		@Override
		public void failure(RestError error) {
			mCallback.failure(error);
		}

		@Override
		public void success(ShareN shareN, Response response) {
			Share share = ShareFactory.toShare(shareN, JiveNServiceWrapper.this);
			if (share != null) {
				mCallback.success(share, response);
			} else {
				mCallback.failure(new RestError(AppApplication.application().getString(R.string.null_share_received)));
			}
		}
	}
}
