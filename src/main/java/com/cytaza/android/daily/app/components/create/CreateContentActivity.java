/*
 * Lets the user write a post, comment or message, optionally with a cropped cover image, a shared
 * link or shared text, and sends it over the app event bus. onCreate reads the extras that
 * createIntent writes, wires the views, and restores the image and destination state that
 * onSaveInstanceState saved. An image goes from the picker to the crop screen, is scaled in
 * setImage, then uploaded; the upload's UUID is kept so only its own ImageUploadResultEvent is
 * accepted, and a send pressed during the upload waits for that result. Publishing posts either a
 * PublishNewOrEditPostEvent or a PostCommentEvent, and a result is acted on only when its UUID
 * matches mPublishContentUuid. Destination choices arrive through onActivityResult and are shown
 * by notifyPostDestinationChanged.
 */
package com.cytaza.android.daily.app.components.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ImageUtils;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.other.Callback;
import com.cytaza.android.common.widget.ImageCropActivity;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.create.widget.CloseButtonImageView;
import com.cytaza.android.daily.app.components.create.widget.EmbeddedContent;
import com.cytaza.android.daily.app.components.create.widget.MentionsMultiAutoCompleteTextView;
import com.cytaza.android.daily.app.components.create.widget.ShareWith;
import com.cytaza.android.daily.app.components.news.widget.mention.DailyMentionsListAdapter;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.diagnostics.events.ContentExternalShareAnalyticsEvent;
import com.cytaza.android.daily.common.events.CreatePostOpenLocationsEvent;
import com.cytaza.android.daily.common.events.CreatePostOpenPeoplePickerEvent;
import com.cytaza.android.daily.common.events.CreatePostOpenPhotoSourceSelectEvent;
import com.cytaza.android.daily.common.events.ImageUploadResultEvent;
import com.cytaza.android.daily.common.events.OpenPostViewEvent;
import com.cytaza.android.daily.common.events.PostCommentEvent;
import com.cytaza.android.daily.common.events.PostCommentResultEvent;
import com.cytaza.android.daily.common.events.PublishNewOrEditPostEvent;
import com.cytaza.android.daily.common.events.PublishNewOrEditPostResultEvent;
import com.cytaza.android.daily.common.events.UploadImageEvent;
import com.cytaza.android.daily.common.html.JiveHtml;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.Cover;
import com.cytaza.android.daily.common.services.entities.jiveW.Embedded;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * The activity is its own touch listener for the scroll view, its own event-bus subscriber
 * (registered in onCreate), and the send callback of the bottom bar.
 */
public class CreateContentActivity extends Activity implements View.OnTouchListener, AppContextEventSubscriber, Callback {

    private static final Logger log = LoggerManager.getLogger(CreateContentActivity.class);

    /**
     * Body captured when send is pressed, so a publish deferred until an upload finishes sends the
     * text as it was at that moment.
     */
    private String mBodyHtml;
    /**
     * True from the moment an UploadImageEvent is posted until a matching result arrives or
     * forgetImage runs.
     */
    private boolean mIsUploadingImage;
    /**
     * Set only by a successful, matching upload result; when non-null, doPublishPost attaches a
     * cover built from it.
     */
    private String mImageUrl;
    /**
     * Local file from the crop result; it is uploaded, attached as the cover's file, and saved
     * across recreation.
     */
    private String mPathToCroppedImage;
    /**
     * Set when send is pressed during an upload; a successful matching result then calls
     * publishPost.
     */
    private boolean mShouldPostWhenUploadImageCompleted;
    /**
     * Id of the latest upload event. Results with any other id are ignored, and because
     * forgetImage sets it to null, late results are dropped too.
     */
    private UUID mUploadImageUuid;
    /**
     * Id of the last publish or comment event; onContentPublished ignores results that carry any
     * other id.
     */
    private UUID mPublishContentUuid;

    private TextView mChannelChosen;

