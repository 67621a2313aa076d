/*
 * A screen for writing a new post, comment or direct message, or for editing an existing one,
 * around a WebView rich-text editor. setData must run before onCreate, because every init step in
 * onCreate reads the view model that setData creates from the launch arguments. Picking media
 * hands off to other activities through startActivityForResult, and onActivityResult routes each
 * result by request code: 1300 crop, 1301 body image, 1302 video, 1303 cover photo, 1304 options.
 * publishContent validates the input and uploads local body images one at a time. It then either
 * posts an event on the app event bus and waits for the matching result event by UUID, or, for
 * posts, opens the options activity. The editor's JavaScript bridge reports the HTML and cursor
 * position so that typing '@' opens the mention search.
 */
package com.cytaza.android.daily.app.components.create;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.signature.StringSignature;
import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.AndroidUtilsWrapper;
import com.cytaza.android.common.ImageUtils;
import com.cytaza.android.common.ToolbarSearchHandler;
import com.cytaza.android.common.UriUtils;
import com.cytaza.android.common.VideoUtils;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.material.RobotoEditText;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.other.Callback;
import com.cytaza.android.common.other.Callback1;
import com.cytaza.android.common.other.Callback2;
import com.cytaza.android.common.widget.ImageCropActivity;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.DailyUtils;
import com.cytaza.android.daily.app.components.create.adapters.StatusUpdatedAttachedImagesRecyclerAdapter;
import com.cytaza.android.daily.app.components.create.behaviors.CreateContentEditorBehavior;
import com.cytaza.android.daily.app.components.create.behaviors.CreateContentImagesBehavior;
import com.cytaza.android.daily.app.components.create.behaviors.CreateContentScreenGestureDetectorListener;
import com.cytaza.android.daily.app.components.create.viewmodels.CreateContentJiveNScreenViewModel;
import com.cytaza.android.daily.app.components.create.widget.JiveNRichEditor;
import com.cytaza.android.daily.app.components.news.widget.ContactAutoCompleteLayout;
import com.cytaza.android.daily.app.image.SmartImageView;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.diagnostics.events.CommentCreatedAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.CommentEditedAnalyticsEvent;
import com.cytaza.android.daily.common.events.CreateDirectMessageResultEvent;
import com.cytaza.android.daily.common.events.CreatePostOpenPhotoSourceSelectEvent;
import com.cytaza.android.daily.common.events.MentionEvent;
import com.cytaza.android.daily.common.events.OpenDirectMessageEvent;
import com.cytaza.android.daily.common.events.OpenPostViewEvent;
import com.cytaza.android.daily.common.events.PostCommentEvent;
import com.cytaza.android.daily.common.events.PostCommentResultEvent;
import com.cytaza.android.daily.common.events.PublishNewOrEditPostResultEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.app.DailyMentionable;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostDirectMessage;
import com.cytaza.android.daily.common.services.entities.jiveW.Embedded;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.User;
import com.wasabeef.richeditor.RichEditor;

import retrofit.client.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Implements OnRunSearchListener so the toolbar search handler can pass typed search text to
 * runSearch. The onEventMainThread overloads handle the result events that answer the events this
 * screen posts.
 */
public class CreateContentJiveNScreen extends ViewScreen implements ToolbarSearchHandler.OnRunSearchListener, AppContextEventSubscriber {
    private static final Logger log = LoggerManager.getLogger(CreateContentJiveNScreen.class);
    /**
     * The views below are assigned by the view binder during onCreate. The setters at the end of
     * the class can replace several of them afterwards.
     */
    @Bind(R.id.top_layout)
    public CoordinatorLayout mTopLayout;
    @Bind(R.id.subject_wrapper)
    public View mSubjectLayout;
    @Bind(R.id.create_content_subject_container)
    public LinearLayout mSubjectContainer;
    @Bind(R.id.editorHeader)
    public LinearLayout mEditorHeader;
    @Bind(R.id.subject)
    public RobotoEditText mSubject;
    @Bind(R.id.status_update_images_recycler)
    public RecyclerView mAttachedImagesRecyclerView;
    @Bind(R.id.dm_participants)
    public ContactAutoCompleteLayout mDmParticipants;
    @Bind(R.id.video_frame_container)
    public FrameLayout mVideoFrameContainer;
    @Bind(R.id.image_frame_container)
    public FrameLayout mImageFrameContainer;
    @Bind(R.id.video_options_layout)
    public LinearLayout mVideoLayoutContainer;
    @Bind(R.id.video_options_take_a_video)
    public LinearLayout mVideoTakeVideoLayout;
    @Bind(R.id.video_options_embed_from_url)
    public LinearLayout mVideoEmbedFromUrlLayout;
    @Bind(R.id.video_added_layout)
    public FrameLayout mVideoAddedLayout;
    @Bind(R.id.change_image_layout)
    public LinearLayout mChangeImageLayout;
    @Bind(R.id.video_change_source)
    public RobotoTextView mVideoChangeSource;
    @Bind(R.id.image_change_source)
    public RobotoTextView mImageChangeSource;
    @Bind(R.id.video_selected_background)
    public SmartImageView mVideoSelectedBackground;
    @Bind(R.id.selected_image)
    public ImageView mSelectedImage;
    @Bind(R.id.editor)
    protected JiveNRichEditor mEditor;
    @Bind(R.id.edit_post_rte_tools)
    CreateContentToolbar mCreateContentToolbar;
    @Bind(R.id.edit_post_mention_screen)
    CreateMentionView mCreateMentionView;

    /**
     * Obtained in onCreate; showKeyboard and hideKeyboard both depend on it.
     */
    private InputMethodManager mInputMethodManager;
    /**
     * Created only once the options menu exists, in onOptionsMenuCreated.
     */
    private ToolbarSearchHandler mSearchHandler;
    /**
     * Supplied by setData, or replaced through its setter. initTitle, initSubject and
     * checkDirectMessage read strings, integers and a preference through it, so it must be set
     * before those run.
     */
    private AndroidUtilsWrapper androidUtilsWrapper;

    /**
     * Volatile because notifyReady in the JavaScript bridge writes it off the UI thread, while
     * insertImage's retry loop reads it on the main looper.
     */
    volatile boolean mEditorReady = false;

    /**
     * These three stay null until onOptionsMenuCreated runs. setEnableSendMenu guards against
     * that; onOptionsItemSelected assumes the menu already exists.
     */
    private MenuItem mSend;
    private MenuItem mSearch;
    private Menu mMenu;

    /**
     * Built once in initProgressDialogs. It is shown while a comment update or an event-bus
     * publish is pending, and dismissed in onUpdateSuccess, onUpdateFailure and
     * onContentPublished.
     */
    private ProgressDialog mCreatingOrEditingContentProgressDialog;
    /**
     * Set by content type in initCropAspectRatio.
     */
    private Point cropAspectRatio;
    /**
     * Created only for status updates in initStatusUpdateState. insertImage and doPublishContent
     * touch it only in the N_POST_UPDATE case.
     */
    private StatusUpdatedAttachedImagesRecyclerAdapter mAttachedImagesAdapter;
    /**
     * Non-null only while a margin animation is queued or running. animateEditorScrollToTop uses
     * this to avoid starting a second one, and the end listener clears it.
     */
    private ValueAnimator editorMarginValueAnimator;
    /**
     * The error snackbar currently on screen, if any. onInterceptTouchEvent dismisses it on any
     * touch.
     */
    private Snackbar mErrorSnackbar;

    /**
     * Holds the screen's data: content type, edit target, media paths, tags, destination and
     * mention ids. setData replaces it with a new instance each time it is called.
     */
    CreateContentJiveNScreenViewModel viewModel;

    public CreateContentJiveNScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CreateContentJiveNScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreateContentJiveNScreen(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before binding, so that every required view id can be
        // found.
        setContentView(R.layout.screen_create_content_jive_n);

        ButterKnife.bind(this);

        mInputMethodManager = (InputMethodManager) this.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

        // The order matters. initState runs after initEditor and initToolbar so that the
        // type-specific setups can overwrite the editor focus listener and toolbar buttons those
        // steps install; for example, direct messages turn off all editor buttons. Every step here
        // reads viewModel.
        initBehaviors();
        initSubject();
        initEditor();
        initMentions();
        initToolbar();
        initProgressDialogs();
        initState();
        initCropAspectRatio();
        setHint();
    }

