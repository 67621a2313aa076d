/*
 * Holds the state of a screen that creates or edits posts, comments and direct messages, and turns
 * that state into string resource ids, body text, upload calls and events. setData comes first: it
 * stores the launch defaults and, when an edit id is given, loads the item being edited from the
 * context's data handlers. The hint, title and body methods then read these fields, so they depend
 * on the create type having been set. Image uploads and comment updates go through the shared
 * daily service and report back through optional callbacks, with a string resource id on failure.
 * Mention ids, the mention count, selected tags and media paths are mutable state that the screen
 * fills in while the user writes.
 */
package com.cytaza.android.daily.app.components.create.viewmodels;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.network.UploadFile;
import com.cytaza.android.common.other.Callback1;
import com.cytaza.android.common.other.Callback2;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.create.PostDestination;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.diagnostics.events.CreateContentAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.EditContentAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.params.ContentAnalyticsParams;
import com.cytaza.android.daily.common.events.CreateDirectMessageEvent;
import com.cytaza.android.daily.common.events.PostCommentEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NComment;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveW.Comment;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.ImageUploadResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit.client.Response;

public class CreateContentJiveNScreenViewModel {

    private final Context mContext;

    /**
     * Type of the entity being written. The switch-based methods below switch on it, so setData
     * must set it first, because switching on a null enum throws a NullPointerException.
     */
    private EntityType mCreateContentType;
    /**
     * Type of the entity the new content attaches to. Null means there is no parent, and each of
     * the is* checks below returns false in that case.
     */
    private EntityType mParentContentType;

    /**
     * Non-null only in edit mode. isCreateContent and getScreenTitleResourceId test it against
     * null, while getEntityBody uses TextUtils.isEmpty, so an empty string counts as edit mode in
     * the first two and as create mode in the last.
     */
    private String mEditContentId;
    /**
     * For a post edit this is the edited post. For a comment edit it is the post the comment
     * belongs to.
     */
    private NPost mEditPost;
    /**
     * Loaded only when an edit id is given and the create type is not a post type.
     */
    private NComment mEditComment;

    private String mDefaultChannelId;
    private String[] mDefaultUserIds;
    private String[] mDefaultTags;
    private String mDefaultChannelName;
    private boolean mDefaultChannelIsDisabled;
    private String mParentId;
    private String mParentPostId;
    private String mSharedContent;
    private String mSubjectDefaultTxt;
    private String mDescriptionDefaultTxt;
    private String mVisibilityDefault;
    private File mFileDefault;
    private String mMimeTypeDefault;
    /**
     * Set by the screen through setContentMimeType and kept apart from mMimeTypeDefault, which
     * only setData assigns.
     */
    private String mContentMimeType;

    /**
     * Ids of users mentioned in the content. postDirectMessage treats a non-empty list as the
     * mention flag of a reply event, and the getter returns this same list, so callers add to it
     * directly.
     */
    private ArrayList<String> userMentionIds;
    private GlobalSource mGlobalSource;
    private PostDestination mPostDestination;
    private UUID mPublishContentUuid;

    //Direct Messages Replies
    private String mDirectMessageReplySubject;
    private String[] mDirectMessageReplyUsers;
    private Uri mSharedUri;
    /**
     * Raised only by incrementMentions and never reset by this class. It feeds the mention count
     * of the analytics event.
     */
    private int mMentionsCount;
    /**
     * Tags the user picked. May be null, which the analytics count treats as zero tags.
     */
    private String[] mSelectedTags;
    private List<String> mActualContentPathList;

    private String mVideoPath;
    private Uri mVideoOutputUri;
    private String mVideoEmbeddedUrl;
    private String mImagePath;

    /**
     * Only the two lists are allocated here. Every other field stays null, zero or false until
     * setData and the setters run.
     */
    public CreateContentJiveNScreenViewModel(Context context) {
        this.mContext = context;
        this.userMentionIds = new ArrayList<String>();
        this.mActualContentPathList = new ArrayList<String>();
    }