    private InputMethodManager mImm;
    private CreateContentBottomBarView mBottomBar;

    private ProgressBar mProgressBar;
    private ScrollView mScrollView;
    private MentionsMultiAutoCompleteTextView mBody;
    private CloseButtonImageView mAttachedImage;
    /**
     * Read from the intent as an ordinal. POST takes the post path, and the other two values take
     * the comment path.
     */
    private ContentType mContentType;
    /**
     * Taken from EXT_PARENT_ID and sent as the parent of comments and messages.
     */
    private String parentId;
    /**
     * Restored from saved state or created in setChannelOnCreateViewSettings. Its destinationType
     * decides validation, which event is built, and the labels shown.
     */
    private PostDestination postDestination;

    /**
     * createIntent stores the ordinal and onCreate maps it back through values(), so reordering
     * these constants changes what existing intents mean.
     */
    public enum ContentType {
        POST,
        COMMENT,
        MESSAGE
    };

    private EmbeddedContent mEmbeddedContent;
    private ShareWith mShareWith;
    /**
     * True when the intent carries a non-empty shared URL or shared content; it gates the share
     * analytics event.
     */
    private boolean mIsShare;
    /**
     * Like mIsShare, but whitespace-only values do not count. It allows an empty body, sets a
     * subject, and keeps the keyboard hidden on resume.
     */
    private boolean mIsExternalContent;
    /**
     * Extra allowance added to the body's length limit; the text watcher raises and lowers it.
     */
    private int mSpecialCharacterCounter;