    private void initBehaviors() {
        // One GestureDetector is shared by both behaviors, so a gesture that starts on the editor
        // or on the image list reaches the same listener. That listener is given the header, the
        // editor and the list.
        GestureDetector gestureDetector = new GestureDetector(this.getContext(), new CreateContentScreenGestureDetectorListener(mEditorHeader, mEditor, mAttachedImagesRecyclerView));
        ((CoordinatorLayout.LayoutParams) mEditor.getLayoutParams())
                .setBehavior(new CreateContentEditorBehavior(this.getContext(), gestureDetector));
        ((CoordinatorLayout.LayoutParams) mAttachedImagesRecyclerView.getLayoutParams())
                .setBehavior(new CreateContentImagesBehavior(this.getContext(), gestureDetector));
    }

    private void initMentions() {
        // Runs after every layout pass, so the mention panel follows the visible window size, for
        // example when the soft keyboard opens or closes.
        mTopLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Reused across callbacks so that a layout pass does not allocate a new Rect.
            Rect visibleFrame = new Rect();

            @Override
            public void onGlobalLayout() {
                mTopLayout.getWindowVisibleDisplayFrame(visibleFrame);
                int screenHeight = visibleFrame.bottom - visibleFrame.top;

                // Half the visible height. For example, a visible frame from top 0 to bottom 1200
                // gives a minimum panel height of 600.
                screenHeight /= 2;

                // Setting the minimum height requests a new layout. Setting it only when the value
                // changes keeps this listener from scheduling endless layout passes.
                if (mCreateMentionView.getMinimumHeight() != screenHeight) {
                    mCreateMentionView.setMinimumHeight(screenHeight);
                }
            }
        });
    }

    public void setData(String editContentId, EntityType createContentType, String threadId, EntityType threadType,
                        String threadMentionId, final String sharedBody, String entityBody, String channelId,
                        String channelName, File defaultVideo, String mimeTypeDefault, String embeddedUrl,
                        String[] userMentionIds, String[] tagDefaults, String titleDefault,
                        boolean visibilityDefault, Uri sharedImageUri) {
        // Uses a default AndroidUtilsWrapper; the other overload accepts one so a substitute can
        // be supplied.
        setData(editContentId, createContentType, threadId, threadType, threadMentionId, sharedBody, entityBody,
                channelId, channelName, defaultVideo, mimeTypeDefault, embeddedUrl, userMentionIds,
                tagDefaults, titleDefault, visibilityDefault, sharedImageUri, new AndroidUtilsWrapper());
    }

    public void setData(String editContentId, EntityType createContentType, String threadId, EntityType threadType,
                        String threadMentionId, final String sharedBody, String entityBody, String channelId,
                        String channelName, File defaultVideo, String mimeTypeDefault, String embeddedUrl,
                        String[] userMentionIds, String[] tagDefaults, String titleDefault,
                        boolean visibilityDefault, Uri sharedImageUri, AndroidUtilsWrapper androidUtilsWrapper) {
        this.androidUtilsWrapper = androidUtilsWrapper;
        // Each call builds a fresh view model from the application context, so state gathered by
        // an earlier instance is not carried over.
        viewModel = new CreateContentJiveNScreenViewModel(getContext().getApplicationContext());

        viewModel.setData(editContentId, createContentType, threadId, threadType, threadMentionId, sharedBody,
                entityBody, channelId, channelName, defaultVideo, mimeTypeDefault, embeddedUrl, userMentionIds,
                tagDefaults, titleDefault, visibilityDefault, sharedImageUri);
        // The title comes from the view model, which is why this step runs here and not in
        // onCreate.
        initTitle();
    }

    @Override
    public void runSearch(String searchText) {
        // Called both by the toolbar search handler and by the editor bridge's onData, which
        // passes the text from '@' up to the cursor.
        mCreateMentionView.setSearch(searchText);
    }

    @Override
    protected boolean onBackPressed() {
        // Deletes the cached media files made by VideoUtils and ImageUtils before leaving the
        // screen.
        VideoUtils.cleanCachedVideo();
        ImageUtils.cleanCachedImages();
        return super.onBackPressed();
    }

    @Override
    protected void onDestroy() {

    }

    private void showKeyboard() {
        // Called when an image is inserted, so the user can keep typing.
        mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    private void hideKeyboard() {
        // Uses the editor's window token; any view in this window would serve to close the
        // keyboard.
        mInputMethodManager.hideSoftInputFromWindow(mEditor.getWindowToken(), 0);
    }

    @Override
    public void onOptionsMenuCreated(Menu menu) {
        mMenu = menu;
        mSend = mMenu.findItem(R.id.send_icon);
        // SRC_ATOP paints the icon opaque white while keeping its own alpha shape.
        mSend.getIcon().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
        mSearch = mMenu.findItem(R.id.toolbar_action_search);
        // Passing this as the listener routes the search text typed into the toolbar to runSearch.
        mSearchHandler = new ToolbarSearchHandler(mMenu, this.getActivity(), this);
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onHide() {

    }

    @Override
    protected boolean onOptionsItemSelected(MenuItem item) {
        // Send starts publishing. Home closes the mention list instead of leaving the screen, but
        // only while the search item is visible, which signals that mention search is active.
        if (item.getItemId() == R.id.send_icon) {
            publishContent();
            return true;
        } else if (item.getItemId() == android.R.id.home && mSearch.isVisible()) {
            hideCreateMention();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setEnableSendMenu(boolean enable) {
        // The send item does not exist until onOptionsMenuCreated runs.
        if (mSend != null) {
            mSend.setEnabled(enable);
        }
    }

    private void setMenuItemsEnabled(boolean enable) {
        // Used to lock every menu item while a direct message is being sent, and to unlock them
        // once a result arrives.
        Menu menu = getMenu();
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setEnabled(enable);
            }
        }
    }

    private void initTitle() {
        int resource = viewModel.getScreenTitleResourceId();
        // A resource id of zero or below means the content type has no title, and the title is set
        // to an empty string.
        setTitle(resource > 0 ? androidUtilsWrapper.getString(resource) :  "");
    }

    /**
     * New content and comments: a direct-message reply hides the subject. Other new posts show it
     * with the subject they were started with (an asked question, say),
     * except status updates, where it is hidden. The hint is "optional" for direct messages and
     * "required" otherwise. Comments hide it. Editing a post shows the subject filled with the
     * stored one.
     */
    public void initSubject() {
        boolean isCreateContent = viewModel.isCreateContent();
        if (isCreateContent || viewModel.getCreateContentType().isComment()) {
            if (viewModel.getCreateContentType() == EntityType.N_COMMENT_DIRECT_MESSAGE && viewModel.isDirectMessageReply()) {
                mSubjectContainer.setVisibility(View.GONE);
            } else if (!viewModel.getCreateContentType().isComment()) {
                mSubjectContainer
                        .setVisibility(viewModel.getCreateContentType() == EntityType.N_POST_UPDATE ? View.GONE : View.VISIBLE);
                mSubject.setHint(viewModel.getCreateContentType() == EntityType.N_COMMENT_DIRECT_MESSAGE
                        ? R.string.optional
                        : R.string.required);
                mSubject.setText(viewModel.getSubjectDefaultTxt());
                // Focus is not taken for status updates or for new image posts; for a new image
                // post, initPhotoState may open the image chooser straight away.
                if (!(viewModel.getCreateContentType() == EntityType.N_POST_UPDATE)
                        && !(viewModel.getCreateContentType() == EntityType.N_POST_IMAGE
                        && viewModel.isCreateContent())) {
                    mSubject.requestFocus();
                }
            } else {
                mSubjectContainer.setVisibility(View.GONE);
            }
        } else {
            mSubjectLayout.setVisibility(View.VISIBLE);
            mSubject.setHint(R.string.required);
            mSubject.setText(viewModel.getEditPost().getSubject());
        }

        // This checks mSubjectContainer, which the edit branch above leaves unchanged. When
        // editing, the limit is linked only if the layout shows the container to begin with.
        if (mSubjectContainer.getVisibility() == View.VISIBLE) {
            mCreateContentToolbar.linkCharLimit(mSubject,
                        androidUtilsWrapper.getInteger(R.integer.max_chars_post_subject));
        }

        // A preference flag read with a false default; it decides how DailyUtils.enableCopyPaste
        // configures the subject field.
        boolean hipaaEnabled = androidUtilsWrapper
                .getSharedPreferencesBooleanValue("HIPPA_encryption_enabled_key", false);
        DailyUtils.enableCopyPaste(mSubject, hipaaEnabled);
    }

    private void initEditor() {
        String sharedBody = viewModel.getSharedContent();
        mEditor.setBackgroundColor(Color.TRANSPARENT);
        // Shared text takes priority. The stored entity body is used only when no shared body was
        // passed.
        mEditor.setHtml(TextUtils.isEmpty(sharedBody) ? viewModel.getEntityBody() : sharedBody);

        mEditor.attachToolbar(mCreateContentToolbar);
        mEditor.setOnDecorationChangeListener(mOnDecorationStateListener);
        mEditor.setJavascriptInterface(mJavascriptInterface);
        // While the editor has focus, the text and list buttons are shown; the insert buttons stay
        // off whether or not it is focused.
        mEditor.setOnFocusChangeListener(generateEditorFocusChange(true, true, false));

        // Set editor buttons.
        mCreateContentToolbar.showEditorsButtons(false, false, true);
    }

    private void initProgressDialogs() {
        EntityType createContentType = viewModel.getCreateContentType();
        boolean isCreateContent = viewModel.isCreateContent();

        mCreatingOrEditingContentProgressDialog = new ProgressDialog(this.getContext());
        // Comments read "reply" when the type is N_MESSAGE or the view model marks a reply, and
        // "comment" otherwise. All other types use the type's friendly name. The result fills the
        // create or edit template; for example, editing a discussion formats the edit template
        // with the discussion type's name.
        String messageContent = createContentType.isComment()
                ? (createContentType == EntityType.N_MESSAGE || viewModel.isReply())
                ? AndroidUtils.getString(R.string.create_content_progress_dialog_content_reply)
                : AndroidUtils.getString(R.string.create_content_progress_dialog_content_comment)
                : createContentType.mFriendlyName;
        mCreatingOrEditingContentProgressDialog
                .setMessage(String.format(AndroidUtils.getString(
                        isCreateContent ? R.string.create_content_progress_dialog_content :
                                R.string.edit_content_progress_dialog_content),
                        messageContent));
    }

    private void initToolbar() {
        mCreateContentToolbar.attachEditor(mEditor);

        final CreateContentJiveNScreen screen = this;

        // The chain runs 1301 → handleSelectPictureRequest → crop with 1300 → handleCropRequest →
        // insertImage.
        mCreateContentToolbar.setOnInsertImage(view -> {
            Intent intent = ImageUtils.getPickImageChooserIntent();
            screen.getActivity().startActivityForResult(intent, 1301);
        });

        mCreateContentToolbar.setOnInsertLink(view -> {
            mEditor.insertLink(screen.getActivity());
        });
    }

    private void initState() {
        // Types without a case here, such as blogs and comments, keep the setup from initEditor
        // and initToolbar.
        switch (viewModel.getCreateContentType()) {
            case N_POST_UPDATE:
                initStatusUpdateState();
                break;
            case N_POST_DISCUSSION:
                initDiscussionState();
                break;
            case N_POST_IMAGE:
                initPhotoState();
                break;
            case N_POST_VIDEO:
                initVideoState();
                break;
            case N_COMMENT_DIRECT_MESSAGE:
                initDirectMessageState();
                break;
            default:
                break;
        }
    }

    private void initStatusUpdateState() {
        mCreateContentToolbar.showEditorsButtons(true, true, true);
        // Status updates limit the body length. verifyNeededFields checks the same integer
        // resource against the body's plain text.
        mCreateContentToolbar
                .linkCharLimit(mEditor, AndroidUtils.getInteger(R.integer.max_chars_status_update_body));

        // The adapter must exist before insertImage or doPublishContent runs for a status update,
        // since both use it directly.
        mAttachedImagesRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        mAttachedImagesAdapter = new StatusUpdatedAttachedImagesRecyclerAdapter();
        mAttachedImagesRecyclerView.setAdapter(mAttachedImagesAdapter);
    }

    private View.OnFocusChangeListener generateEditorFocusChange(boolean textEditorActive, boolean listEditorActive,
                                                                 boolean insertEditorActive) {
        // The text and list buttons show only while the editor has focus and their flag is set;
        // the insert flag is applied unchanged. For example, with (true, false, false), gaining
        // focus gives (true, false, false) and losing it gives (false, false, false).
        return (view, hasFocus) -> mCreateContentToolbar.showEditorsButtons(
                hasFocus && textEditorActive,
                hasFocus && listEditorActive,
                insertEditorActive);
    }

    private void initDirectMessageState() {
        mCreateContentToolbar.showEditorsButtons(false, false, false);
        mEditor.setOnFocusChangeListener(generateEditorFocusChange(true, true, false));

        // A null parent type means a new conversation rather than a reply, so the participant
        // picker is shown and focused.
        if (viewModel.getParentContentType() == null) {
            mDmParticipants.setVisibility(View.VISIBLE);
            mDmParticipants.requestFocus();
        }
    }

    private void initVideoState() {
        mCreateContentToolbar.hideCamera();

        mEditor.setOnFocusChangeListener(generateEditorFocusChange(true, false, false));

        mVideoFrameContainer.setVisibility(View.VISIBLE);
        // When editing, the video itself cannot be replaced: the source options are hidden, and
        // the stored cover is shown without a "change source" control.
        if (!viewModel.isCreateContent()) {
            mVideoLayoutContainer.setVisibility(View.GONE);
            if (viewModel.getEditPost().getCover().getUrl() != null) {
                mVideoAddedLayout.setVisibility(View.VISIBLE);
                mVideoSelectedBackground.setVisibility(View.VISIBLE);
                mVideoChangeSource.setVisibility(View.GONE);
                // Skipping the memory cache keeps a previously cached bitmap for the same cover
                // URL from being shown.
                DailyCommonModuleServiceImpl.getInstance().getImageHandler()
                    .loadBitmap(viewModel.getEditPost().getCover().getUrl())
                    .skipMemoryCache(true).centerCrop()
                    .into(mVideoSelectedBackground);
            }
        } else {
            // A default file is used only if it is present on disk. Its path and MIME type
            // ("video/mp4" when none was given) are stored so that verifyDataByContentType passes
            // without a new pick.
            if (viewModel.getFileDefault() != null && viewModel.getFileDefault().exists()) {
                viewModel.setVideoPath(viewModel.getFileDefault().getAbsolutePath());
                String mimeType = viewModel.getMimeTypeDefault();
                viewModel.setContentMimeType(TextUtils.isEmpty(mimeType) ? "video/mp4" : mimeType);
                mVideoLayoutContainer.setVisibility(View.VISIBLE);
                mVideoAddedLayout.setVisibility(View.VISIBLE);

                mVideoSelectedBackground.setVisibility(View.VISIBLE);
                mVideoChangeSource.setVisibility(View.VISIBLE);

                // Setting a preview image
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(viewModel.getVideoPath(),
                        MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                // createVideoThumbnail can return null when no frame can be decoded; in that case
                // the preview is left unchanged.
                if (bitmap != null) {
                    // Create Drawable from Bitmap and set to preview.
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    mVideoSelectedBackground.setImageDrawable(drawable);
                }
            }

            final CreateContentJiveNScreen screen = this;

            // Fades the chosen video out over 200 ms, hides it and clears the preview, then fades
            // the source options in over 200 ms. Only then are the video path and output URI
            // cleared, so publishing is blocked until a new source is picked.
            mVideoChangeSource.setOnClickListener(v -> {
                AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
                fadeOutAnimation.setDuration(200);

                mVideoAddedLayout.startAnimation(fadeOutAnimation);

                fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mVideoAddedLayout.setVisibility(View.GONE);
                        mVideoSelectedBackground.setImageResource(0);

                        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                        fadeInAnimation.setDuration(200);

                        mVideoLayoutContainer.startAnimation(fadeInAnimation);
                        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mVideoLayoutContainer.setVisibility(View.VISIBLE);
                                screen.viewModel.setVideoPath(null);
                                screen.viewModel.setVideoOutputUri(null);
                            }
                        });
                    }
                });
            });

            // The dialog buttons get a null listener here, and their real handlers are set on the
            // buttons after show(). Replacing a button's own click listener stops AlertDialog from
            // closing the dialog automatically, so an invalid URL keeps the dialog open.
            final AlertDialog.OnClickListener dummyDialogListener = null;
            mVideoTakeVideoLayout.setOnClickListener(v -> {
                hideKeyboard();
                // Without read permission, the chooser opens only after the permission is granted,
                // through the callback passed to requestReadPermission.
                if (viewModel.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getContext()) != PackageManager.PERMISSION_GRANTED) {
                    requestReadPermission(this::showVideoSources);
                } else {
                    showVideoSources();
                }
            });

            mVideoEmbedFromUrlLayout.setOnClickListener(v -> {
                hideKeyboard();

                final View inflatedView = this.getActivity().getLayoutInflater()
                        .inflate(R.layout.video_embed_from_url_dialog, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                builder.setPositiveButton(AndroidUtils.getString(R.string.create_content_video_embed_from_url_dialog_add_video),
                        dummyDialogListener);
                builder.setNegativeButton(AndroidUtils.getString(R.string.create_content_video_embed_from_url_dialog_cancel),
                        dummyDialogListener);
                builder.setIcon(AndroidUtils.getDrawable(R.drawable.ic_url));
                builder.setTitle(AndroidUtils.getString(R.string.create_content_video_enter_video_url));
                builder.setView(inflatedView);

                final AlertDialog urlDialog = builder.create();
                // Window features must be requested before the dialog's content is installed,
                // which happens on show().
                urlDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                urlDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_url);
                urlDialog.show();

                // getButton returns the buttons only after show(), which is why they are wired up
                // at this point.
                Button urlAddVideoButton = urlDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                urlAddVideoButton.setOnClickListener(view1 -> {
                    RobotoEditText editText = (RobotoEditText) inflatedView.findViewById(R.id.dialog_embedded_url);
                    String embeddedUrl = editText.getText().toString().trim();
                    // The URL is trimmed first, so input of only spaces counts as empty. The whole
                    // string must match Patterns.WEB_URL, not just part of it.
                    if (embeddedUrl.isEmpty()) {
                        Toast.makeText(getContext(), R.string.create_content_video_embed_from_url_dialog_empty_url,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!Patterns.WEB_URL.matcher(embeddedUrl).matches()) {
                        Toast.makeText(getContext(), R.string.create_content_video_embed_from_url_dialog_invalid_url,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    hideKeyboard();
                    // The URL is stored before the thumbnail lookup, so it stays set, and
                    // satisfies verifyDataByContentType, even when the lookup fails or is turned
                    // off.
                    viewModel.setVideoEmbeddedUrl(embeddedUrl);
                    if (CommonModuleImpl.getInstance().getIdentity().isThirdPartyFunctionality()) {
                        DailyCommonModuleServiceImpl.getInstance().getDailyService()
                                .getEmbeddedLink(embeddedUrl, new RestCallback<Embedded>() {
                                    @Override
                                    public void failure(RestError restError) {
                                        Toast.makeText(getContext(),
                                                R.string.create_post_upload_video_load_embedded_thumbnail_failure,
                                                Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void success(Embedded embedded, Response response) {
                                        // The preview is shown and the dialog closed only when the
                                        // response has a thumbnail URL and its type is "video".
                                        // Any other outcome shows a toast and leaves the dialog
                                        // open.
                                        if (embedded != null && embedded.getMetaData() != null &&
                                                embedded.getMetaData().getThumbnailUrl() != null) {
                                            if ("video".equals(embedded.getMetaData().getType())) {
                                                mVideoSelectedBackground.loadImage(embedded.getMetaData().getThumbnailUrl(), ImageSpecs.COVER_PHOTO_FULL);
                                                mVideoLayoutContainer.setVisibility(View.GONE);
                                                mVideoAddedLayout.setVisibility(View.VISIBLE);
                                                urlDialog.dismiss();
                                            } else {
                                                Toast.makeText(getContext(),
                                                        R.string.create_post_upload_video_load_embedded_url_not_video,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(getContext(),
                                                    R.string.create_post_upload_video_load_embedded_url_not_video,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                    } else {
                        makeIndefiniteErrorToast(AndroidUtils.getString(R.string.third_party_integrations_disabled),
                                AndroidUtils.getInteger(R.integer.snackbar_error_duration));
                    }
                });

                Button urlCancelButton = urlDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                urlCancelButton.setOnClickListener(view1 -> urlDialog.dismiss());
            });
        }
    }

    private void showVideoSources() {
        // The camera output URI is stored before launching, because handleVideoRequest reads it
        // back when the result comes from the camera.
        viewModel.setVideoOutputUri(VideoUtils.getCaptureVideoOutputUri());
        Intent intent = VideoUtils.getPickVideoChooserIntent(getActivity(), viewModel.getVideoOutputUri());
        getActivity().startActivityForResult(intent, 1302);
    }

    private void initPhotoState() {
        mImageFrameContainer.setVisibility(View.VISIBLE);

        NPost nPost = viewModel.getEditPost();
        if (nPost != null) {
            // When editing, the cover URL becomes the image path and its MIME type is kept, so
            // publishing passes verifyDataByContentType without a new pick.
            if (nPost.getCover().getUrl() != null) {
                mSelectedImage.setVisibility(View.VISIBLE);
                viewModel.setContentMimeType(nPost.getCover().getMimeType());

                mSelectedImage.setVisibility(View.VISIBLE);
                viewModel.setImagePath(nPost.getCover().getUrl());
                mChangeImageLayout.setVisibility(View.VISIBLE);
                // A signature made from the current time gives the load a new cache key each time,
                // forcing a fresh fetch even if the URL has not changed.
                DailyCommonModuleServiceImpl.getInstance().getImageHandler()
                    .loadBitmap(viewModel.getImagePath())
                    .skipMemoryCache(true).centerCrop()
                    .signature(new StringSignature(System.currentTimeMillis() + ""))
                    .into(mSelectedImage);
            }
        }
        final CreateContentJiveNScreen screen = this;
        // For new posts, tapping the frame opens the chooser only while no image has been chosen
        // yet.
        if (nPost == null) {
            mImageFrameContainer.setOnClickListener(v -> {
                if (TextUtils.isEmpty(screen.viewModel.getImagePath())) {
                    startImageChooser();
                }
            });
        }

        mImageChangeSource.setOnClickListener(v -> startImageChooser());

        // Shared text or a shared URI is handled from the activity's launch intent. Otherwise a
        // new image post opens the chooser at once, while an edit shows the stored cover.
        if (!TextUtils.isEmpty(viewModel.getSharedContent()) || viewModel.getSharedUri() != null) {
            handlePhotoRequest(getActivity().getIntent(), false);
        } else if (nPost == null) {
            startImageChooser();
        }
    }

    /**
     * Clear Content and start the Image Picker
     */
    private void startImageChooser() {
        // Clearing the shared content makes later photo handling treat the picked image as the
        // source. It also stops handlePhotoRequest from naming the subject because of the shared
        // text.
        viewModel.setSharedContent(null);
        hideKeyboard();
        Intent intent = ImageUtils.getPickImageChooserIntent();
        getActivity().startActivityForResult(intent, 1303);
    }

    private void initDiscussionState() {
        // A URI shared into a discussion goes straight to cropping, and the crop result is
        // inserted into the body.
        if (viewModel.getSharedUri() != null) {
            requestImageCrop(viewModel.getSharedUri().toString());
        }
    }

    private void initCropAspectRatio() {
        switch (viewModel.getCreateContentType()) {
            case N_POST_UPDATE:
                // Status updates use a 5:3 crop ratio; all other types use a square ratio.
                cropAspectRatio = new Point(5, 3);
                break;
            default:
                cropAspectRatio = new Point(10, 10);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results are routed. Any other code is logged as a warning.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1300:
                    handleCropRequest(data);
                    break;
                case 1301:
                    handleSelectPictureRequest(data);
                    break;
                case 1303:
                    handlePhotoRequest(data, true);
                    break;
                case 1302:
                    handleVideoRequest(data);
                    break;
                case 1304:
                    handleOptionsRequest(data);
                    break;
                default:
                    log.warn("onActivityResult but no such request code {}", requestCode);
            }
        } else if (requestCode == 1304) {
            PostDestination postDestination = data.getParcelableExtra("data");
            viewModel.setPostDestination(postDestination);
            String[] tags = data.getStringArrayExtra("tags");
            viewModel.setSelectedTags(tags);
        }
    }

    private void handleSelectPictureRequest(Intent data) {
        // Without permission, the image path is cleared and this method runs again with the same
        // data once the permission is granted.
        if (viewModel.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getContext()) != PackageManager.PERMISSION_GRANTED) {
            viewModel.setImagePath(null);
            requestReadPermission(() -> handleSelectPictureRequest(data));
        } else {
            final Uri imageUri = ImageUtils.getPickImageResultUri(data);
            if (imageUri != null) {
                requestImageCrop(imageUri.toString());
            }
        }
    }

    private void requestImageCrop(String imageUri) {
        Point aspectRatio;
        // Status updates crop to 5:3 and everything else to a square; the crop result returns with
        // request code 1300.
        switch (viewModel.getCreateContentType()) {
            case N_POST_UPDATE:
                aspectRatio = new Point(5, 3);
                break;
            default:
                aspectRatio = new Point(10, 10);
        }

        Intent intent = ImageCropActivity.createIntentWithParams(imageUri, 256,
                aspectRatio.x, aspectRatio.y, false);
        getActivity().startActivityForResult(intent, 1300);
    }

    /**
     * Attach the image to a post
     */
    private void handleCropRequest(Intent data) {
        if (data != null) {
            // The crop activity returns the cropped file path under "path_key"; it is treated as a
            // local image.
            insertImage(data.getStringExtra("path_key"), true);
        }
    }

    private void insertImage(final String imageUri, final boolean isLocal) {
        // An empty URI inserts nothing.
        if (!TextUtils.isEmpty(imageUri)) {
            showKeyboard();
            // Local images for status updates are stacked in the image list. Every other case goes
            // into the HTML body.
            if (isLocal && viewModel.getCreateContentType() == EntityType.N_POST_UPDATE) {
                // Status update with stacked images.
                mAttachedImagesRecyclerView.setVisibility(View.VISIBLE);
                mAttachedImagesAdapter.addImage(imageUri);
            } else {
                // HTML body
                final Handler h = new Handler(Looper.getMainLooper());
                // The runnable runs once right away, then retries every 100 ms until the editor
                // reports ready. When count passes 6 it inserts anyway: it runs with count 0 to 7,
                // so the insert happens by about 700 ms at the latest. The handler uses the main
                // looper, so the editor is always touched on the UI thread.
                new Runnable() {
                    private int count = 0;
                    @Override
                    public void run() {
                        if (mEditorReady || count > 6) {
                            mEditor.insertImage(imageUri, "", isLocal);
                        } else {
                            count++;
                            h.postDelayed(this, 100);
                        }

                    }
                }.run();
            }
        }
    }

    private void handleOptionsRequest(Intent data) {
        // When the options activity returns a post id, the post view is opened and marked as an
        // edit if an edit post exists. The activity finishes either way.
        String newPostId = data.getStringExtra("postId");
        if (!TextUtils.isEmpty(newPostId)) {
            CommonModuleImpl.getInstance()
                    .getEventBus()
                    .postEvent(
                            new OpenPostViewEvent(
                                    newPostId,
                                    GlobalSource.GENERAL_CREATE,
                                    false,
                                    viewModel.getEditPost() != null));
        }
        getActivity().finish();
    }

    private void handleVideoRequest(Intent data) {
        Uri videoUri;
        // A camera result may carry no data URI, so the output URI stored by showVideoSources is
        // used instead; a missing intent gives a null URI.
        if (VideoUtils.isCamera(data)) {
            videoUri = viewModel.getVideoOutputUri();
        } else {
            videoUri = (data == null ? null : data.getData());
        }
        String videoPath = UriUtils.getPathFromUri(getActivity(), videoUri);
        viewModel.setVideoPath(videoPath);
        String mimeType = AndroidUtils.getMimeType(videoUri);
        // "video/mp4" is the fallback when no MIME type can be found for the URI.
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "video/mp4";
        }

        viewModel.setContentMimeType(mimeType);
        mVideoLayoutContainer.setVisibility(View.GONE);
        mVideoAddedLayout.setVisibility(View.VISIBLE);

        // Load thumbnail.
        Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        if (videoThumbnail != null) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), videoThumbnail);
            mVideoSelectedBackground.setImageDrawable(drawable);
        }
    }

    private void handlePhotoRequest(final Intent data, final boolean isImagePicked) {
        // A width of 0 means the frame has not been laid out yet, for example when called from
        // initPhotoState during onCreate. The call is re-posted to this view's queue until layout
        // has happened.
        if (mImageFrameContainer.getMeasuredWidth() == 0) {
            post(() -> handlePhotoRequest(data, isImagePicked));
            return;
        }

        Uri imageUri;
        // Source priority: a picked result; then shared text parsed as a URI, for image posts
        // only; then the shared URI; and finally whatever URI the intent holds.
        if (isImagePicked) {
            imageUri = ImageUtils.getPickImageResultUri(data);
        } else if (viewModel.getCreateContentType() == EntityType.N_POST_IMAGE && !TextUtils
                .isEmpty(viewModel.getSharedContent())) {
            imageUri = Uri.parse(viewModel.getSharedContent());
        } else if (viewModel.getSharedUri() != null) {
            imageUri = viewModel.getSharedUri();
        } else {
            imageUri = ImageUtils.getPickImageResultUri(data);
        }

        // If the path cannot be resolved, the failure is only logged, and the image path keeps its
        // earlier value.
        try {
            String imagePath = UriUtils.getPathFromUri(getActivity(), imageUri);
            viewModel.setImagePath(imagePath);
        } catch (RuntimeException e) {
            log.warn("Failed to get file path for " + imageUri, e);
        }

        String imageName;
        // Without a file path, the image is copied into the cache and the copy's path is used.
        // With a path but no read permission, the path is cleared and the whole request runs again
        // once the permission is granted.
        if (viewModel.getImagePath() == null) {
            // Get image name.
            imageName = ImageUtils.getImageName(getActivity(), imageUri);
            // Copy image to cache.
            String tempImagePath = ImageUtils.copyImageToCache(getActivity(), imageUri);
            viewModel.setImagePath(tempImagePath);
        } else if (viewModel.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getContext()) != PackageManager.PERMISSION_GRANTED) {
            viewModel.setImagePath(null);
            requestReadPermission(() -> handlePhotoRequest(data, isImagePicked));
            return;
        } else {
            imageName = new File(viewModel.getImagePath()).getName();
        }

        if (viewModel.getImagePath() != null) {
            // The compressed copy keeps the original file name inside the compressed-image folder.
            // For example, a file named photo.png would become <folder>/photo.png, even though it
            // is written as JPEG.
            String compressedImagePath = ImageUtils.getCompressedImageFolder() + File.separator
                    + imageName;
            Uri compressedImageUri = Uri.fromFile(new File(compressedImagePath));
            String mimeType = AndroidUtils.getMimeType(imageUri);
            if (TextUtils.isEmpty(mimeType)) {
                // "image/jpg" is the fallback when no MIME type can be found for the URI.
                mimeType = "image/jpg";
            }

            viewModel.setContentMimeType(mimeType);
            mChangeImageLayout.setVisibility(View.VISIBLE);
            mSelectedImage.setVisibility(View.VISIBLE);

            if(viewModel.getCreateContentType() == EntityType.N_POST_BLOG && viewModel.getEditPost() == null) {
                mImageChangeSource.setText(R.string.change_banner_image);
            }
            if (viewModel.getCreateContentType() == EntityType.N_POST_IMAGE) {
                // Image posts take the file name as their subject, except for a camera capture
                // with no shared content or URI.
                if (!TextUtils.isEmpty(viewModel.getSharedContent()) || !ImageUtils.isCamera(data) || viewModel.getSharedUri() != null) {
                    mSubject.setText(imageName);
                }
            }

            // Resize image.
            Bitmap scaledBitmap = ImageUtils.scaleAndRotateImage(viewModel.getImagePath());
            // The scaled and rotated bitmap is written as JPEG at quality 100. Only when the write
            // succeeds do the path and URI switch to the compressed file; otherwise the original
            // image is kept.
            try (FileOutputStream out = new FileOutputStream(compressedImagePath)) {
                boolean bitmapSaved = scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                scaledBitmap.recycle();
                if (bitmapSaved) {
                    viewModel.setImagePath(compressedImagePath);
                    imageUri = compressedImageUri;
                }
            } catch (IOException e) {
                log.error("Bitmap compression failed for " + imageUri, e);
            }

            // The old bitmap is cleared before the new one loads. The time-based signature makes
            // the load bypass the cache, so a new file with the same name is still reloaded.
            mSelectedImage.setImageBitmap(null);
            DailyCommonModuleServiceImpl.getInstance().getImageHandler().load(imageUri).skipMemoryCache(true).centerCrop()
                .signature(new StringSignature(System.currentTimeMillis() + ""))
                .into(mSelectedImage);
        } else {
            log.error("Failed to acquire image from " + imageUri);
        }
    }

    private boolean verifyDataByContentType() {
        switch (viewModel.getCreateContentType()) {
            // Image posts need an image path. Video posts need a file path, an embedded URL, or an
            // edit target. Direct messages need valid participants. Every other type passes.
            case N_POST_IMAGE:
                return !TextUtils.isEmpty(viewModel.getImagePath());
            case N_POST_VIDEO:
                return !TextUtils.isEmpty(viewModel.getVideoPath())
                        || !TextUtils.isEmpty(viewModel.getVideoEmbeddedUrl()) ||
                        viewModel.getEditPost() != null;
            case N_COMMENT_DIRECT_MESSAGE:
                return checkDirectMessage();
        }
        return true;
    }

    private boolean verifyNeededFields() {
        // An empty subject fails only when the view model requires one, but the length limit
        // applies even to an optional subject.
        if (viewModel.isSubjectNecessary() && TextUtils.isEmpty(mSubject.getText())) {
            mSubject.setError(AndroidUtils.getString(R.string.create_content_subject_emtpy));
            return false;
        }
        if (mSubject.getText().length() > AndroidUtils.getInteger(R.integer.max_chars_post_subject)) {
            mSubject.setError(AndroidUtils.getString(R.string.create_content_subject_too_long));
            return false;
        }
        // The body is reduced to trimmed plain text, so markup with no text counts as empty. For
        // example, "<b>Hi</b> " becomes "Hi", which has length 2 for the status update limit.
        String htmlBody = Html.fromHtml(mEditor.getHtml()).toString().trim();
        if (viewModel.isBodyNecessary() && TextUtils.isEmpty(htmlBody)) {
            Toast.makeText(
                    getContext(),
                    R.string.create_post_text_empty,
                    Toast.LENGTH_LONG).show();
            return false;
        } else if (viewModel.getCreateContentType() == EntityType.N_POST_UPDATE
                && htmlBody.length() > AndroidUtils.getInteger(R.integer.max_chars_status_update_body)) {
            Toast.makeText(
                    getContext(),
                    R.string.create_status_update_body_too_long,
                    Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    public boolean checkDirectMessage() {
        // Replies already have their participants, so the participant checks are skipped for them.
        if (viewModel.isDirectMessageReply()) {
            return true;
        }
        List<Followable> participants = mDmParticipants.getObjects();
        if (participants.isEmpty()) {
            mDmParticipants.setError(androidUtilsWrapper.getString(R.string.create_content_dm_participants_empty));
            mDmParticipants.requestFocus();
            return false;
        }
        // A single participant who is the current user is rejected. A list that includes yourself
        // alongside others passes.
        if (participants.size() == 1 && DailyContext.getContext().getRelatedDataHandler()
                .getMe().getId().equals(participants.get(0).getId())) {
            mDmParticipants.setError(androidUtilsWrapper.getString(R.string.create_content_dm_only_to_yourself));
            mDmParticipants.requestFocus();
            return false;
        }
        return true;
    }

    private void onContentTypeDataVerificationFailed() {
        // The view model picks the message resource that matches the content type that failed the
        // check.
        int messageRes = viewModel.getContentTypeDataVerificationFailedResource();
        // Integer.MIN_VALUE (direct messages) has no message: the participants field shows the error.
        if (messageRes != Integer.MIN_VALUE) {
            Toast.makeText(getContext(), messageRes, Toast.LENGTH_LONG).show();
        }
    }

    private void publishContent() {
        // Content-type data is checked before the subject and body, so a missing image or
        // participant is reported first.
        if (!verifyDataByContentType()) {
            onContentTypeDataVerificationFailed();
            return;
        }

        if (verifyNeededFields()) {
            if (viewModel.getCreateContentType().isComment()) {
                publishComment();
            } else {
                // Non-comment content skips the private-group mention check that publishComment
                // runs for comments.
                doPublishContent(mEditor.getHtml(), mEditor.getHtmlLocalImages());
            }
        }
    }

    private void publishComment() {
        String parentId = viewModel.getParentPostId();
        GlobalSource globalSource = viewModel.getGlobalSource();
        // Analytics are sent only when a global source is known. Edits and new items use different
        // events, each carrying "Reply" or "Comment", the mention count and the number of body
        // images.
        if (globalSource != null) {
            int mentionsCount = viewModel.getMentionsCount();
            int attachedImagesCount = mEditor.getImages().size();

            if (!viewModel.isCreateContent()) {
                String replyOrComment = viewModel.isReply() ? "Reply" : "Comment";
                DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(
                        new CommentEditedAnalyticsEvent(replyOrComment, globalSource, mentionsCount, attachedImagesCount));
            } else {
                String replyOrComment = viewModel.isReply() ? "Reply" : "Comment";
                DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(
                        new CommentCreatedAnalyticsEvent(replyOrComment, globalSource, mentionsCount, attachedImagesCount));
            }
        }

        PostDestination destination = new PostDestination(2);
        // The destination's parent is the parent post id when there is one, and the plain parent
        // id otherwise.
        destination.mParentId = parentId == null ? viewModel.getParentId() : parentId;

        //check for private groups mentions
        PrivateGroupMentionsHelper.checkMentions(null, viewModel.getUserMentionIds(), destination, true, (mentions) -> {
            if (mentions != null && !mentions.isEmpty()) {
                List<String> mentionsNames = new ArrayList<>(mentions.size());
                for (String mention: mentions) {
                    mentionsNames.add(DailyContext.getContext().getRelatedDataHandler().getUser(mention, false).getName());
                }

                //show dialog listing the affected mentions before publishing
                PrivateGroupMentionsHelper.PrivateGroupMentionsDialog dialog = new PrivateGroupMentionsHelper.PrivateGroupMentionsDialog(
                    getActivity(),
                    mentionsNames,
                    () -> {
                        //"Continue" has been selected. Proceed...
                        doPublishContent(mEditor.getHtml(), mEditor.getHtmlLocalImages());
                    },
                    null
                );
                dialog.show();

            } else { //no privacy violations
                doPublishContent(mEditor.getHtml(), mEditor.getHtmlLocalImages());
            }
        });
    }

    private void doPublishContent(String body, List<String> attachedImages) {
        // The send item stays disabled until a failure path turns it back on, which prevents
        // duplicate publishes while uploads are running.
        setEnableSendMenu(false);//deactivate send menu
        String mimeType = viewModel.getContentMimeType();

        EntityType createContentType = viewModel.getCreateContentType();
        EntityType parentType = viewModel.getParentContentType();

        // Local body images are uploaded one at a time. Each successful upload replaces the old
        // URL in the body with the new one, drops that image from the list, and calls this method
        // again. For example, two local images mean two uploads, and the third call publishes.
        List<String> restAttachedImages = viewModel.removeTopRemoteImage(attachedImages);
        if (!restAttachedImages.isEmpty()) {
            final String finalBody = body;

            Callback2<String, String> successListener = (oldUrl, newUrl) -> {
                String bodyResult = finalBody.replace(oldUrl, newUrl);
                restAttachedImages.remove(oldUrl);
                doPublishContent(bodyResult, restAttachedImages);
            };

            // An upload failure stops the chain, shows a toast and re-enables sending; the body
            // keeps any URLs already replaced.
            Callback1 errorListener = (restError) -> {
                AndroidUtils
                        .makeToast(getActivity(), getActivity().getCurrentFocus(), getContext().getString(R.string.failed_update_post));
                setEnableSendMenu(true);
            };

            viewModel.uploadLocalImage(restAttachedImages.get(0), successListener, errorListener);
        } else {
            // HTML body
            String htmlBody = "<body>" + body + "</body>";

            // Editing an existing comment updates it directly and returns. The failure value is a
            // string resource id that onUpdateFailure turns into a message.
            if (!viewModel.isCreateContent() && createContentType.isComment()) {
                mCreatingOrEditingContentProgressDialog.show();
                final CreateContentJiveNScreen screen = this;

                viewModel.updateComment(htmlBody, e -> screen.onUpdateSuccess(e), e -> screen.onUpdateFailure((int)e));
                hideKeyboard();
                return;
            }

            AppContextEvent eventToPost = null;

            if (createContentType.isComment()) {
                String parentId = viewModel.getParentId();
                String parentPostId = viewModel.getParentPostId();
                eventToPost = new PostCommentEvent(parentId, viewModel.isReply(), htmlBody, false,
                        createContentType, parentType, parentPostId);
            } else if (createContentType == EntityType.N_COMMENT_DIRECT_MESSAGE) {
                // Menu items are locked only when starting a new conversation;
                // CreateDirectMessageResultEvent unlocks them.
                if (!viewModel.isDirectMessageReply()) {
                    setMenuItemsEnabled(false);
                }
                eventToPost = viewModel.postDirectMessage(mDmParticipants.getObjects(), mSubject.getText().toString(),
                        htmlBody, attachedImages.size());
            } else {
                // For posts, the content path list is rebuilt from scratch each time. It holds the
                // image path for image and blog posts, the video path for video posts, or the
                // stacked images for status updates.
                viewModel.getActualContentPathList().clear();
                if (createContentType == EntityType.N_POST_IMAGE || createContentType == EntityType.N_POST_BLOG) {
                    if (viewModel.getImagePath() != null) {
                        viewModel.getActualContentPathList().add(viewModel.getImagePath());
                    }
                } else if (createContentType == EntityType.N_POST_VIDEO) {
                    if (viewModel.getVideoPath() != null) {
                        viewModel.getActualContentPathList().add(viewModel.getVideoPath());
                    }
                } else if (createContentType == EntityType.N_POST_UPDATE) {
                    viewModel.getActualContentPathList().addAll(mAttachedImagesAdapter.getImages());
                }
            }

            hideKeyboard();
            if (eventToPost != null) {
                // The event's UUID is stored so that onContentPublished ignores result events from
                // other publishes.
                viewModel.setPublishContentUuid(eventToPost.getUuid());
                mCreatingOrEditingContentProgressDialog.show();

                CommonModuleImpl.getInstance().getEventBus().postEvent(eventToPost);
            } else {
                String[] tags = null;

                // Tags already chosen win. Otherwise the edit post's tags are used, or the default
                // tags for new content; the result is stored even when it is null.
                if (viewModel.getSelectedTags() == null) {
                    if (viewModel.getEditPost() != null) {
                        if (viewModel.getEditPost().getTags() != null) {
                            tags = viewModel.getEditPost().getTags().toArray(new String[viewModel.getEditPost().getTags().size()]);
                        }
                    } else if (viewModel.getDefaultTags() != null) {
                        tags = viewModel.getDefaultTags();
                    }
                    viewModel.setSelectedTags(tags);
                }

                PostDestination postDestination = viewModel.getPostDestination();
                // A stored destination wins. Otherwise it is built from the edit post or, for new
                // content, from the visibility, channel and user defaults. If none of these exist,
                // it stays null.
                if (postDestination == null) {
                    if (viewModel.getEditPost() != null) {
                        postDestination = PostDestination.generatePostDestination(viewModel.getEditPost());
                        viewModel.setPostDestination(postDestination);
                    } else if (viewModel.getVisibilityDefault() != null) {
                        postDestination = PostDestination.generatePostDestination(viewModel.getVisibilityDefault(), viewModel.getDefaultChannelId(),
                                viewModel.getDefaultUserIds(), viewModel.getDefaultChannelName(), viewModel.getDefaultChannelIsDisabled());
                        viewModel.setPostDestination(postDestination);
                    }
                }

                // Launch options activity to set up destination and tags.
                setMenuItemsEnabled(true);
                // Destination and tags are chosen in the options activity. Its result returns with
                // code 1304 and is handled by handleOptionsRequest.
                ActivityUtils.startActivity(CreateContentJiveNOptionsActivity
                                .createIntent(viewModel.getEditContentId(), mSubject.getText().toString(),
                                        body, viewModel.getUserMentionIds(), false, viewModel.getActualContentPathList(),
                                        mimeType, viewModel.getVideoEmbeddedUrl(), createContentType,
                                        postDestination, viewModel.getSelectedTags(), viewModel.getMentionsCount(),
                                        mEditor.getImages().size()
                                ),
                        1304);
            }
        }
    }

    private void onUpdateSuccess(String commentId) {
        setMenuItemsEnabled(true);

        // The updated comment's id is returned to the caller under "id".
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("id", commentId));
        getActivity().finish();
        mCreatingOrEditingContentProgressDialog.dismiss();
    }
    private void onUpdateFailure(int error) {
        mCreatingOrEditingContentProgressDialog.dismiss();
        AndroidUtils.makeToast(getActivity(), getActivity().getCurrentFocus(), getContext().getString(error));
        setMenuItemsEnabled(true);
    }

    public void onEventMainThread(PublishNewOrEditPostResultEvent event) {
        // Every post result dismisses the progress dialog through onContentPublished. Opening the
        // post or showing its error runs for any non-comment type, whatever the event's UUID.
        onContentPublished(event.getUuid(), event.getError(), event.getPost() != null ? event.getPost().getId() : null);

        if (!viewModel.getCreateContentType().isComment()) {
            onPostContentPublished(event.getError(), event.getPostId(), event.isEdit());
        }
    }

    private void onContentPublished(UUID eventUuid, RestError error, String id) {
        // The dialog is dismissed before the UUID check, so a result for another publish also
        // closes it.
        mCreatingOrEditingContentProgressDialog.dismiss();

        // A foreign UUID or an error leaves the screen open, so the user can retry.
        if (!eventUuid.equals(viewModel.getPublishContentUuid()) || error != null) {
            return;
        }

        if (id != null) {
            // The published id goes back under "CONTENT_PUBLISHED_ID" only when it is known; the
            // activity finishes either way.
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("CONTENT_PUBLISHED_ID", id));
        }
        this.getActivity().finish();
    }

    private void onPostContentPublished(RestError error, String postId, boolean isEdit) {
        if (error == null) {
            CommonModuleImpl.getInstance()
                    .getEventBus()
                    .postEvent(
                            new OpenPostViewEvent(
                                    postId,
                                    GlobalSource.GENERAL_CREATE,
                                    false,
                                    isEdit));
        } else {
            AndroidUtils.makeToast(getContext(), this, error.getErrorMessage());
        }
    }

    public void onEventMainThread(PostCommentResultEvent event) {
        onContentPublished(event.getUuid(), event.getError(), event.getComment() != null ? event.getComment().getId() : null);
        // Unlocks the menu after a comment result, whether or not the publish succeeded.
        setMenuItemsEnabled(true);
    }

    public void onEventMainThread(CreateDirectMessageResultEvent event) {
        onContentPublished(event.getUuid(), event.getError(), event.getPost() != null ? event.getPost().getId() : null);
        if (event.getError() == null) {
            // On success, the direct message is opened using the object id of the returned post,
            // which is cast to NPostDirectMessage.
            CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenDirectMessageEvent(((NPostDirectMessage) event.getPost()).getObjectId()));
        } else {
            AndroidUtils.makeToast(getContext(), this, event.getError().getErrorMessage());
        }
        setMenuItemsEnabled(true);
    }

    public void onEventMainThread(CreatePostOpenPhotoSourceSelectEvent event) {
        hideKeyboard();
        // Uses the same body-image flow as the toolbar's insert-image button, with request code
        // 1301.
        Intent intent = ImageUtils.getPickImageChooserIntent();
        getActivity().startActivityForResult(intent, 1301);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Any touch on the screen dismisses the error snackbar. super's result is returned, so the
        // touch is not consumed.
        if (mErrorSnackbar != null && mErrorSnackbar.isShown()) {
            mErrorSnackbar.dismiss();
            mErrorSnackbar = null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void onEventMainThread(MentionEvent event) {
        // The mention count feeds analytics and the options activity; the search is closed once a
        // mention is picked.
        viewModel.incrementMentions();
        mSearchHandler.closeSearch();

        DailyMentionable mentionable = event.getDailyMentionable();
        if (mentionable != null && mentionable.getType().isUser()) {
            User user = new User(mentionable.getId(), mentionable.getName(), mentionable.getAvatar(), null, mentionable.isDisabled());

            // A user id is added only once, however many times that user is mentioned.
            if (!viewModel.getUserMentionIds().contains(mentionable.getId())) {
                viewModel.getUserMentionIds().add(mentionable.getId());
            }

            if (viewModel.getEditPost() != null) {
                validateMentionsAccess(user);
            }
        }
    }

    private void validateMentionsAccess(User user) {
        String myId = DailyContext.getContext().getRelatedDataHandler().getMe().getId();
        String authorId = viewModel.getEditPost().getAuthor().getId();
        String mentionId = user.getId();

        // Mentioning yourself or the post's author needs no access check.
        if (myId.equals(mentionId)) {
            return;
        }

        if (authorId.equals(mentionId)) {
            return;
        }

        PostDestination destination = PostDestination.generatePostDestination(viewModel.getEditPost());
        if (destination != null) {
            // Checks only the one new mention against the edit post's destination; a non-empty
            // result means that user cannot see the post.
            PrivateGroupMentionsHelper.checkMentions(null, Arrays.asList(mentionId), destination, ((mentions) -> {
                // Warn when the mentioned user has no access to the post.
                if (mentions != null && !mentions.isEmpty()) {
                    notifyMentionableHasNoAccess(user.getName());
                }
            }));
        }
    }

    private void notifyMentionableHasNoAccess(String name) {
        makeIndefiniteErrorToast(String.format(
                AndroidUtils.getString(R.string.mentionable_no_access_notification_message), name),
                AndroidUtils.getInteger(R.integer.snackbar_error_duration));
    }

    private void makeIndefiniteErrorToast(String message, int duration) {
        // Created as indefinite, then given the duration from the integer resource. The dismiss
        // action closes it early, and onInterceptTouchEvent closes it on any touch.
        mErrorSnackbar = Snackbar.make(mCreateMentionView, message, Snackbar.LENGTH_INDEFINITE);
        View sbView = mErrorSnackbar.getView();
        sbView.setBackgroundColor(AndroidUtils.getColor(R.color.snackbar_custom_background));
        mErrorSnackbar.setActionTextColor(AndroidUtils.getColor(R.color.black));
        mErrorSnackbar.setDuration(duration);
        mErrorSnackbar.setAction(AndroidUtils.getString(R.string.snackbar_action_dismiss), view -> {
            if (mErrorSnackbar != null) {
                mErrorSnackbar.dismiss();
            }
        });
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(AndroidUtils.getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AndroidUtils.getDimension(R.dimen.general_textSize_med));
        // Up to three lines, so longer messages such as names with notices stay readable.
        textView.setMaxLines(3);
        mErrorSnackbar.show();
    }

    /**
     * Callback from RichEditor when the decoration state is changed.
     */
    private RichEditor.OnDecorationStateListener mOnDecorationStateListener = new RichEditor.OnDecorationStateListener() {
        @Override
        public void onStateChangeListener(String text, List<RichEditor.Type> types) {
            // The bold, italic and underline buttons follow the decoration types reported for the
            // current selection.
            mCreateContentToolbar.mBoldBtn.setChecked(types.contains(RichEditor.Type.BOLD));
            mCreateContentToolbar.mItalicBtn.setChecked(types.contains(RichEditor.Type.ITALIC));
            mCreateContentToolbar.mUnderlineBtn.setChecked(types.contains(RichEditor.Type.UNDERLINE));

            mCreateContentToolbar.mBulletsBtn.setChecked(text.contains("UNORDEREDLIST"));
            // "UNORDEREDLIST" contains "ORDEREDLIST", so a numbered list counts only at the start
            // of the text or right after a comma. For example, "BOLD,UNORDEREDLIST" turns on
            // bullets but not numbers.
            mCreateContentToolbar.mNumbersBtn.setChecked(
                    text.contains(",ORDEREDLIST") || text.indexOf("ORDEREDLIST") == 0);
        }
    };

    /*
     * Interface for communicate with the web-view form
     */
    private JiveNRichEditor.JiveNJavascriptInterface mJavascriptInterface = new JiveNRichEditor.JiveNJavascriptInterface() {
        // The '@' index from the previous onData call, or -1; it lets the editor scroll only when
        // a new mention begins.
        int lastPossibleMentionStart = -1;

        @Override
        @JavascriptInterface
        public void onScrollChanged(int top) {
        }

        @JavascriptInterface
        public void onData(final String html, final int cursorIndex) {
            // Runs on the JavaScript bridge thread; the mention start is computed here, and all
            // view work is moved to the UI thread.
            if (html == null || html.length() == 0) {
                return;
            }

            final int mentionStart = getMentionStart(html, cursorIndex);

            getActivity().runOnUiThread(() -> {
                if (mentionStart != -1) {
                    // Show mentions view.
                    showCreateMention();

                    // Improve a bit of UX.
                    if (mentionStart != lastPossibleMentionStart) {
                        mEditor.scrollToSelection();
                    }
                    lastPossibleMentionStart = mentionStart;

                    // Search mentions.
                    runSearch(html.substring(mentionStart, cursorIndex).replaceAll("_", " "));
                } else {
                    lastPossibleMentionStart = -1;
                    // Hide mentions view.
                    hideCreateMention();
                }
            });
        }

        /**
         * Finds the mention being edited.
         * It searches backwards from the current cursor position for '@' preceded by an empty space.
         * If it is found, it returns the index of this character.
         *
         * @param html        - updated HTML from WebView.
         * @param cursorIndex - current cursor position.
         * @return -1 if there isn't edited mention, or an index of '@' otherwise.
         */
        private int getMentionStart(String html, int cursorIndex) {
            // At most one space (plain or char 160) may sit between the cursor and the '@', which
            // allows two-word names. For example, "@john smi" finds the '@' at 0, but "a @b c d"
            // hits a second space and returns -1. An '@' not preceded by whitespace, as in "x@y",
            // is skipped, and the scan continues. cursorIndex must not exceed the html length, or
            // charAt throws.
            boolean token = true;
            for (int i = cursorIndex - 1; i >= 0; i--) {
                if (html.charAt(i) == ' ' || html.charAt(i) == ((char) 160)) {
                    if (!token) {
                        return -1;
                    }
                    token = false;
                }
                if (html.charAt(i) == '@') {
                    if (i == 0 || Character.isWhitespace(html.charAt(i - 1)) || html.charAt(i - 1) == ((char) 160)) {
                        return i;
                    }
                }
            }
            return -1;
        }

        @JavascriptInterface
        public void notifyReady(boolean ready) {
            // The flag lets insertImage stop waiting. Status updates and comments also get focus
            // and the keyboard as soon as the editor is ready.
            mEditorReady = ready;
            if (mEditorReady && (viewModel.getCreateContentType() == EntityType.N_POST_UPDATE ||
                    viewModel.getCreateContentType().isComment())) {
                getActivity().runOnUiThread(() -> {
                    mEditor.requestFocus();
                    AndroidUtils.showSoftKeyboard(mEditor);
                });
            }
        }

        @Override
        @JavascriptInterface
        public void updateViewSize() {
            // Posting to the editor moves the layout request from the bridge thread onto the UI
            // thread.
            mEditor.post(() -> mEditor.requestLayout());
        }
    };

    final void showCreateMention() {
        // Only the first activation hides the toolbar and starts the scroll animation; later calls
        // while the panel is active change nothing.
        if (!mCreateMentionView.isActivated()) {
            mCreateMentionView.activate(true);
            mCreateMentionView.closeWhenEmpty(true);
            mCreateContentToolbar.setVisibility(View.GONE);
            animateEditorScrollToTop();
        }
    }

    final void hideCreateMention() {
        // Restores the toolbar and resets the panel to its recent-contacts list for the next time
        // it opens.
        if (mCreateMentionView.isActivated()) {
            mCreateMentionView.activate(false);
            mCreateContentToolbar.setVisibility(View.VISIBLE);
            mCreateMentionView.showRecent();
        }
    }

    private void animateEditorScrollToTop() {
        if (editorMarginValueAnimator == null) {
            final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mEditor.getLayoutParams();

            // Animates the editor's top margin from its current value down to
            // AndroidUtils.marginX4. The duration in milliseconds equals the starting margin, so a
            // 240 px margin takes 240 ms.
            editorMarginValueAnimator =
                    ValueAnimator.ofInt(params.topMargin, AndroidUtils.marginX4);
            editorMarginValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            editorMarginValueAnimator.setDuration(params.topMargin);

            final CreateContentJiveNScreen screen = this;

            editorMarginValueAnimator.addUpdateListener(animation -> {
                params.topMargin = (int) animation.getAnimatedValue();
                mEditor.requestLayout();

                if (mEditorHeader.getVisibility() == View.VISIBLE) {
                    CoordinatorLayout.LayoutParams lp =
                            (CoordinatorLayout.LayoutParams) mEditorHeader.getLayoutParams();
                    // Keeps the visible header directly above the editor by placing its top margin
                    // one header height above the editor's.
                    lp.topMargin = (int) animation.getAnimatedValue() - mEditorHeader.getMeasuredHeight();
                    mEditorHeader.requestLayout();
                }
            });

            editorMarginValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the field on end allows the next showCreateMention to animate
                    // again.
                    editorMarginValueAnimator = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // runOnUiThread starts the animator at once when already on the UI thread, and posts
            // it otherwise.
            getActivity().runOnUiThread(() -> {
                screen.editorMarginValueAnimator.start();
            });
        }
    }

    private void setHint() {
        int hintId = viewModel.getHintResource();
        // Integer.MIN_VALUE means the content type has no hint, so the placeholder is empty.
        mEditor.setPlaceholder(hintId == Integer.MIN_VALUE? "" : AndroidUtils.getString(hintId));
    }

    public CreateContentJiveNScreenViewModel getViewModel() {
        return viewModel;
    }

    private void requestReadPermission(Callback callback) {
        // Request code 1102 with a storage rationale message; the callback runs once the
        // permission is granted.
        requestPermissions(
                1102,
                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                AndroidUtils.getString(R.string.no_permission_storage),
                callback::callback,
                null
        );
    }

    /**
     * These setters replace collaborators and views that setData or the view binder normally
     * assign, so the screen's methods can run against substitutes. Views set after onCreate
     * replace the bound ones.
     */
    public void setAndroidUtilsWrapper(AndroidUtilsWrapper androidUtilsWrapper) {
        this.androidUtilsWrapper = androidUtilsWrapper;
    }

    public void setCreateContentToolbar(CreateContentToolbar createContentToolbar) {
        this.mCreateContentToolbar = createContentToolbar;
    }

    public void setDmParticipants(ContactAutoCompleteLayout dmParticipants) {
        this.mDmParticipants = dmParticipants;
    }

    public void setSubjectContainer(LinearLayout subjectContainer) {
        this.mSubjectContainer = subjectContainer;
    }

    public void setSubject(RobotoEditText subject) {
        this.mSubject = subject;
    }

    public void setEditor(JiveNRichEditor editor) {
        this.mEditor = editor;
    }

    public void setCreateMentionView(CreateMentionView createMentionView) {
        this.mCreateMentionView = createMentionView;
    }
}
