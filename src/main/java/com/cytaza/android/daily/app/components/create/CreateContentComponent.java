/*
 * Subscribes to the global event bus and turns create, reply, publish, upload and direct-message
 * events into either editor activity launches or service calls. Each service call reports back by
 * posting a result event that wraps the original event together with either the response or the
 * RestError. Nothing is handled until initialize has registered this object. Publishing routes one
 * NewOrEditPost to exactly one endpoint, chosen by a fixed order of precedence, and sends an
 * analytics event only when the call succeeds.
 */
package com.cytaza.android.daily.app.components.create;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cytaza.android.common.ComponentBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.network.UploadFile;
import com.cytaza.android.daily.app.components.news.ExternalShareSelectPeopleActivity;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.diagnostics.events.CreateContentAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.EditContentAnalyticsEvent;
import com.cytaza.android.daily.common.events.CreateDirectMessageEvent;
import com.cytaza.android.daily.common.events.CreateDirectMessageResultEvent;
import com.cytaza.android.daily.common.events.CreatePostEvent;
import com.cytaza.android.daily.common.events.CreatePostOpenLocationsEvent;
import com.cytaza.android.daily.common.events.CreatePostOpenPeoplePickerEvent;
import com.cytaza.android.daily.common.events.CreateReplyCommentEvent;
import com.cytaza.android.daily.common.events.CreateReplyDirectMessageEvent;
import com.cytaza.android.daily.common.events.ImageUploadResultEvent;
import com.cytaza.android.daily.common.events.PublishNewOrEditPostEvent;
import com.cytaza.android.daily.common.events.PublishNewOrEditPostResultEvent;
import com.cytaza.android.daily.common.events.UploadImageEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.ImageUploadResponse;
import com.cytaza.android.daily.common.services.entities.jiveW.NewOrEditPost;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;

import retrofit.client.Response;

public class CreateContentComponent implements ComponentBase, AppContextEventSubscriber {

    /**
     * Registration happens only here, so none of the onEventMainThread handlers run before
     * initialize is called.
     */
    @Override public void initialize(Context appContext) {
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
    }

    /**
     * Picks between two editors. The JiveN editor is used only when the API handler is not in
     * daily-settings mode and the shared content is not a URL; every other case opens
     * CreateContentActivity as a POST.
     */
    public void onEventMainThread(final CreatePostEvent event) {
        String sharedContent = event.getSharedContent();
        Intent intent;
        // Examples: a shared link with any API mode takes the else branch; shared plain text, or
        // nothing shared, under non-settings mode takes the first branch.
        if (!DailyCommonModuleServiceImpl.getInstance().getApiHandler().isDailySettings() &&
                (TextUtils.isEmpty(sharedContent) || !event.isContentUrl())) {

            Uri sharedImageUri = event.getSharedImageUri();
            EntityType postType = event.getEntityType();

            // Plain shared text wins over an image: the image URI is dropped and the type forced
            // to discussion. Otherwise a present image forces the image type, and with neither,
            // the event's own entity type is kept.
            if (!TextUtils.isEmpty(sharedContent) && !event.isContentUrl()) {
                //text only
                postType = EntityType.N_POST_DISCUSSION;
                sharedImageUri = null;
            } else if (sharedImageUri != null){
                //image
                postType = EntityType.N_POST_IMAGE;
            }
            // The ten-argument overload is used here, so this launch never carries a globalSource
            // extra.
            intent = CreateContentJiveNActivity.createIntentWithParams(
                null, postType, null,
                null, null, sharedContent,
                event.getPublishContent(),
                event.getFile(),
                event.getChannel(),
                sharedImageUri);
        } else {

            intent = CreateContentActivity.createIntent(CreateContentActivity.ContentType.POST,
                null, sharedContent,
                event.isContentUrl(),
                false,
                event.getSharedImageUri());

        }
        ActivityUtils.startActivity(intent);
    }

    public void onEventMainThread(final CreateReplyCommentEvent event) {
        EntityType commentType = event.getCommentType();
        // For a reply, the parent type is set to the comment type itself; otherwise the event's
        // parent type is used. The trailing source argument selects the overload that stores
        // globalSource.
        Intent intent = CreateContentJiveNActivity.createIntentWithParams(null,
            commentType,
            event.getParentId(),
            event.isReply() ? commentType : event.getParentType(),
            event.getParentPostId(),
            null,
            null,
            null,
            null,
            null,
            event.getGlobalSource());
        // Comment replies and direct-message replies both launch with request code 909, so a
        // result handler cannot tell them apart by code alone.
        ActivityUtils.startActivity(intent, 909);
    }

    public void onEventMainThread(final CreateReplyDirectMessageEvent event) {
        Intent intent = CreateContentJiveNActivity.createIntentForDirectMessageReply(event.getParentId(),
            event.getSubject(), event.getParticipants(),
            GlobalSource.DIRECT_MESSAGES_SCREEN);
        ActivityUtils.startActivity(intent, 909);

    }