    /**
     * The view lookups come before the helper calls at the end because those helpers touch the
     * views. A missing content-type extra defaults to ordinal 0, which is POST.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonModuleImpl.getInstance().getEventBus().registerToActivity(this, this);

        // Android requires requestWindowFeature to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.create_post_activity);
        // Widens the window to the full display width before the rest of the views are set up.
        setMyWidth();
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mScrollView = (ScrollView) findViewById(R.id.create_post_scrollview);
        mBody = (MentionsMultiAutoCompleteTextView) findViewById(R.id.create_post_body);
        mAttachedImage = (CloseButtonImageView) findViewById(R.id.create_post_image);
        mEmbeddedContent = (EmbeddedContent) findViewById(R.id.embedded_content);
        mShareWith = (ShareWith) findViewById(R.id.shareWith);
        mBottomBar = (CreateContentBottomBarView) findViewById(R.id.create_post_bottomBar);
        mScrollView.setOnTouchListener(this);

        //set the MentionsMultiAutoCompleteTextView
        mBody.addTextChangedListener(mTextEditorWatcher);
        mBody.setMentionsAdapter(new DailyMentionsListAdapter(this));

        mBody.requestFocus();
        showKeyboard();

        mAttachedImage.setClickable(true);
        mAttachedImage.setCloseButtonCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAttachedImage.setImageDrawable(null);
                mAttachedImage.setVisibility(View.GONE);
                // Redraw the layout after the image is removed
                findViewById(R.id.create_post_layout).invalidate();
                forgetImage();
            }
        });
        mBottomBar.setPostCallback(this);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.GONE);

        mChannelChosen = (TextView)findViewById(R.id.create_post_channel_chosen);

        mContentType = ContentType.values()[getIntent().getIntExtra("EXT_CONTENT_TYPE", 0)];
        parentId = getIntent().getStringExtra("EXT_PARENT_ID");

        String sharedUrl = getIntent().getStringExtra("EXT_SHARED_URL");
        String sharedContent = getIntent().getStringExtra("EXT_SHARED_CONTENT");
        // Whitespace-only extras count as absent here, unlike the TextUtils.isEmpty check that
        // sets mIsShare.
        mIsExternalContent = !StringUtils.isEmptyOrWhitespace(sharedUrl) || !StringUtils.isEmptyOrWhitespace(sharedContent);

        boolean isPostType = mContentType == ContentType.POST;
        mBody.setHint(isPostType ? R.string.create_post_text_hint : R.string.create_comment_text_hint);

        // Prefilled text passes through the text watcher like typed text, so the length filter is
        // installed at once.
        if (!TextUtils.isEmpty(sharedContent)) {
            mBody.setText(sharedContent);
        }

        String sharedImageUri = getIntent().getStringExtra("EXT_SHARED_IMAGE_URI");

        // Only on first creation, so a recreated activity does not start another crop; its image
        // comes back from the saved bundle instead.
        if (savedInstanceState == null && !TextUtils.isEmpty(sharedImageUri)) {
            cropImage(Uri.parse(sharedImageUri));
        }

        mChannelChosen.setVisibility(isPostType ? View.VISIBLE : View.GONE);

        mBottomBar.setCameraVisibility(isPostType ? View.VISIBLE : View.GONE);

        setImageOnCreateViewSettings(savedInstanceState);
        // Creates postDestination, which the share setup that follows and every later publish
        // depend on.
        setChannelOnCreateViewSettings(savedInstanceState);

        setExternalShareOnCreate();
    }


    /**
     * Hides the link preview and the share-with picker by default. For shares, it hides the
     * camera, lets the body scroll on its own, and chooses between the channel chip and the
     * picker. With a shared URL and support for specific people, the chip is hidden and comes back
     * only if the preview fails to load in third-party mode.
     */
    private void setExternalShareOnCreate() {

        String sharingUrl = getIntent().getStringExtra("EXT_SHARED_URL");
        String sharingContent = getIntent().getStringExtra("EXT_SHARED_CONTENT");

        mEmbeddedContent.setVisibility(View.GONE);
        mShareWith.setVisibility(View.GONE);

        mIsShare = !TextUtils.isEmpty(sharingUrl) || !TextUtils.isEmpty(sharingContent);
        if (!mIsShare)
            return;

        mBottomBar.hideCameraIcon();
        mBody.setMinLines(3);
        // While a finger is down on the body, the parent scroll view is told not to intercept, so
        // the multi-line body scrolls itself; ACTION_UP releases that. Returning false keeps
        // normal editing.
        mBody.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (v == mBody) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        final boolean supportShareWithPeople = showPostToSpecificPeople();

        if (supportShareWithPeople) {
            mChannelChosen.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(sharingUrl)) {
            // In third-party mode the link preview loads asynchronously and the views are updated
            // in the callback; otherwise only the URL is stored.
            if (CommonModuleImpl.getInstance().getIdentity().isThirdPartyFunctionality()) {
                mEmbeddedContent.loadEmbeddedContent(sharingUrl, new EmbeddedContent.OnEmbeddedLinkLoaded() {
                    @Override
                    public void onEmbeddedLinkLoaded(boolean succeeded) {
                        if (succeeded) {
                            mEmbeddedContent.setVisibility(View.VISIBLE);
                        }

                        if (supportShareWithPeople) {
                            if (succeeded) {
                                mShareWith.setVisibility(View.VISIBLE);
                            } else {
                                mChannelChosen.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            } else {
                mEmbeddedContent.setUrlOnly(sharingUrl);

                if (supportShareWithPeople) {
                    mShareWith.setVisibility(View.VISIBLE);
                }
            }
        } else if (supportShareWithPeople) {
            mShareWith.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only for a shared URL, not for shared text, and only when the API supports it. It also
     * picks the initial PostDestination type, 1 or 0.
     */
    private boolean showPostToSpecificPeople() {
        return !TextUtils.isEmpty(getIntent().getStringExtra("EXT_SHARED_URL")) && DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportPostToSpecificPeople();
    }

    /**
     * Restores the upload flags. If a cropped path survives, setImage shows it again and posts a
     * fresh upload with a new UUID, so only that upload's result is accepted.
     */
    private void setImageOnCreateViewSettings(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mImageUrl = savedInstanceState.getString("ImageUrl");
            mIsUploadingImage = savedInstanceState.getBoolean("IsUploadingImage");
            mShouldPostWhenUploadImageCompleted = savedInstanceState.getBoolean("ShouldPostWhenUploadImageCompleted");
            mPathToCroppedImage = savedInstanceState.getString("PathToCroppedImage");

            if (mPathToCroppedImage != null) {
                setImage();
            }
        } else {
            mImageUrl = null;
            mIsUploadingImage = false;
            mShouldPostWhenUploadImageCompleted = false;
            mPathToCroppedImage = null;
        }
    }

    /**
     * The listeners read postDestination when clicked, so assigning it after they are set is
     * enough.
     */
    private void setChannelOnCreateViewSettings(Bundle savedInstanceState) {
        int marginX2 = AndroidUtils.marginX2;
        mChannelChosen.setEllipsize(TextUtils.TruncateAt.END);
        mChannelChosen.setCompoundDrawablePadding(marginX2);
        mChannelChosen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String channel = postDestination.getChannelIdChosen();
                // The chip sends true here, while the group option of the share-with picker sends
                // false.
                CommonModuleImpl.getInstance().getEventBus().postEvent(new CreatePostOpenLocationsEvent("ChannelId", channel, true, EntityType.N_POST_DISCUSSION));
            }
        });

        mShareWith.setOnShareWithClick(new ShareWith.OnShareWithClick() {
            @Override
            public void onYourFollowersClick() {
                // Choosing followers clears the channel id and shows the header string as the
                // destination name.
                postDestination.update(null, AndroidUtils.getString(R.string.create_post_locations_header_text), false);
                notifyPostDestinationChanged();
            }

            @Override
            public void onSpecificPeopleClick() {
                CommonModuleImpl.getInstance().getEventBus().postEvent(new CreatePostOpenPeoplePickerEvent(postDestination.postUserIds, EntityType.N_POST_DISCUSSION));
            }

            @Override
            public void onGroupClick() {
                String channel = postDestination.getChannelIdChosen();
                CommonModuleImpl.getInstance().getEventBus().postEvent(new CreatePostOpenLocationsEvent("ChannelId", channel, false, EntityType.N_POST_DISCUSSION));
            }
        });

        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState.
            postDestination = savedInstanceState.getParcelable("postDestenation");
        } else {
            postDestination = new PostDestination(showPostToSpecificPeople() ? 1 : 0);
        }
        notifyPostDestinationChanged();
    }

    /**
     * Sets the window's layout width to the display width in pixels; on a display 1080 px wide,
     * the width becomes 1080.
     */
    private void setMyWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = point.x;
        getWindow().setAttributes(layoutParams);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the keyboard from staying up while the activity is in the background.
        hideKeyboard();
    }

    /**
     * Saves the image, upload and destination state that onCreate restores through the two
     * helpers.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ImageUrl", mImageUrl);
        outState.putBoolean("IsUploadingImage", mIsUploadingImage);
        outState.putBoolean("ShouldPostWhenUploadImageCompleted", mShouldPostWhenUploadImageCompleted);
        outState.putString("PathToCroppedImage", mPathToCroppedImage);
        outState.putParcelable("postDestenation", postDestination);
    }

    private void hideKeyboard() {
        // Hides the keyboard only when the input method is accepting text; the window token comes
        // from the view that has focus.
        if (mImm.isAcceptingText()) {
            mImm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * After super restores view state, the cursor is moved to the end of the text.
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        mBody.setSelection(mBody.getText().length());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows an image that is still uploading again; setImage posts another upload with a new
        // UUID.
        if (mIsUploadingImage && mPathToCroppedImage != null) {
            setImage();
        }
        if (!mIsExternalContent) {
            showKeyboard();
        } else {
            // Keep the keyboard hidden when resuming with shared content
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    /**
     * Sets ADJUST_RESIZE just before showing the keyboard, so the window shrinks for it instead of
     * being covered.
     */
    private void showKeyboard() {
        mBody.requestFocus();
        // Show the soft input after a short delay
        mBody.postDelayed(new Runnable() {
            public void run() {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mBody, 0);
            }
        }, 200);
    }


