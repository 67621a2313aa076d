/*
 * Turns bus events from the rest of the app into actions: opening post, share, response,
 * announcement and message screens, and calling the app service to comment, like, mark helpful,
 * save, follow and delete. initialize must run first, because it registers this object on the
 * global event bus; until then none of the handlers fire. Network outcomes go back onto the bus as
 * result events that wrap the original request, so the screen that asked can match the reply. A
 * map of pending post-view requests is checked whenever a post finishes loading.
 */
package com.cytaza.android.daily.app.components.news;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.cocosw.bottomsheet.BottomSheet;
import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ComponentBase;
import com.cytaza.android.common.ExternalAppApiUtil;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.FollowInActivity;
import com.cytaza.android.daily.app.components.main.MainActivity;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.events.ActionLikeAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.ContentCopyLinkAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.ContentDeletedAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.ContentShareViaAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.ContentViewAnalyticsEvent;
import com.cytaza.android.daily.common.events.DeleteCommentEvent;
import com.cytaza.android.daily.common.events.DeleteCommentResultEvent;
import com.cytaza.android.daily.common.events.DeletePostEvent;
import com.cytaza.android.daily.common.events.DeletePostResultEvent;
import com.cytaza.android.daily.common.events.FollowEntityEvent;
import com.cytaza.android.daily.common.events.FollowEntityResultEvent;
import com.cytaza.android.daily.common.events.LikeUnlikeEntityEvent;
import com.cytaza.android.daily.common.events.MarkUnmarkCommentHelpfulEntityEvent;
import com.cytaza.android.daily.common.events.MarkUnmarkPostHelpfulEntityEvent;
import com.cytaza.android.daily.common.events.OpenAnnouncementEvent;
import com.cytaza.android.daily.common.events.OpenCreateShareEvent;
import com.cytaza.android.daily.common.events.OpenCreateShareMenuEvent;
import com.cytaza.android.daily.common.events.OpenDirectMessageEvent;
import com.cytaza.android.daily.common.events.OpenPostResponsesEvent;
import com.cytaza.android.daily.common.events.OpenPostViewEvent;
import com.cytaza.android.daily.common.events.OpenShareComments;
import com.cytaza.android.daily.common.events.OpenShareEvent;
import com.cytaza.android.daily.common.events.PostCommentEvent;
import com.cytaza.android.daily.common.events.PostCommentResultEvent;
import com.cytaza.android.daily.common.events.PostLoadedEvent;
import com.cytaza.android.daily.common.events.SavePostEvent;
import com.cytaza.android.daily.common.events.SavePostResultEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.api.AppService;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostExtStreamActivity;
import com.cytaza.android.daily.common.services.entities.jiveW.Comment;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;
import com.cytaza.android.daily.common.services.entities.jiveW.PostNewComment;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

/**
 * Implementation of the News component.
 */
public final class NewsComponent implements ComponentBase, AppContextEventSubscriber {

    /**
     * Pending post-view requests, keyed by post id. Each one keeps the notification and edit flags
     * for the screen that opens once that post loads, and is removed on a successful load.
     */
    private Map<String, OpenPostViewEvent> waitingPosts = new HashMap<String, OpenPostViewEvent>();