    /**
     * Stores all launch parameters in one call, replacing any earlier values. With a non-null edit
     * id, the entity is fetched with the flag false and cast to NPost or NComment, so the data
     * handlers must hold entities of those types. For a comment edit, the parent post is looked up
     * by parentPostId, so that id must be passed as well.
     */
    public void setData(String editContentId, EntityType createContentType, String parentId,
        EntityType parentContentType, String parentPostId, String sharedContent,
        String subjectDefaultTxt, String descriptionDefaultTxt, String visibilityDefault,
        File fileDefault, String mimeTypeDefault, String defaultChannelId, String[] defaultUserIds,
        String[] defaultTags, String defaultChannelName, boolean defaultChannelIsDisabled, Uri sharedUri) {

        mEditContentId = editContentId;
        mCreateContentType = createContentType;
        mParentId = parentId;
        mParentContentType = parentContentType;
        mParentPostId = parentPostId;
        mSharedContent = sharedContent;
        mSubjectDefaultTxt = subjectDefaultTxt;
        mDescriptionDefaultTxt = descriptionDefaultTxt;
        mVisibilityDefault = visibilityDefault;
        mFileDefault = fileDefault;
        mMimeTypeDefault = mimeTypeDefault;
        mDefaultChannelId = defaultChannelId;
        mDefaultUserIds = defaultUserIds;
        mDefaultTags = defaultTags;
        mDefaultChannelName = defaultChannelName;
        mDefaultChannelIsDisabled = defaultChannelIsDisabled;
        mSharedUri = sharedUri;

        // A null id means create mode, so no existing entity is loaded.
        if (null != editContentId) {
            if (mCreateContentType.isPost()) {
                mEditPost =
                    (NPost) DailyContext.getContext().getPostsDataHandler().getPost(mEditContentId, false);
            }
            else {
                mEditComment = (NComment) DailyContext.getContext().getCommentsDataHandler().getComment(mEditContentId, false);
                mEditPost = (NPost) DailyContext.getContext().getPostsDataHandler().getPost(mParentPostId, false);
            }
        }

    }

    /**
     * True when a parent exists and is not a post, for example a comment being replied to. False
     * when no parent type was set.
     */
    public boolean isParentNotPost() {
        return (null != mParentContentType) && !mParentContentType.isPost();
    }

    public boolean isReply() {
        return (null != mParentContentType) && (mParentContentType.isComment());
    }

    public boolean isDirectMessageReply() {
        return (null != mParentContentType) && mParentContentType.isDirectMessageReply();
    }

    /**
     * True only when no edit id was given. An empty-string id still counts as edit mode here.
     */
    public boolean isCreateContent() {
        return (null == mEditContentId);
    }

    /**
     * Maps the post types and the direct message type to hint strings. Every other type, comments
     * included, gives Integer.MIN_VALUE, which callers must check for rather than pass to a
     * resource lookup.
     */
    public int getCreateEntityTypeHint() {
        switch (mCreateContentType) {
            case N_POST_UPDATE:
                return R.string.create_content_update_hint;
            case N_POST_VIDEO:
                return R.string.create_content_video_hint;
            case N_POST_BLOG:
                return R.string.create_content_blog_hint;
            case N_POST_DISCUSSION:
                return R.string.create_content_discussion_hint;
            case N_POST_DISCUSSION_QUESTION:
                return R.string.create_content_question_hint;
            case N_POST_IMAGE:
                return R.string.create_content_image_hint;
            case N_POST_DOCUMENT:
                return R.string.create_content_document_hint;
            case N_COMMENT_DIRECT_MESSAGE:
                return R.string.create_content_dm_hint;
            default:
                return Integer.MIN_VALUE;
        }
    }

    /**
     * Edit mode shows the generic edit title whatever the type. Otherwise the type-specific create
     * title is used.
     */
    public int getScreenTitleResourceId() {
        if (mEditContentId != null) {
            return R.string.edit;
        }

        return getEntityTypeTitle();
    }

    public EntityType getCreateContentType() {
        return mCreateContentType;
    }

    public EntityType getParentContentType() {
        return mParentContentType;
    }

    public NPost getEditPost() {
        return mEditPost;
    }

    public String getEditContentId() {
        return mEditContentId;
    }

    public String getDefaultChannelId() {
        return this.mDefaultChannelId;
    }

    public String getDefaultChannelName() {
        return this.mDefaultChannelName;
    }

    public String[] getDefaultUserIds() {
        return this.mDefaultUserIds;
    }

    public String getSubjectDefaultTxt() {
        return this.mSubjectDefaultTxt;
    }

    public String getVisibilityDefault() {
        return this.mVisibilityDefault;
    }

    public boolean getDefaultChannelIsDisabled() {
        return this.mDefaultChannelIsDisabled;
    }