    /**
     * Opens the image-source chooser; the result returns to onActivityResult under request code
     * 101.
     */
    public void onEventMainThread(CreatePostOpenPhotoSourceSelectEvent event) {
        Intent chooserIntent = ImageUtils.getPickImageChooserIntent();
        startActivityForResult(chooserIntent, 101);
    }

    /**
     * Results other than RESULT_OK are ignored, so a cancelled crop leaves the image forgotten.
     * Code 100 carries channel extras, 1 carries user ids, 101 a picked image to crop, and 1300
     * the cropped file's path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                postDestination.update(data.getStringExtra("ChannelId"), data.getStringExtra("ChannelName"), data.getBooleanExtra("isPrivate", false));
                notifyPostDestinationChanged();
            } else if (requestCode == 1) {
                postDestination.update(data.getStringArrayExtra("ids"));
                notifyPostDestinationChanged();
            } else if (requestCode == 101) {
                cropImage(ImageUtils.getPickImageResultUri(data));
            } else if (requestCode == 1300) {
                if (data != null) {
                    mPathToCroppedImage = data.getExtras().getString("path_key");
                    setImage();
                }
            } else {
                log.warn("onActivityResult but no such request code {}", requestCode);
            }
        }
    }

    private void cropImage(Uri path) {
        // The crop screen's result comes back under request code 1300.
        Intent cropIntent = ImageCropActivity.createIntentWithParams(path.toString(), 512, 5, 3, false);
        // The old image is forgotten so that a cancelled crop does not leave a stale image to
        // restore or upload.
        forgetImage();
        startActivityForResult(cropIntent, 1300);
    }

    /**
     * Clears the image's URL, path and upload flags, so the next publish sends an empty cover and
     * a late answer of the running upload is ignored.
     */
    private void forgetImage() {
        mImageUrl = null;
        mPathToCroppedImage = null;
        mIsUploadingImage = false;
        mShouldPostWhenUploadImageCompleted = false;
        mUploadImageUuid = null;
    }