    @Override
    public void initialize(Context context) {
        ActivityBase.setRootActivity(MainActivity.class);
        // Global registration lets the bus reach each onEventMainThread and onEvent method below.
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OpenPostViewEvent event) {
        // A null or empty post id skips both the screen and the analytics event.
        if (!TextUtils.isEmpty(event.getPostId())) {
            ActivityUtils.startActivity(PostViewActivity.createIntentWithParams(
                    event.getPostId(),
                    event.isFromNotification(),
                    event.isFromEdit()));
            DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(
                    new ContentViewAnalyticsEvent(event.getGlobalSource()));
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(PostLoadedEvent event) {
        // Only handles loads that something is waiting for. A failed load shows a toast but leaves
        // the entry in the map, so a later successful load of the same id can still open the
        // screen.
        if (!TextUtils.isEmpty(event.getPostId()) && waitingPosts.containsKey(event.getPostId())) {
            if (event.getError() == null) {
                OpenPostViewEvent openPostViewEvent = waitingPosts.get(event.getPostId());
                // The entry is removed before the screen starts, so each request opens the view at
                // most once.
                waitingPosts.remove(event.getPostId());
                ActivityUtils.startActivity(PostViewActivity.createIntentWithParams(
                        event.getPostId(),
                        openPostViewEvent.isFromNotification(),
                        openPostViewEvent.isFromEdit()));
            } else {
                // The toast uses whichever activity is current when the failed load arrives.
                Toast.makeText(DailyContext.getContext().getCurrentActivity(), R.string.content_not_found, Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OpenShareEvent event) {
        ActivityUtils.startActivity(ShareActivity.createIntentWithParams(event.getShareId(), event.isFromNotification()));
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OpenShareComments event) {
        ActivityUtils.startActivity(ShareCommentsActivity.CreateIntentWithParams(event.getShareId()));
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OpenPostResponsesEvent event) {
        if (!TextUtils.isEmpty(event.getPostId())) {
            // The tab enum travels as its name string, together with the post id and the
            // notification flag.
            ActivityUtils.startActivity(PostResponsesActivity.createIntentWithParams(
                    event.getPostId(), event.getTab().name(), event.isFromNotification()
            ));
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final PostCommentEvent event) {
        // Captured now, because the callback runs later, when the current activity may be a
        // different one.
        final Activity activity = DailyContext.getContext().getCurrentActivity();
        PostNewComment postNewComment = new PostNewComment(event.getComment());

        // Both comment endpoints share this callback. Success and failure each post a
        // PostCommentResultEvent that wraps the request, with either the new comment or the error,
        // and then show a toast in the captured activity.
        final RestCallback<Comment> restCallback = new RestCallback<Comment>() {
            @Override
            public void success(Comment comment, Response response) {
                CommonModuleImpl.getInstance().getEventBus().postEvent(
                        new PostCommentResultEvent(
                                event,
                                comment
                        )
                );
                AndroidUtils.makeToast(activity, null, AndroidUtils.getString(R.string.news_commentsList_postComment_successful));
            }

            @Override
            public void failure(RestError restError) {
                CommonModuleImpl.getInstance().getEventBus().postEvent(
                        new PostCommentResultEvent(
                                event, restError
                        )
                );
                AndroidUtils.makeToast(activity, null, AndroidUtils.getErrorMessage(restError));
            }
        };

        // Share parents use the share-comment endpoint, which takes no reply flag; every other
        // parent type goes through postComment.
        if (!event.getParentType().isShare()) {
            DailyCommonModuleServiceImpl.getInstance().getDailyService().postComment(event.getParentId(), postNewComment, event.getCommentType(), event.isCommentReply(), restCallback);
        } else {
            DailyCommonModuleServiceImpl.getInstance().getDailyService().createShareComment(event.getParentId(), postNewComment, event.getCommentType(), restCallback);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final DeleteCommentEvent event) {
        final DailyContext context = DailyContext.getContext();
        // Success and failure both answer with a DeleteCommentResultEvent, and the failure version
        // also carries the error.
        context.getDailyService().deleteComment(event.getComment().getId(), new RestCallback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                context.postEvent(new DeleteCommentResultEvent(event));
            }

            @Override
            public void failure(RestError error) {
                context.postEvent(new DeleteCommentResultEvent(event, error));
            }
        });
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LikeUnlikeEntityEvent event) {
        AppService appService = DailyCommonModuleServiceImpl.getInstance().getDailyService();

        // N_MESSAGE is tested before the general comment check, so messages use the message-like
        // endpoints. Messages and comments are both reported to analytics as "Comment", and all
        // other entities are treated as posts and reported as "Content". Every like call passes a
        // null callback, so no result event follows.
        if (event.getLikable().getType() == EntityType.N_MESSAGE) {
            if (event.isToLike()) {
                appService.setMessageLike(event.getLikable().getId(), null);
            } else {
                appService.deleteMessageLike(event.getLikable().getId(), null);
            }

            DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new ActionLikeAnalyticsEvent(
                    event.isToLike() ? "Like" : "Unlike",
                    "Comment"));
        } else if (event.getLikable().getType().isComment()) {
            if (event.isToLike()) {
                appService.setCommentLike(event.getLikable().getId(), null);
            } else {
                appService.deleteCommentLike(event.getLikable().getId(), null);
            }

            DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new ActionLikeAnalyticsEvent(
                    event.isToLike() ? "Like" : "Unlike",
                    "Comment"));
        } else {
            if (event.isToLike()) {
                appService.setPostLike(event.getLikable().getId(), null);
            } else {
                appService.deletePostLike(event.getLikable().getId(), null);
            }

            DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new ActionLikeAnalyticsEvent(
                    event.isToLike() ? "Like" : "Unlike",
                    "Content"));
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MarkUnmarkCommentHelpfulEntityEvent event) {
        Comment comment = event.getComment();
        EntityType type = comment.getType();
        // Analytics is sent before the network call, so it is recorded whatever the call's
        // outcome.
        event.sendToAnalytics();

        AppService appService = DailyCommonModuleServiceImpl.getInstance().getDailyService();

        String commentId = comment.getId();
        // Messages and all other comment types hit separate helpful endpoints; the null callbacks
        // mean nothing is reported back.
        if (type == EntityType.N_MESSAGE) {
            if (event.isHelpful()) {
                appService.setMessageHelpful(commentId, null);
            } else {
                appService.deleteMessageHelpful(commentId, null);
            }
        } else {
            if (event.isHelpful()) {
                appService.setCommentHelpful(commentId, null);
            } else {
                appService.deleteCommentHelpful(commentId, null);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MarkUnmarkPostHelpfulEntityEvent event) {
        Post post = event.getPost();
        EntityType type = post.getType();

        AppService appService = DailyCommonModuleServiceImpl.getInstance().getDailyService();

        String postId = post.getId();
        // Post helpfulness uses a single pair of endpoints whatever the post's type, again with no
        // callback.
        if (event.isHelpful()) {
            appService.setPostHelpful(postId, null);
        } else {
            appService.deletePostHelpful(postId, null);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final SavePostEvent event) {
        // Success and failure both answer with a SavePostResultEvent wrapping the request, and the
        // failure version adds the error.
        RestCallback<Response> callback = new RestCallback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                CommonModuleImpl.getInstance().getEventBus().postEvent(new SavePostResultEvent(event));
            }

            @Override
            public void failure(RestError error) {
                CommonModuleImpl.getInstance().getEventBus().postEvent(new SavePostResultEvent(event, error));
            }
        };

        AppService dailyService = DailyCommonModuleServiceImpl.getInstance().getDailyService();

        // isSave chooses save or unsave for the same post id, and both use the callback above.
        if (event.isSave()) {
            dailyService.save(event.getPost().getId(), callback);
        } else {
            dailyService.unsave(event.getPost().getId(), callback);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final FollowEntityEvent event) {
        // Null flags count as false. Example: isToFollow null with notification true gives
        // toFollow false and isNotification true, which still leads to a follow below because a
        // notification value is present.
        final boolean toFollow = event.isToFollow() != null ? event.isToFollow() : false;
        final boolean isNotification = event.getNotification() != null ? event.getNotification() : false;
        final DailyContext context = DailyContext.getContext();
        RestCallback<Response> callback = new RestCallback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                context.postEvent(new FollowEntityResultEvent(event));
            }

            @Override
            public void failure(RestError restError) {
                CommonModuleImpl.getInstance().getEventBus().postEvent(
                        new FollowEntityResultEvent(event, restError)
                );
            }
        };

        // When the API handler supports multiple follows, the follow screen opens instead, and
        // neither a network call nor a result event happens here.
        if (DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportMultipleFollows()) {
            ActivityUtils.startActivity(FollowInActivity.createIntentWithParams(event.getEntity().getId(), event.getEntity().getType(), event.getGlobalSource()));
        } else if (toFollow || event.getNotification() != null) {
            context.getDailyService().follow(event.getEntity().getId(), isNotification, callback);
        } else {
            context.getDailyService().unfollow(event.getEntity().getId(), callback);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OpenAnnouncementEvent event) {
        ActivityUtils.startActivity(AnnouncementViewActivity.getIntent(event.getAnnouncement()));
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OpenDirectMessageEvent event) {
        ActivityUtils.startActivity(DirectMessageActivity.getIntent(event.getObjectId()));
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OpenCreateShareMenuEvent event) {
        final Post post = event.getPost();
        final Activity activity = DailyContext.getContext().getCurrentActivity();
        // The listener switches on the clicked menu item's id; ids not matched by any case do
        // nothing.
        BottomSheet menu = new BottomSheet.Builder(activity).sheet(R.menu.news_post_share).listener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.news_article_view_toolbar_share_via:
                        DailyCommonModuleServiceImpl.getInstance().getAnalyticsService()
                                .sendBusinessEvent(new ContentShareViaAnalyticsEvent());
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        // Share-via and copy-link cast the post to NPost to read its link.
                        String articleUrl = ((NPost) post).getLink();
                        sendIntent.putExtra(Intent.EXTRA_TEXT, articleUrl);
                        ActivityUtils.startActivity(
                                Intent.createChooser(sendIntent, AndroidUtils.getString(R.string.news_postView_share_via)));
                        break;
                    case R.id.news_article_view_toolbar_share_link:
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("link", ((NPost) post).getLink());
                        clipboard.setPrimaryClip(clip);
                        AndroidUtils.makeToast(activity, activity.getCurrentFocus(),
                                AndroidUtils.getString(R.string.news_postView_link_copied));
                        DailyCommonModuleServiceImpl.getInstance().getAnalyticsService()
                                .sendBusinessEvent(new ContentCopyLinkAnalyticsEvent());
                        break;
                    case R.id.news_article_view_toolbar_share_open:
                        // The open case checks again for an external link before casting to
                        // NPostExtStreamActivity and opening its URL.
                        if (hasExternalLink(post)) {
                            ExternalAppApiUtil.openWebPage(
                                    ((NPostExtStreamActivity) post).getObjectUrl());
                        }
                        break;
                    case R.id.news_article_view_toolbar_share_daily:
                        // In-app sharing is passed on by posting OpenCreateShareEvent with the
                        // post id, for whichever subscriber handles it.
                        CommonModuleImpl.getInstance().getEventBus().postEvent(
                                new OpenCreateShareEvent(post.getId()));
                        break;
                }
            }
        }).build();
        // The open item is removed after build and before show, so posts without a usable object
        // URL never offer it.
        if (!hasExternalLink(post)) {
            menu.getMenu().removeItem(R.id.news_article_view_toolbar_share_open);
        }
        menu.show();
    }