    public void setPostDestination(PostDestination postDestination) {
        this.mPostDestination = postDestination;
    }

    public PostDestination getPostDestination() {
        return this.mPostDestination;
    }

    public void setPublishContentUuid(UUID uuid) {
        this.mPublishContentUuid = uuid;
    }

    public UUID getPublishContentUuid() {
        return this.mPublishContentUuid;
    }

    public String getParentId() {
        return mParentId;
    }

    public String getParentPostId() {
        return mParentPostId;
    }

    /**
     * Returns the live list, not a copy, so mentions added by the caller are seen by
     * postDirectMessage.
     */
    public ArrayList<String> getUserMentionIds(){
        return this.userMentionIds;
    }

    public GlobalSource getGlobalSource(){
        return this.mGlobalSource;
    }

    public File getFileDefault() {
        return this.mFileDefault;
    }

    public void setContentMimeType(String contentMimeType) {
        this.mContentMimeType = contentMimeType;
    }

    public String getContentMimeType() {
        return this.mContentMimeType;
    }

    public String getMimeTypeDefault() {
        return this.mMimeTypeDefault;
    }

    public void setVideoPath(String videoPath) {
        this.mVideoPath = videoPath;
    }

    public String getVideoPath() {
        return  mVideoPath;
    }

    public void setVideoOutputUri(Uri outputUri) {
        this.mVideoOutputUri = outputUri;
    }

    public Uri getVideoOutputUri() {
        return mVideoOutputUri;
    }

    public String getVideoEmbeddedUrl() {
        return this.mVideoEmbeddedUrl;
    }

    public Uri getSharedUri() {
        return this.mSharedUri;
    }

    public void setSelectedTags(String[] tags) {
        this.mSelectedTags = tags;
    }

    public String[] getSelectedTags() {
        return this.mSelectedTags;
    }

    public String[] getDefaultTags() {
        return this.mDefaultTags;
    }

    public void setSharedContent(String content) {
        this.mSharedContent = content;
    }

    public String getSharedContent() {
        return this.mSharedContent;
    }

    public void setImagePath(String imagePath) {
        this.mImagePath = imagePath;
    }

    public String getImagePath() {
        return this.mImagePath;
    }

    /**
     * Returns the live list created in the constructor, so callers fill it in place.
     */
    public List<String> getActualContentPathList() {
        return this.mActualContentPathList;
    }
    
    public void setVideoEmbeddedUrl(String url) {
         this.mVideoEmbeddedUrl = url;
    }

    public void incrementMentions() {
        this.mMentionsCount++;
    }

    public int getMentionsCount() {
        return this.mMentionsCount;
    }

    /**
     * Picks the create-mode title. A direct message gets the new-message title unless its parent
     * is a direct message reply, N_MESSAGE always gets the reply title, and any unlisted type,
     * such as N_POST_FILE, falls back to the generic post title.
     */
    private int getEntityTypeTitle() {
        switch (mCreateContentType) {
            case N_COMMENT:
                // A comment with no parent type also gets the comment title, because
                // isParentNotPost returns false when the parent type is null.
                if (!isParentNotPost()) {
                    return R.string.create_content_title_comment;
                }
                else {
                    return R.string.create_content_title_reply;
                }
            case N_COMMENT_DIRECT_MESSAGE:
                if (!isDirectMessageReply()) {
                    return R.string.create_content_message_title;
                }
                else {
                    return R.string.create_content_title_reply;
                }
            case N_MESSAGE:
                return R.string.create_content_title_reply;
            case N_POST_UPDATE:
                return R.string.create_content_update_title;
            case N_POST_VIDEO:
                return R.string.create_video_title;
            case N_POST_BLOG:
                return R.string.create_blog_title;
            case N_POST_DISCUSSION:
                return R.string.create_content_discussion_title;
            case N_POST_DISCUSSION_QUESTION:
                return R.string.create_content_question_title;
            case N_POST_IMAGE:
                return R.string.create_image_title;
            case N_POST_DOCUMENT:
                return R.string.create_document_title;
            default:
                return R.string.create_post_title;
        }
    }

    /**
     * Only video and image posts may be published without body text.
     */
    public boolean isBodyNecessary() {
        return mCreateContentType != EntityType.N_POST_VIDEO && mCreateContentType != EntityType.N_POST_IMAGE;
    }