    /**
     * Copies every field of the event into a single NewOrEditPost body, which is sent to whichever
     * endpoint the precedence chain below picks.
     */
    public void onEventMainThread(final PublishNewOrEditPostEvent event) {
        final NewOrEditPost post = new NewOrEditPost(event.getEditContentId(),
            event.getSubject(),
            event.getPostBody(),
            event.getCover(),
            event.getEmbeddedLink(),
            event.getEntityType(),
            event.getActualPaths(),
            event.getMimeType(),
            event.getVideoEmbeddedUrl(),
            event.isDraft(),
            event.getTags(),
            event.getPostToUsersIds(),
            event.getChannelId(),
            event.isHidden(),
            event.isPersonalBlog());

        // On success, the analytics event is the edit variant when an edit id is present and the
        // create variant otherwise, and the draft flag is sent as "Yes" or "No". Both success and
        // failure post a PublishNewOrEditPostResultEvent carrying the original event, an is-edit
        // flag and the draft flag. On success the returned post is handed over as NPost.
        final RestCallback restCallback = new RestCallback<Post>() {
            @Override public void success(final Post updatedPost, final Response response) {
                if (event.getEditContentId() == null) {
                    DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new CreateContentAnalyticsEvent(event.getEntityType(), event.getMentionCount(), event.getImagesCount(), event.getTagsCount(), event.getPostVisibility(), event.isDraft() ? "Yes" : "No"));
                } else {
                    DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new EditContentAnalyticsEvent(event.getEntityType(), event.getMentionCount(), event.getImagesCount(), event.getTagsCount(), event.getPostVisibility(), event.isDraft() ? "Yes" : "No"));
                }
                CommonModuleImpl.getInstance().getEventBus()
                    .postEvent(new PublishNewOrEditPostResultEvent(event, (NPost) updatedPost, event.getEditContentId() != null, event.isDraft()));
            }

            @Override public void failure(RestError restError) {
                CommonModuleImpl.getInstance().getEventBus()
                    .postEvent(new PublishNewOrEditPostResultEvent(event, restError, event.getEditContentId() != null, event.isDraft()));
            }
        };
        // Precedence is edit, then personal blog, then explicit user ids, then channel, then
        // hidden, then a plain publish. For example, an event with both user ids and a channel id
        // goes to publishNewPostToPeoples; the channel id still travels inside the post body.
        if (event.getEditContentId() != null) {
            DailyCommonModuleServiceImpl.getInstance().getDailyService()
                .updatePost(event.getEditContentId(), post, restCallback);
        } else if (event.isPersonalBlog()) {
            DailyCommonModuleServiceImpl.getInstance().getDailyService()
                .publishNewPostToPersonalBlog(post, restCallback);
        } else if (event.getPostToUsersIds() != null) {
            DailyCommonModuleServiceImpl.getInstance().getDailyService()
                .publishNewPostToPeoples(event.getPostToUsersIds(), post, restCallback);
        } else if (event.getChannelId() != null) {
            DailyCommonModuleServiceImpl.getInstance().getDailyService()
                .publishNewPostToChannel(event.getChannelId(), post, restCallback);
        } else if (event.isHidden()) {
            DailyCommonModuleServiceImpl.getInstance().getDailyService().publishNewPostHidden(post, restCallback);
        } else {
            DailyCommonModuleServiceImpl.getInstance().getDailyService().publishNewPost(post, restCallback);
        }

        if (!TextUtils.isEmpty(event.getChannelId())) {


        }
        if (event.getEditContentId() != null) {

        }

    }

    /**
     * Opens the locations picker with request code 100, passing the channel key, the channel id,
     * the followers flag and the content type taken from the event.
     */
    public void onEventMainThread(final CreatePostOpenLocationsEvent event) {
        Intent intent = CreatePostLocationsActivity.createIntent(event.getChannelKey(),
            event.getChannelId(),
            event.showFollowers(),
            event.getContentType());
        ActivityUtils.startActivity(intent, 100);
    }

    /**
     * Opens the people picker with request code 1, preselecting the event's user ids.
     */
    public void onEventMainThread(final CreatePostOpenPeoplePickerEvent event) {
        Intent intent = ExternalShareSelectPeopleActivity.createIntent(event.getUsersIds(), event.getType());
        ActivityUtils.startActivity(intent, 1);
    }

    public void onEventMainThread(final UploadImageEvent event) {
        DailyContext.getContext();

        // The MIME type is always image/jpeg, whatever the format of the file at the given path.
        final UploadFile uploadFile = new UploadFile("image/jpeg", event.getImagePath());

        // Either outcome is posted as an ImageUploadResultEvent that wraps the triggering event,
        // so listeners can match the result to their own request.
        DailyCommonModuleServiceImpl.getInstance().getDailyService().uploadImage(uploadFile, new RestCallback<ImageUploadResponse>() {
            @Override public void failure(RestError restError) {
                CommonModuleImpl.getInstance().getEventBus().postEvent(new ImageUploadResultEvent(event, restError));
            }

            @Override public void success(ImageUploadResponse imageUploadResponse, Response response) {
                CommonModuleImpl.getInstance().getEventBus().postEvent(new ImageUploadResultEvent(event, imageUploadResponse));
            }
        });

    }

    /**
     * Sends the subject, body and participants in one call; CreateDirectMessageResultEvent carries
     * either the created post or the error, along with the original event.
     */
    public void onEventMainThread(final CreateDirectMessageEvent event) {
        DailyCommonModuleServiceImpl.getInstance().getDailyService()
                .createDirectMessage(event.getSubject(), event.getBody(), event.getParticipants(),
                    new RestCallback<Post>() {
                        @Override public void failure(RestError restError) {
                            CommonModuleImpl.getInstance().getEventBus().postEvent(new CreateDirectMessageResultEvent(event, restError));
                        }

                        @Override
                        public void success(Post postResponse, Response response) {
                            CommonModuleImpl.getInstance().getEventBus().postEvent(new CreateDirectMessageResultEvent(event, postResponse));
                        }
                    });
    }
}