    /**
     * Scaling runs on the calling thread. The view update and the upload run on the main looper
     * and read mPathToCroppedImage at that time.
     */
    private void setImage() {
        final Bitmap bitmap = ImageUtils.scaleAndRotateImage(mPathToCroppedImage);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                postToUIThread(bitmap, mPathToCroppedImage);
            }
        });
    }

    /**
     * The upload flag and UUID are recorded before the event is posted, so the result handler can
     * recognise it.
     */
    private void postToUIThread(Bitmap bitmap, String path) {
        mAttachedImage.setImageBitmap(bitmap);
        mAttachedImage.setVisibility(View.VISIBLE);
        hideKeyboard();
        mIsUploadingImage = true;
        UploadImageEvent event = new UploadImageEvent(path);
        mUploadImageUuid = event.getUuid();
        CommonModuleImpl.getInstance().getEventBus().postEvent(event);
    }

    /**
     * Errors are always toasted, even for stale uploads, but only a matching id resets the flags.
     * On success, a null mUploadImageUuid never matches. If no send is waiting, the URL is only
     * stored for a later publish.
     */
    public void onEventMainThread(ImageUploadResultEvent event) {
        if (event.getError() != null) {
            log.warn("ImageUploadResultEvent with error: {}", event.getError());
            Toast.makeText(this, R.string.create_post_upload_image_error, Toast.LENGTH_LONG).show();
            if (mUploadImageUuid != null && mUploadImageUuid.equals(event.getUuid())) {
                mIsUploadingImage = false;
                mShouldPostWhenUploadImageCompleted = false;
                mProgressBar.setVisibility(View.GONE);
            }
        } else if (event.getUuid().equals(mUploadImageUuid)) {
            mIsUploadingImage = false;
            mImageUrl = event.getImageUploadResponse().getUrl();
            if (mShouldPostWhenUploadImageCompleted) {
                mProgressBar.setVisibility(View.GONE);
                publishPost();
            }
        }
    }

    /**
     * On ACTION_UP over the scroll view with no image shown, the keyboard is toggled and the event
     * is not consumed. Every other event is forwarded to the scroll view and consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v.getId() == R.id.create_post_scrollview) {
                if (mAttachedImage.getDrawable() == null) {
                    mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                    return false;
                }
            } else if (v.getId() == R.id.create_post_image) {
                v.onTouchEvent(event);
                return false;
            }
        }
        mScrollView.onTouchEvent(event);
        return true;
    }

    @Override
    public void callback() {
        publishContent();
    }

    /**
     * An empty body is rejected unless the content is external. During an upload the body is
     * captured and a progress bar shown, and the matching upload result later resumes through
     * publishPost.
     */
    private void publishContent() {
        if (TextUtils.isEmpty(mBody.getText()) && !mIsExternalContent) {
            Toast.makeText(this, R.string.create_post_text_empty, Toast.LENGTH_LONG).show();
            return;
        }

        if (mIsUploadingImage) {
            log.debug("publishPost first wait for upload to be completed");
            mBodyHtml = getPostBodyText();
            mShouldPostWhenUploadImageCompleted = true;
            mProgressBar.setVisibility(View.VISIBLE);
            return;
        }

        if (mContentType == ContentType.POST) {
            mBodyHtml = getPostBodyText();
            publishPost();
        } else {
            mBodyHtml = getCommentBodyText();
            doPublishComment();
        }
    }

    /**
     * Send stays disabled until a matching result re-enables it. COMMENT goes to N_COMMENT, and
     * every other type to N_MESSAGE.
     */
    private void doPublishComment() {
        mBottomBar.enableSend(false);
        final boolean hasMentions = mBody.getMentionsCount() > 0;
        EntityType container = mContentType == ContentType.COMMENT ? EntityType.N_COMMENT : EntityType.N_MESSAGE;
        PostCommentEvent event = new PostCommentEvent(parentId, true, mBodyHtml, hasMentions, container, EntityType.POST, null);
        mPublishContentUuid = event.getUuid();
        CommonModuleImpl.getInstance().getEventBus().postEvent(event);
    }

    /**
     * Type 0 blocks publishing by highlighting the chip and scrolling to it. A private channel
     * whose groups the server supports goes through the mentions check first.
     */
    public void publishPost() {
        if (postDestination.destinationType == 0) {
            //no channel selected
            Toast.makeText(this, R.string.create_post_select_channel, Toast.LENGTH_LONG).show();
            mChannelChosen.setTextColor(AndroidUtils.getColor(R.color.color_30));
            mScrollView.fullScroll(View.FOCUS_DOWN);
        } else {
            if (postDestination.mIsChannelPrivate && DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportPrivateGroups()) {
                checkMentionsInPrivateGroup();
            } else {
                doPublishPost();
            }
        }
    }

    /**
     * The cover carries the uploaded URL and the local file when an upload succeeded, and is empty
     * otherwise. A subject is set only for external content: the preview's title if there is one,
     * otherwise a default string.
     */
    private void doPublishPost() {
        mBottomBar.enableSend(false);
        Cover coverImage;
        if (mImageUrl != null) {
            coverImage = new Cover(mImageUrl);
            coverImage.setFile(new File(mPathToCroppedImage));
        } else {
            coverImage = new Cover();
        }

        final boolean hasMentions = mBody.getMentionsCount() > 0;
        Embedded embeddedLink = mEmbeddedContent.getEmbeddedLink();

        String subject = null;

        if (mIsExternalContent) {
            boolean embeddedHasTitle = embeddedLink != null && embeddedLink.getMetaData() != null && !TextUtils.isEmpty(embeddedLink.getMetaData().getTitle());
            subject = embeddedHasTitle ? embeddedLink.getMetaData().getTitle() : AndroidUtils.getString(R.string.create_post_default_shared_title);
        }

        PublishNewOrEditPostEvent event;

        // 3: shared with specific people
        if (postDestination.destinationType == 3) {
            String [] userIds = postDestination.postUserIds;
            event = new PublishNewOrEditPostEvent(null, subject, mBodyHtml, userIds, coverImage, hasMentions, embeddedLink, EntityType.N_POST_DISCUSSION, null, null, null, null);
        } else {
            String channel = postDestination.getChannelIdChosen();
            event = new PublishNewOrEditPostEvent(null, subject, mBodyHtml, channel, coverImage, hasMentions, embeddedLink, EntityType.POST, null, null, null, null);
        }

        mPublishContentUuid = event.getUuid();
        CommonModuleImpl.getInstance().getEventBus().postEvent(event);
    }

    private void checkMentionsInPrivateGroup() {
        // Mentioned users without access to the group bring up a dialog whose confirm action
        // publishes; otherwise the post goes out directly.
        PrivateGroupMentionsHelper.checkMentions(mBody.getText().toString(), null, postDestination, new PrivateGroupMentionsHelper.OnCheckFinishedCallback() {
            @Override
            public void checkFinished(List<String> noAccessUsers) {
                if (noAccessUsers != null && !noAccessUsers.isEmpty()) {
                    PrivateGroupMentionsHelper.PrivateGroupMentionsDialog privateGroupMentionsDialog = new PrivateGroupMentionsHelper.PrivateGroupMentionsDialog(CreateContentActivity.this, noAccessUsers, new Runnable() {
                        @Override
                        public void run() {
                            doPublishPost();
                        }
                    }, null);

                    privateGroupMentionsDialog.show();
                } else {
                    doPublishPost();
                }
            }
        });
    }

    private String getPostBodyText() {
        String text = mBody.getText().toString();
        if (mIsExternalContent || !TextUtils.isEmpty(text.trim())) {
            // The text is HTML-escaped, and newlines that escapeHtml writes as &#10; become <br/>.
            // For example, "a\nb" becomes "<body>a<br/>b</body>". Blank text stays unwrapped
            // unless the content is external.
            text = "<body>" + JiveHtml.escapeHtml(text).replaceAll("&#10;", "<br/>");
            text += "</body>";
        }
        return text;
    }

    /**
     * Comments and messages are sent as raw text, without the HTML wrapping that posts get.
     */
    private String getCommentBodyText() {
        return mBody.getText().toString();
    }

    /**
     * Analytics are sent while sharing, only for a successful result of this activity's request.
     */
    public void onEventMainThread(PublishNewOrEditPostResultEvent event) {
        onContentPublished(event.getUuid(), event.getPostId(), event.getError(), false);
        // Analytics go out only for a successful result of this activity's own request while
        // sharing.
        if (mIsShare && event.getError() == null && event.getUuid().equals(mPublishContentUuid)) {
            DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new ContentExternalShareAnalyticsEvent());
        }
    }

    public void onEventMainThread(PostCommentResultEvent event) {
        // A missing comment gives a null id to onContentPublished.
        String commentId = event.getComment() != null ? event.getComment().getId() : null;
        onContentPublished(event.getUuid(), commentId, event.getError(), event.isCommentReply());
    }

    /**
     * Results from other requests are ignored. A reply finishes silently. Success opens the new
     * item, finishes, and still shows the toast. An error shows the error message, and send is
     * re-enabled in both cases.
     */
    private void onContentPublished(UUID uuid, String id, RestError error, boolean isReply) {
        if (uuid.equals(mPublishContentUuid)) {
            if (isReply) {
                finish();
                return;
            }
            String message;
            if (error == null) {
                message = AndroidUtils.getString(R.string.create_post_publish_success);
                CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenPostViewEvent(id, GlobalSource.GENERAL_CREATE));
                finish();
            } else {
                message = AndroidUtils.getErrorMessage(error);
            }
            Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            mBottomBar.enableSend(true);
        }
    }

    /**
     * The chip shows the select prompt for type 0 and the channel name for any other type. Types
     * 1, 2 and 3 each tick their own option in the share-with picker.
     */
    public void notifyPostDestinationChanged() {
        if (postDestination.destinationType == 0) {
            mChannelChosen.setText(R.string.create_post_select_channel);
            mChannelChosen.setTextColor(AndroidUtils.getColor(R.color.text_primary_black));
            mChannelChosen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pages_18px_black, 0, 0, 0);
        } else {
            mChannelChosen.setText(postDestination.mChannelName);
            mChannelChosen.setTextColor(AndroidUtils.getColor(R.color.theme_primary));
            mChannelChosen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pages_18px, 0, 0, 0);
        }

        if (postDestination.destinationType == 2) {
            mShareWith.setGroupChecked(postDestination.mChannelName);
        } else if (postDestination.destinationType == 1) {
            mShareWith.setYourFollowersChecked();
        } else if (postDestination.destinationType == 3) {
            mShareWith.setSpecificPeopleChecked(postDestination.postUserIds.length);
        }
    }

    /**
     * Rebuilds the length filter on every change to the text.
     */
    private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Each call scans only the inserted chars, short of the last character, and adds one to
            // the counter for every char at or above 0xD83D that is not a low surrogate. The counter
            // only shrinks on a multi-char removal or an empty text.
            for (int i = start; i < start + count && i < s.length()-1; i++) {
                char leftSide = s.charAt(i);
                if (leftSide >= 0xD83D && !Character.isLowSurrogate(leftSide)) {
                    mSpecialCharacterCounter++;
                }
            }

            if (before > 1 && mSpecialCharacterCounter > 0) {
                // Check if last removed char is part of a surrogate pair
                --mSpecialCharacterCounter;
            }

            // Clearing the text resets the allowance, whatever was counted before.
            if (s.length() == 0) {
                mSpecialCharacterCounter = 0;
            }

            InputFilter[] filterArray = new InputFilter[1];
            // If the resource limit were 500 and the counter 2, the body would accept up to 502
            // chars.
            filterArray[0] = new InputFilter.LengthFilter(getResources().getInteger(R.integer.create_post_max_chars_allowed) + mSpecialCharacterCounter);
            mBody.setFilters(filterArray);

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // This method is called to notify you that, within s,
            // the count characters beginning at start are about to be replaced by new text with length after.
        }

        public void afterTextChanged(Editable s) {
            // This method is called to notify you that, somewhere within s, the text has been changed.
        }

    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Exactly one of the URL or content extras is set, chosen by isSharedUrl. connectionMetadata
     * is stored as the parent id. A null uri stores a null extra, which onCreate treats as no
     * shared image.
     */
    public static Intent createIntent(ContentType contentType, String connectionMetadata, String sharedValue, boolean isSharedUrl, boolean isReply, Uri uri) {
        Intent intent = new Intent(AppApplication.application(), CreateContentActivity.class);
        intent.putExtra("EXT_CONTENT_TYPE", contentType.ordinal());
        intent.putExtra("EXT_PARENT_ID", connectionMetadata);
        if (isSharedUrl) {
            intent.putExtra("EXT_SHARED_URL", sharedValue);
        } else {
            intent.putExtra("EXT_SHARED_CONTENT", sharedValue);
        }
        intent.putExtra("EXT_SHARED_IMAGE_URI", uri != null ? uri.toString() : null);
        intent.putExtra("EXT_IS_REPLY", isReply);
        return intent;
    }

}