    /**
     * True only for N_POST_EXT_STREAM_ACTIVITY posts whose object URL has non-whitespace text. The
     * type test comes first, so the cast is reached only for that type.
     */
    private boolean hasExternalLink(Post post) {
        return post.getType() == EntityType.N_POST_EXT_STREAM_ACTIVITY
                && !StringUtils.isEmptyOrWhitespace(((NPostExtStreamActivity) post).getObjectUrl());
    }

    /**
     * Reports the outcome as a boolean in DeletePostResultEvent rather than as the error, and
     * sends the deletion analytics only on success.
     */
    public void onEvent(final DeletePostEvent deletePostEvent) {
        DailyCommonModuleServiceImpl.getInstance().getDailyService().deletePost(deletePostEvent.getPostId(),
                new RestCallback<Response>() {
                    @Override
                    public void failure(RestError restError) {
                        CommonModuleImpl.getInstance().getEventBus().postEvent(
                                new DeletePostResultEvent(deletePostEvent, false));
                    }

                    @Override
                    public void success(Response response, Response response2) {
                        CommonModuleImpl.getInstance().getEventBus().postEvent(
                                new DeletePostResultEvent(deletePostEvent, true));
                        DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(
                                new ContentDeletedAnalyticsEvent());
                    }
                });
    }
}