    /**
     * Comments, status updates and direct messages need no subject. Every other type does.
     */
    public boolean isSubjectNecessary() {
        return !mCreateContentType.isComment() &&
                mCreateContentType != EntityType.N_POST_UPDATE &&
                mCreateContentType != EntityType.N_COMMENT_DIRECT_MESSAGE;
    }

    /**
     * Gives the error shown when a video or image post lacks its media. Other types have no such
     * message and return Integer.MIN_VALUE.
     */
    public int getContentTypeDataVerificationFailedResource() {
        if (mCreateContentType == EntityType.N_POST_VIDEO) {
             return R.string.create_video_post_without_video;
        }
        else if (mCreateContentType == EntityType.N_POST_IMAGE) {
             return R.string.create_image_post_without_image;
        }
        else {
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Comments use one of two comment hints, choosing the reply-style one when the parent is not a
     * post. Every other type goes through getCreateEntityTypeHint, so this method can also return
     * Integer.MIN_VALUE.
     */
    public int getHintResource() {
        int hintResourceId;
        if (mCreateContentType.isComment()) {
            if (isParentNotPost()) {
                hintResourceId = R.string.create_comment_text_hint;
            }
            else {
                hintResourceId = R.string.news_commentsList_editText_hint;
            }
        }
        else {
            hintResourceId = getCreateEntityTypeHint();
        }
        return hintResourceId;
    }

    public void setDirectMessageReply(String subject, String[] users) {
        mDirectMessageReplySubject = subject;
        mDirectMessageReplyUsers = users;
    }

    public void setGlobalSource(GlobalSource globalSource) {
        this.mGlobalSource = globalSource;
    }

    /**
     * In edit mode, the stored comment message or post body is passed through cleanBody to strip
     * the wrapper markup, which requires setData to have loaded that entity. In create mode the
     * default description is used, with null turned into an empty string.
     */
    public String getEntityBody() {
        String body;
        if (!TextUtils.isEmpty(mEditContentId)) {
            if (mCreateContentType.isComment()) {
                body = cleanBody(mEditComment.getMessage());
            }
            else {
                body = cleanBody(mEditPost.getBody());
            }
        }
        else {
            body = (mDescriptionDefaultTxt == null) ? "" : mDescriptionDefaultTxt;
        }
        return body;
    }

    /**
     * Removes entries only from the front, and only while they start with "http", stopping at the
     * first local path. The list is changed in place and the same list is returned. For example,
     * two remote URLs, then a local path, then another URL leaves just the last two entries.
     */
    public List<String> removeTopRemoteImage(List<String> imagePaths) {
        while(!imagePaths.isEmpty() && imagePaths.get(0).startsWith("http")) {
            // Remove images that has already uploaded, ie. starting with "http"
            imagePaths.remove(0);
        }
        return imagePaths;
    }

    /**
     * Uploads one local image and passes the original path together with the returned URL, so the
     * caller can swap the local reference for the remote one. Both callbacks may be null. On
     * failure the callback receives the update-post error string id, not the server error.
     */
    public void uploadLocalImage(final String path,
                                 final Callback2<String, String> onSuccess,
                                 final Callback1<Integer> onError) {
        final File file = new File(path);

        // The MIME type is guessed from the file's URI.
        String mime = AndroidUtils.getMimeType(Uri.fromFile(file));
        if (TextUtils.isEmpty(mime)) {
            // Just an failover to mime type
            mime = "image/jpeg";
        }

        UploadFile uploadFile = new UploadFile(mime, path);
        DailyCommonModuleServiceImpl.getInstance().getDailyService().uploadImage(uploadFile, new RestCallback<ImageUploadResponse>() {
            @Override
            public void failure(RestError error) {
                if (onError != null) {
                    onError.callback(R.string.failed_update_post);
                }
            }

            @Override
            public void success(ImageUploadResponse imageUploadResponse, Response response) {
                if (onSuccess != null) {
                    onSuccess.callback(path, imageUploadResponse.getUrl());
                }
            }
        });
    }

    /**
     * Sends the edited markup for the comment whose id was given to setData. On success the
     * server's comment id is passed on; on failure a fixed error string id is passed. Either
     * callback may be null.
     */
    public void updateComment(final String embeddedHtml,
                              final Callback1<String> onSuccess,
                              final Callback1<Integer> onError) {
        DailyCommonModuleServiceImpl.getInstance().getDailyService().updateComment(mEditContentId, embeddedHtml, new RestCallback<Comment>() {
            @Override
            public void failure(RestError error) {
                if (onError != null) {
                    onError.callback(R.string.failed_update_comment);
                }
            }

            @Override
            public void success(Comment comment, Response response) {
                if (onSuccess != null) {
                    onSuccess.callback(comment.getId());
                }
            }
        });
    }

    /**
     * Turns each user into a "people/" plus id string, keeping the input order. An empty list
     * gives an empty list.
     */
    public List<String> extractParticipants(List<Followable> participants) {
        List<String> stringParticipants = new ArrayList<String>();
        for (Followable participant : participants) {
            stringParticipants.add("people/" + participant.getId());
        }
        return stringParticipants;
    }

    /**
     * For a reply to a direct message, builds a comment event on the parent id, with the mention
     * flag set when any mention ids are stored. In that case the users, subject and length
     * arguments are not used and no analytics event is sent. Otherwise it builds a new-message
     * event for the selected users. The event is only returned, not dispatched.
     */
    public AppContextEvent postDirectMessage(List<Followable> usersSelected,
                                             String subject,
                                             String message,
                                             int messageLength) {
        AppContextEvent event;
        if (isDirectMessageReply()) {
            event = new PostCommentEvent(
                mParentId,
                true,
                message,
                null != userMentionIds && !userMentionIds.isEmpty(),
                EntityType.N_COMMENT_DIRECT_MESSAGE,
                EntityType.N_COMMENT_DIRECT_MESSAGE,
                null
            );
        } else {
            List<String> userList = CreateContentJiveNScreenViewModel.this.extractParticipants(usersSelected);
            event = new CreateDirectMessageEvent(subject, message, userList);

            // Analytics are skipped for video, image and file types. In create mode the edit id is
            // null, so a create event is sent. For example, 2 mentions, a 340-character message
            // and null tags give params of the type, 2, 340 and 0.
            if (mCreateContentType != EntityType.N_POST_VIDEO &&
                mCreateContentType != EntityType.N_POST_IMAGE &&
                mCreateContentType != EntityType.N_POST_FILE) {
                int mentionsCount = getMentionsCount();
                int tagsCount = (mSelectedTags == null) ? 0 : mSelectedTags.length;
                sendCreateContentAnalyticsEvent(mEditContentId == null,
                    new ContentAnalyticsParams(
                        mCreateContentType,
                        mentionsCount,
                        messageLength,
                        tagsCount
                    ));
            }
        }
        return event;
    }

    /**
     * Extracts the inner markup of a rendered body. If the marker text "jive-rendered-content"
     * appears, the slice runs from the first "<" after the marker up to the start of the last
     * "</div>". For example, <div class="jive-rendered-content"><p>hi</p></div> gives <p>hi</p>.
     */
    public String cleanBody(String body) {
        int substringDivStart = body.indexOf("jive-rendered-content");
        int substringStart = -1;
        int substringEnd = -1;
        if (substringDivStart >= 0) {
            substringStart = body.indexOf("<", substringDivStart);
            String endToken = "</div>";
            // lastIndexOf takes the outermost closing div, so any divs nested inside the content
            // are kept.
            substringEnd = body.lastIndexOf(endToken);
        }

        // This fallback strips the tags only when the body is wrapped exactly in <body>...</body>,
        // so <body>abc</body> gives abc. Otherwise the body is kept whole.
        if (substringStart == -1 || substringEnd == -1) {
            // Fall back to the content between the surrounding body tags
            boolean wrapped = body.startsWith("<body>") && body.endsWith("</body>");
            substringStart = wrapped ? "<body>".length() : 0;
            substringEnd = wrapped ? body.length() - "</body>".length() : body.length();
        }

        if (substringStart != -1 && substringEnd != -1) {
            body = body.substring(substringStart, substringEnd);
        }
        return body;
    }

    /**
     * Returns the support library's granted or denied code, using the context passed in rather
     * than the stored one.
     */
    public int checkPermission(String permission, Context context) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Sends a create event when isCreateScreen is true and an edit event otherwise, with the same
     * params in both cases.
     */
    private void sendCreateContentAnalyticsEvent(final boolean isCreateScreen,
        final ContentAnalyticsParams contentAnalyticsParams) {
        if (isCreateScreen) {
            DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new CreateContentAnalyticsEvent(contentAnalyticsParams));
        } else {
            DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new EditContentAnalyticsEvent(contentAnalyticsParams));
        }
    }
}
