/*
 * Shows one post in a scrolling screen and keeps its controls in step with it. onCreate binds the
 * views and calls loadPost with the intent's "postId". loadPost renders a post the posts data
 * handler already holds, or shows a loading state until a matching PostLoadedEvent arrives.
 * updatePost is the single render path: it adds type-specific child views, loads the body, and
 * sets up comments, header, attachments, the like and helpful rows and the menu items. User
 * actions post events on the shared event bus and send analytics, and the onEventMainThread
 * handlers redraw the parts those events affect. mPost and mPostId are the shared state every step
 * reads.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.CommonUtils;
import com.cytaza.android.common.ContentLoadable;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.VerticalScrollListener;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.ContentLoadableViewScreen;
import com.cytaza.android.common.activity.Screen;
import com.cytaza.android.common.activity.UpdateableActivity;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.RestrictionsUpdatedEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.injection.CommonModuleService;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.PostAboutScreen;
import com.cytaza.android.daily.app.components.create.CreateContentJiveNActivity;
import com.cytaza.android.daily.app.components.create.ViewScreenBottomSheetFragment;
import com.cytaza.android.daily.app.components.news.widget.AttachmentsLayout;
import com.cytaza.android.daily.app.components.news.widget.CreateCommentLayout;
import com.cytaza.android.daily.app.components.news.widget.EmbeddedContentExpanded;
import com.cytaza.android.daily.app.components.news.widget.JiveContentWebView;
import com.cytaza.android.daily.app.components.news.widget.PostCommentsViewLayout;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.diagnostics.events.ContentLikedAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.ContentMarkHelpfulAnalyticsEvent;
import com.cytaza.android.daily.common.events.ChannelLoadedEvent;
import com.cytaza.android.daily.common.events.DeleteCommentResultEvent;
import com.cytaza.android.daily.common.events.DeletePostEvent;
import com.cytaza.android.daily.common.events.LikeUnlikeEntityEvent;
import com.cytaza.android.daily.common.events.MarkUnmarkPostHelpfulEntityEvent;
import com.cytaza.android.daily.common.events.OpenCreateShareEvent;
import com.cytaza.android.daily.common.events.OpenCreateShareMenuEvent;
import com.cytaza.android.daily.common.events.OpenPostResponsesEvent;
import com.cytaza.android.daily.common.events.PostCommentResultEvent;
import com.cytaza.android.daily.common.events.PostCommentsLoadFinishedEvent;
import com.cytaza.android.daily.common.events.PostLoadedEvent;
import com.cytaza.android.daily.common.events.PostResponsesOpenTab;
import com.cytaza.android.daily.common.events.SavePostEvent;
import com.cytaza.android.daily.common.events.SavePostResultEvent;
import com.cytaza.android.daily.common.events.WebViewPageFinishedEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPhotoAlbum;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostExtStreamActivity;
import com.cytaza.android.daily.common.services.entities.jiveW.Comment;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;

public final class PostViewScreen extends ContentLoadableViewScreen implements
        View.OnClickListener, VerticalScrollListener, Screen, AppContextEventSubscriber {

    private static final Logger log = LoggerManager.getLogger(PostViewScreen.class);


    /**
     * Id of the post on screen. Set by loadPost, setPostId and a successful PostLoadedEvent, and
     * compared against incoming events so only events for this post are handled.
     */
    private String mPostId;
    /**
     * Body most recently loaded into the web view. updatePost skips reloading when the body is
     * unchanged, and the PostLoadedEvent handler treats null as nothing rendered yet.
     */
    private String mLastBody;

    private DailyContext mDailyContext;

    private NestedScrollView mScrollView;

    private MenuItem mLikeMenuItem;
    private LinearLayout mLikeContainer, mHelpfulContainer;
    private RobotoTextView mLike, mLikeCount;
    private RobotoTextView mHelpful, mHelpfulCount;
    private MenuItem mSaveMenuItem;

    private View mPostNeedToBeModeratedView;
    private ProgressBar mWebViewProgressBar;

    /**
     * Scroll position restored from saved state. updatePost applies it once after a new body is
     * loaded and then resets it to 0, so later re-renders keep the user's own position.
     */
    private int mScrollViewOffset;

    private FrameLayout mPreBodyLayout, mPostBodyLayout;
    private JiveContentWebView mBodyWebView;
    private ExternalLinkCardView mExternalStreamLinkCardView;

    private PostCommentsViewLayout mCommentsViewLayout;
    private CreateCommentLayout mCreateCommentLayout;


    private View mTagsContainerView;

    private EmbeddedContentExpanded mEmbeddedContent;
    private AttachmentsLayout mAttachmentsLayout;

    private PostHeaderView mPostHeaderView;

    private UpdateableActivity mUpdateableActivity;
    private Toast mToast;

    /**
     * When true, scrollToBottom jumps to the end of the scroll view after the web page or the
     * comments finish loading.
     */
    private boolean mIsFromNotification;

    /**
     * Kept so that a later render of an N_POST_UPDATE post can refresh the existing photos layout
     * instead of adding a second one.
     */
    private PostContentPhotosLayout postContentPhotosLayout;

    /**
     * Fetched lazily from the singleton in the getter unless a setter has injected one first; the
     * same holds for mCommonModuleService.
     */
    private DailyCommonModuleServiceImpl mDailyCommonModuleService;
    private CommonModuleService mCommonModuleService;

    /**
     * Post currently rendered, null until the first updatePost. The click handlers and several
     * menu actions read it directly, so they depend on a post having been shown.
     */
    private Post mPost;

    /**
     * Context from the constructor, used for colors and drawables in updateLike and for creating
     * the toast.
     */
    private Context context;

    /**
     * Builds the screen name from the post state. For example, a mandatory post written by the
     * current user gives "View Full Post/Important$self", and with no post loaded the result is
     * just "View Full Post".
     */
    @Override
    public String getName() {
        String name = "View Full Post";

        if (mPost != null) {

            name += "/";

            if (mPost.isMandatory()) {
                name += "Important";
            } else {
                name += "Regular";
            }

            // The "$self" suffix is added only when the signed-in identity matches the post
            // author's id.
            if (getCommonModuleService().getIdentity().isMe(mPost.getAuthor().getId())) {
                name += "$self";
            }

        }

        return name;
    }

    /**
     * Each constructor only forwards to the base view and keeps the context; views are bound later
     * in onCreate.
     */
    public PostViewScreen(Context context) {
        super(context);
        this.context = context;
    }

    public PostViewScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PostViewScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Binds every view, restores the scroll offset, wires the like, helpful and like-count click
     * handlers, and finally loads the post. The load is forced, so it happens even when setPostId
     * already stored the same id.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setContentView(R.layout.news_post_screen);
        mPostHeaderView = findViewById(R.id.news_articleView_header);
        mScrollView = findViewById(R.id.article_view_scrollView);
        mWebViewProgressBar = findViewById(R.id.progressBar);
        mWebViewProgressBar.setVisibility(View.GONE);

        mPreBodyLayout = findViewById(R.id.article_view_pre_body);
        mBodyWebView = findViewById(R.id.article_view_body);
        mPostBodyLayout = findViewById(R.id.article_view_post_body);

        mEmbeddedContent = findViewById(R.id.embedded_content);
        mAttachmentsLayout = findViewById(R.id.attachmentsLayout);

        mCommentsViewLayout = findViewById(R.id.comments_view_layout);
        mCreateCommentLayout = findViewById(R.id.create_comment_layout);
        mLike = findViewById(R.id.news_post_screen_likeButton);
        mLikeCount = findViewById(R.id.news_post_screen_likeCountTextView);
        mHelpful = findViewById(R.id.news_post_screen_helpfulButton);
        mHelpfulCount = findViewById(R.id.news_post_screen_helpfulCountTextView);
        mHelpfulContainer = findViewById(R.id.helpfulButtonContainer);
        mLikeContainer = findViewById(R.id.likeButtonContainer);

        // One toast is created here and reused by the save action, so repeated taps replace its
        // text instead of queuing new toasts.
        mToast = Toast.makeText(context, "", Toast.LENGTH_LONG);

        mPostNeedToBeModeratedView = findViewById(R.id.postNeedToBeModeratedTextView);
        // The comments layout receives the scroll view and the composer so it can scroll and
        // toggle the composer itself, for example from onVerticalScroll.
        mCommentsViewLayout.setScrollable(mScrollView);
        mCommentsViewLayout.setCreateCommentsLayout(mCreateCommentLayout);

        mTagsContainerView = findViewById(R.id.tagsContainer);

        // The offset is only stored here; it is applied in updatePost once a body has been loaded.
        if (savedInstanceState != null)
            mScrollViewOffset = savedInstanceState.getInt("post_scroll_Y", 0);

        // Captured for the like-count handler below, which reaches the service and post through
        // it.
        final PostViewScreen self = this;

        // Flips the local like state first so the bottom row redraws at once, then posts the
        // change and the analytics event labelled "Bottom Button". Negating isLiked needs a
        // non-null value, and updateLike makes the container clickable only when it is non-null.
        mLikeContainer.setOnClickListener((view) -> {

            mPost.setLiked(!mPost.isLiked());
            updateLike(mPost.isLiked(), mPost.getLikeCount());

            getCommonModuleService().getEventBus().postEvent(new LikeUnlikeEntityEvent(mPost, mPost.isLiked()));
            getDailyCommonModuleService().getAnalyticsService().sendBusinessEvent(
                    new ContentLikedAnalyticsEvent(
                            mPost.isLiked() ? "Like" : "Unlike",
                            "Bottom Button"
                    ));
        });

        // Only post types can be marked helpful; for any other type the tap does nothing. The
        // state is toggled locally and redrawn before the event is posted, which mirrors the like
        // handler.
        mHelpfulContainer.setOnClickListener((view) -> {
                    if (mPost.getType().isPost()) {
                        NPost post = (NPost) mPost;
                        post.setHelpful(!post.isHelpful());
                        updateHelpful(post);
                        getDailyCommonModuleService().getAnalyticsService().sendBusinessEvent(new ContentMarkHelpfulAnalyticsEvent(post.isHelpful() ? "Mark" : "Unmark"));
                        getCommonModuleService().getEventBus().postEvent(new MarkUnmarkPostHelpfulEntityEvent(post, post.isHelpful()));
                    }
                }
        );
        // Tapping the like count opens the responses view on its likes tab for the current post.
        mLikeCount.setOnClickListener((view) ->
                self.getCommonModuleService().getEventBus().postEvent(new OpenPostResponsesEvent(self.mPost.getId(), PostResponsesOpenTab.LIKES))
        );

        // The post id always comes from the hosting activity's intent extra "postId".
        mPostId = getActivity().getIntent().getStringExtra("postId");
        loadPost(mPostId, true);
    }

    /**
     * Draws the bottom like control from a three-state Boolean. Null disables it: grey text and
     * outline icon, container not clickable, text left as is. True gives the activated color, the
     * filled icon and the "liked" text. False gives the default color, the outline icon and the
     * "like" text. The count is written in every case.
     */
    private void updateLike(Boolean isLiked, int likeCount) {
        mLikeCount.setText(Integer.toString(likeCount));

        int textResourceId = R.string.news_postView_likeText;
        int iconResourceId = R.drawable.ic_thumb_up_border_black_18dp;
        int colorResourceId = R.color.label_color_default;

        if (isLiked == null) {
            mLike.setEnabled(false);
            mLikeContainer.setClickable(false);
            colorResourceId = R.color.label_color_disabled;
            int colorValue = AndroidUtils.getColor(colorResourceId, context);

            mLike.setTextColor(colorValue);
            Drawable iconDrawable = AndroidUtils.getDrawable(iconResourceId, context);
            mLike.setCompoundDrawablesWithIntrinsicBounds(AndroidUtils.setTint(iconDrawable, colorValue), null, null, null);

        } else {

            // Made visible again here because the null branch leaves visibility untouched.
            mLike.setVisibility(View.VISIBLE);
            mLike.setEnabled(true);
            mLikeContainer.setClickable(true);

            if (isLiked) {
                colorResourceId = R.color.label_color_activated;
            }

            mLike.setTextColor(AndroidUtils.getColor(colorResourceId, context));

            textResourceId = isLiked ? R.string.news_commentsList_item_liked : R.string.news_commentsList_item_like;
            iconResourceId = isLiked ? R.drawable.ic_thumb_up_black_18dp : R.drawable.ic_thumb_up_border_black_18dp;
            mLike.setText(textResourceId);

            Drawable iconDrawable = AndroidUtils.getDrawable(iconResourceId, context);

            int colorValue = AndroidUtils.getColor(colorResourceId, context);
            mLike.setCompoundDrawablesWithIntrinsicBounds(AndroidUtils.setTint(iconDrawable, colorValue), null, null, null);
        }
    }

    /**
     * Idea posts hide the bottom like row entirely; every other type shows it.
     */
    private void updateLikeContainer(Post post) {
        if (post.getType() != EntityType.N_POST_IDEA) {
            mLikeContainer.setVisibility(View.VISIBLE);
        } else {
            mLikeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the helpful control only for post types whose NPost allows marking helpful, otherwise
     * hides it and stops. As in updateLike, a null isHelpful greys it out and disables clicks,
     * true gives the activated color with the filled star, and false gives the default color with
     * the outline star.
     */
    private void updateHelpful(Post post) {

        // The checks run in order, so the NPost cast is reached only for a non-null post whose
        // type is a post.
        boolean helpfulEnabled = post != null && post.getType().isPost() && ((NPost) post).canMarkHelpful();

        if (helpfulEnabled) {
            mHelpfulContainer.setVisibility(View.VISIBLE);
        } else {
            mHelpfulContainer.setVisibility(View.GONE);
            return;
        }

        NPost nPost = (NPost) post;
        Boolean isHelpful = nPost.isHelpful();
        int helpfulCount = nPost.getHelpfulCount();
        mHelpfulCount.setText(Integer.toString(helpfulCount));

        int iconResourceId = R.drawable.ic_star_border_black_18dp;
        int colorResourceId = R.color.label_color_default;

        if (isHelpful == null) {
            colorResourceId = R.color.label_color_disabled;
            int colorValue = AndroidUtils.getColor(colorResourceId);
            Drawable iconDrawable = AndroidUtils.getDrawable(iconResourceId);
            mHelpful.setCompoundDrawablesWithIntrinsicBounds(AndroidUtils.setTint(iconDrawable, colorValue), null, null, null);
            mHelpful.setEnabled(false);
            mHelpfulContainer.setClickable(false);
            mHelpful.setTextColor(colorValue);

        } else {

            mHelpful.setEnabled(true);
            mHelpfulContainer.setClickable(true);

            colorResourceId = isHelpful ? R.color.label_color_activated : R.color.label_color_default;
            int colorValue = AndroidUtils.getColor(colorResourceId);

            iconResourceId = isHelpful ? R.drawable.ic_star_black_18dp : R.drawable.ic_star_border_black_18dp;

            Drawable iconDrawable = AndroidUtils.getDrawable(iconResourceId);

            mHelpful.setTextColor(colorValue);
            mHelpful.setCompoundDrawablesWithIntrinsicBounds(AndroidUtils.setTint(iconDrawable, colorValue), null, null, null);
        }

    }

    @Override
    protected void onHide() {
    }

    /**
     * When the screen is shown again, re-renders the cached post and reloads its comments. Before
     * the first load there is nothing to refresh.
     */
    @Override
    protected void onShow() {
        if (mPost != null) {
            updatePost(mPost);
            mCommentsViewLayout.loadComments();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

            // The web view is resumed only when the body is non-empty, which matches the condition
            // used in onPause.
            if (mPost != null && !StringUtils.isEmptyOrWhitespace(mPost.getBody()))
                mBodyWebView.onResume();

            if (mExternalStreamLinkCardView != null) {
                mExternalStreamLinkCardView.onResume();
            }

        // A new RestrictionsUpdatedEvent is posted on every resume.
        updateDownloadRestriction();
    }

    private void updateDownloadRestriction() {
        RestrictionsUpdatedEvent restrictionsUpdatedEvent = new RestrictionsUpdatedEvent();
        getDailyCommonModuleService().getEventBus().postEvent(restrictionsUpdatedEvent);
    }

    @Override
    public void onPause() {
        super.onPause();

            if (mPost != null && !StringUtils.isEmptyOrWhitespace(mPost.getBody()))
                mBodyWebView.onPause();

            if (mExternalStreamLinkCardView != null) {
                mExternalStreamLinkCardView.onPause();
            }
    }

    /**
     * Releases the web view and, if one was created for an external stream post, the link card.
     */
    @Override
    protected void onDestroy() {
        if (mBodyWebView != null) {
            mBodyWebView.onDestroy();
        }
        if (mExternalStreamLinkCardView != null) {
            mExternalStreamLinkCardView.onDestroy();
        }
    }

    /**
     * A new intent loads its "postId" without forcing, so the same id as the one already shown is
     * only logged and nothing reloads.
     */
    @Override
    protected void onNewIntent() {
        final Intent intent = getActivity().getIntent();
        String postID = intent.getStringExtra("postId");
        loadPost(postID, false);
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        if (mScrollView != null) {
            int scroll_y = mScrollView.getScrollY();
            // Stored under the same key that onCreate reads back.
            savedState.putInt("post_scroll_Y", scroll_y);
        }
    }

    /**
     * Keeps references to the like and save items and applies the current post state to the menu.
     * With no post yet, every item is hidden until updatePost shows them.
     */
    @Override
    protected void onOptionsMenuCreated(final Menu menu) {
        super.onOptionsMenuCreated(menu);

        mLikeMenuItem = menu.findItem(R.id.news_article_view_toolbar_like);
        mSaveMenuItem = menu.findItem(R.id.news_article_view_toolbar_save);

        showHideMenuItems(mPost != null);
        updateLikeMenuItem();
        updateSaveMenuItem();
    }

    /**
     * Tapping the toolbar scrolls smoothly back to the top, and returning true marks the tap as
     * handled.
     */
    @Override
    protected boolean onToolbarClicked() {

        if (mScrollView != null) {
            mScrollView.smoothScrollTo(0, 0);
        }
        return true;
    }

    @Override
    protected boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The delete event is posted and the activity closes right away, without waiting for a
            // result.
            case R.id.news_article_view_toolbar_delete:
                getCommonModuleService().getEventBus().postEvent(new DeletePostEvent(mPostId));
                getActivity().finish();
                return true;
            case R.id.news_article_view_toolbar_edit:
                ActivityUtils.startActivity(CreateContentJiveNActivity.createIntentWithParams(mPostId, mPost.getType(),
                        null, null, null, null, null, null, null, null));
                return true;
            // Posts the opposite of the current like state but does not change mPost here; the
            // LikeUnlikeEntityEvent handler redraws the menu item and the bottom row. Without
            // network the case breaks out and the base class handles the item.
            case R.id.news_article_view_toolbar_like:
                if (AndroidUtils.checkNetworkAvailable(getContext(), getCommonModuleService())) {
                    getCommonModuleService().getEventBus().postEvent(new LikeUnlikeEntityEvent(mPost, !mPost.isLiked()));
                    getDailyCommonModuleService().getAnalyticsService().sendBusinessEvent(new ContentLikedAnalyticsEvent(mPost.isLiked() ? "Like" : "Unlike", "Top Button"));
                    return true;
                }
                break;
            // The about screen for this post is shown inside a bottom sheet on the activity's
            // fragment manager.
            case R.id.news_article_view_toolbar_info: {
                PostAboutScreen aboutScreen = new PostAboutScreen(getActivity());
                aboutScreen.setPostId(mPostId);
                aboutScreen.show();
                ViewScreenBottomSheetFragment sheet = new ViewScreenBottomSheetFragment();
                sheet.setContentViewScreen(aboutScreen);
                sheet.show(getActivity().getSupportFragmentManager(), null);
                return true;
            }
            case R.id.news_article_view_toolbar_share: {
                getCommonModuleService().getEventBus().postEvent(new OpenCreateShareMenuEvent(mPost));
                return true;
            }
            // The toast text is chosen from the state before the toggle: an already saved post
            // shows the "unsaved" message. The event then carries the negated state. Without
            // network the case breaks out to the base class.
            case R.id.news_article_view_toolbar_save:
                if (AndroidUtils.checkNetworkAvailable(getContext(), getCommonModuleService())) {

                    if (mPost.isSaved()) {
                        mToast.setText(R.string.news_postsList_itemAction_unsaved);
                    } else {
                        mToast.setText(R.string.news_postsList_itemAction_saved);
                    }
                    mToast.show();

                    getCommonModuleService().getEventBus().postEvent(new SavePostEvent(mPost, !mPost.isSaved()));
                    return true;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Any view that uses this screen as its click listener opens the responses view on the
     * comment-writing tab.
     */
    @Override
    public void onClick(View v) {
        getCommonModuleService().getEventBus().postEvent(new OpenPostResponsesEvent(mPostId, PostResponsesOpenTab.COMMENTS_WRITE));
    }

    @Override
    public void onRefresh(final ContentLoadable.Adapter adapter) {
        loadPost(mPostId, false);
    }

    @Override
    public void onVerticalScroll(final View view, final int scrollY, final int delta) {
        // Every scroll step asks the comments layout to toggle the composer.
        mCommentsViewLayout.toggleCreateCommentsLayout();
    }

    /**
     * Redraws the header when a channel loads without error and its id equals the post's channel
     * id. Events for other channels, or arriving before a post is shown, are ignored.
     */
    public void onEventMainThread(final ChannelLoadedEvent evt) {
        //update header
        if (evt.getError() == null && mPost != null &&
                mPost.getChannel() != null && evt.getChannel() != null &&
                evt.getChannelId().equals(mPost.getChannel().getId())) {
            mPostHeaderView.setData(mPost);
        }
    }

    public void onEventMainThread(final WebViewPageFinishedEvent event) {
        // WebView finished rendering. Make sure to scroll to bottom here.
        scrollToBottom();
    }

    public void onEventMainThread(final PostCommentsLoadFinishedEvent event) {
        // Comments finished loading. Make sure to scroll to bottom here.
        scrollToBottom();
    }

    /**
     * Only takes effect for screens opened from a notification. Both the web page and the comments
     * trigger it, so whichever finishes last leaves the view at the bottom.
     */
    private void scrollToBottom() {
        if (mIsFromNotification) {
            mScrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    public void setIsFromNotification(boolean isFromNotification) {
        mIsFromNotification = isFromNotification;
    }

    /**
     * A null id shows an error. The same id without force is only logged. Otherwise the id is
     * stored, the screen is cleared, and the post is taken from the posts data handler. A post
     * found there is rendered immediately; if none is found, the menu and content are hidden
     * behind a loading state until the PostLoadedEvent handler renders the matching post.
     */
    private void loadPost(String postId, boolean forcePerform) {
        if (postId != null) {
            if (!TextUtils.equals(mPostId, postId) || forcePerform) {
                mPostId = postId;
                clear();

                Post post = getDailyContext().getPostsDataHandler().getPost(mPostId, true);

                if (post != null) {
                    updatePost(post);
                } else {
                    showHideMenuItems(false);
                    getContentView().setVisibility(View.GONE);
                    showLoading(true);
                }
            } else {
                log.debug("loadPost same post ID: {}", mPostId);
            }
        } else {
            showError(true, false, new Exception("No ID given"));
        }
    }

    /**
     * Always hides the tags container, whatever the post.
     */
    private void updateTagsView() {
        mTagsContainerView.setVisibility(View.GONE);
    }

    /**
     * Adds the type-specific view to the pre-body or post-body slot. The child-count checks keep
     * each slot to a single view across repeated renders from onShow, events or reloads; for
     * example, a second render of a poll keeps the existing PollScreen. Types without a case add
     * nothing.
     */
    private void updatePostViews(final Post post) {

        switch (post.getType()) {
            case N_POST_IMAGE:
                if (mPostBodyLayout.getChildCount() == 0) {
                    mPostBodyLayout.addView(new PhotoScreen(getContext(), post.getId()));
                }
                break;
            case N_POST_VIDEO:

                if (mPreBodyLayout.getChildCount() == 0) {
                    mPreBodyLayout.addView(new VideoScreen(getContext(), post.getId(), mBodyWebView));
                }
                break;

            case N_POST_POLL:

                if (mPostBodyLayout.getChildCount() == 0) {
                    mPostBodyLayout.addView(new PollScreen(getContext(), post.getId()));
                }
                break;

            case N_POST_IDEA:

                if (mPreBodyLayout.getChildCount() == 0) {
                    mPreBodyLayout.addView(new IdeaViewScreen(getContext(), post.getId()));
                }

                // Ideas get a full-width divider of general_thickness height in the post-body
                // slot.
                if (mPostBodyLayout.getChildCount() == 0) {
                    View view = new View(getContext());

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AndroidUtils.getDimension(R.dimen.general_thickness));
                    view.setLayoutParams(layoutParams);
                    view.setBackgroundResource(R.color.semiTransparentBlack);
                    mPostBodyLayout.addView(view);
                }
                break;

            case N_PHOTO_ALBUM:

                if (mPostBodyLayout.getChildCount() == 0) {
                    // Albums build the photos layout from the album id with the flag true, while
                    // updates below use the post id with the flag false.
                    postContentPhotosLayout = new PostContentPhotosLayout(getContext(), ((NPhotoAlbum) post).getAlbumId(), true);
                    mPostBodyLayout.addView(postContentPhotosLayout);
                }
                break;
            case N_POST_UPDATE:

                if (mPostBodyLayout.getChildCount() == 0) {
                    postContentPhotosLayout = new PostContentPhotosLayout(getContext(), post.getId(), false);
                    mPostBodyLayout.addView(postContentPhotosLayout);
                } else {
                    // On later renders the existing photos layout is refreshed with the new post
                    // data.
                    postContentPhotosLayout.updateLayout(post);
                }
                break;
            case N_POST_EVENT:

                if (mPreBodyLayout.getChildCount() == 0) {
                    mPreBodyLayout.addView(new EventDetailsViewScreen(getContext(), post.getId(), GlobalSource.GENERAL_CONTENT_VIEW));
                }

                if (mPostBodyLayout.getChildCount() == 0) {
                    mPostBodyLayout.addView(new EventLocationViewScreen(getContext(), post.getId(), mScrollView));
                }
                break;

            // External stream posts are shown as a link card with general_margin_x4 margins on
            // every side, and the body web view is hidden. The card must exist before
            // loadDocumentContent runs for this type, which is why updatePost calls this method
            // first.
            case N_POST_EXT_STREAM_ACTIVITY:

                if (mPostBodyLayout.getChildCount() == 0) {

                    mExternalStreamLinkCardView = new ExternalLinkCardView(getContext());

                    final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                    int margin = AndroidUtils.getDimension(R.dimen.general_margin_x4);
                    layoutParams.setMargins(margin, margin, margin, margin);
                    mExternalStreamLinkCardView.setLayoutParams(layoutParams);

                    mPostBodyLayout.addView(mExternalStreamLinkCardView);
                    mExternalStreamLinkCardView.setData((NPostExtStreamActivity) post);

                    mBodyWebView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Render order matters: type views are added before mPost is set and the body is loaded, so
     * the link card that loadDocumentContent needs already exists. After the body, the embedded
     * content, attachments, like and helpful controls are refreshed.
     */
    private void updatePost(final Post post) {

        updateTagsView();
        updatePostViews(post);

        mPost = post;

        // Every post rendered here is cast to NPost.
        NPost nPost = ((NPost) mPost);

        // The composer is hidden when comments are not allowed but the post has a comments
        // resource. The list is hidden when the post's origin restricts comments. Either condition
        // hides both the list and the composer.
        boolean hideComposer = !nPost.allowComments() && nPost.getResources() != null && nPost.getResources().getComments() != null;
        boolean hideCommentsList = nPost.getOrigin() != null && nPost.getOrigin().restrictComments != null && nPost.getOrigin().restrictComments;

        if (hideComposer || hideCommentsList) {
            mCommentsViewLayout.setVisibility(View.GONE);
            mCreateCommentLayout.setVisibility(View.GONE);

        } else {
            mCommentsViewLayout.setData(post);
            mCreateCommentLayout.setCommentable(mPost);
            mCreateCommentLayout.setGlobalSource(GlobalSource.GENERAL_CONTENT_VIEW);
        }

        clear();
        showHideMenuItems(true);

        getContentView().setVisibility(View.VISIBLE);
        mPostHeaderView.setData(post);

        // With an empty body the document is still loaded, which for external stream posts fills
        // the card, and the progress bar stays visible. The moderation banner is not updated on
        // this path.
        if (TextUtils.isEmpty(post.getBody())) {
            loadDocumentContent(post);
            mWebViewProgressBar.setVisibility(View.VISIBLE);
        } else {
            // An unchanged body skips reloading, the scroll restore and screen tracking; only the
            // moderation banner is refreshed. For example, an onShow re-render with the same body
            // leaves the web view alone.
            if (!TextUtils.equals(mLastBody, post.getBody())) {
                mLastBody = post.getBody();

                // The web view title is the subject, else the body summary, else the literal
                // "post".
                String title = null;
                if (mPost != null) {
                    title = mPost.getSubject();
                    if (TextUtils.isEmpty(title)) {
                        title = mPost.getBodySummary();
                    }
                }

                if (TextUtils.isEmpty(title)) {
                    title = "post";
                }

                mBodyWebView.setTitle(title);
                log.debug("loadDocumentContent#updatePost {}", post.getBody());

                loadDocumentContent(post);
                mWebViewProgressBar.setVisibility(View.GONE);

                if (mScrollViewOffset > 0) {
                    mScrollView.setScrollY(mScrollViewOffset);
                    mScrollViewOffset = 0;
                }
                // The screen is tracked only when a new body has actually been loaded.
                getCommonModuleService().getAnalyticsService().getScreenTracker().trackScreenLoaded(this);
            }

            // The banner shows only for posts in PENDING_APPROVED status.
            mPostNeedToBeModeratedView.setVisibility(post.getStatus() == Post.PostStatus.PENDING_APPROVED ? View.VISIBLE : View.GONE);
        }

        mEmbeddedContent.loadEmbeddedContent(post.getEmbeddedContent());
        mAttachmentsLayout.setAttachments((NPost) post);

        updateLikeMenuItem();
        updateLike(mPost.isLiked(), mPost.getLikeCount());
        updateLikeContainer(mPost);
        updateHelpful(mPost);
    }

    /**
     * External stream posts fill the link card created in updatePostViews; every other type loads
     * its body into the web view.
     */
    private void loadDocumentContent(final Post post) {
        if (post.getType().isExtStream()) {
            mExternalStreamLinkCardView.setData((NPostExtStreamActivity) post);
        } else {
            mBodyWebView.loadDocument(post.getBody(), GlobalSource.GENERAL_CONTENT_VIEW);
        }
    }

    /**
     * Every menu item needs show to be true, plus its own rule. Like is hidden only for a known
     * post that cannot be liked. Delete shows only to the author. Edit shows only for an editable
     * post. Info shows with no post, or when likes can be viewed or comments are allowed. Share
     * shows with no post, or when the API supports sharing. Save shows when the saved state is
     * known. Any other item follows show. Before the menu exists this does nothing.
     */
    private void showHideMenuItems(final boolean show) {
        NPost post = (NPost) mPost;

        if (getMenu() != null)
            for (int i = 0; i < getMenu().size(); i++) {
                MenuItem item = getMenu().getItem(i);

                switch (item.getItemId()) {
                    case R.id.news_article_view_toolbar_like:
                        item.setVisible(show && !(post != null && !post.canLike()));
                        break;

                    case R.id.news_article_view_toolbar_delete:
                        item.setVisible(show &&
                                mPost != null &&
                                getCommonModuleService().getIdentity().isMe(mPost.getAuthor().getId()));
                        break;

                    case R.id.news_article_view_toolbar_edit:
                        item.setVisible(show && (post != null && post.isEditable()));
                        break;

                    case R.id.news_article_view_toolbar_info:
                        item.setVisible(show
                                && (post == null || post.canViewLikes() || post.allowComments()));
                        break;

                    case R.id.news_article_view_toolbar_share:
                        item.setVisible(show
                                && (post == null || getDailyCommonModuleService().getApiHandler().supportShare()));
                        break;

                    case R.id.news_article_view_toolbar_save:
                        item.setVisible(show && mPost != null && mPost.isSaved() != null);
                        break;

                    default:
                        item.setVisible(show);
                        break;
                }
            }
    }

    /**
     * Shows the like action only when isLiked is non-null and matches its icon and title to the
     * state. Before the menu is created or a post is loaded it does nothing.
     */
    private void updateLikeMenuItem() {
        if (mLikeMenuItem != null) {

            if (mPost != null) {
                mLikeMenuItem.setVisible(CommonUtils.getBool(mPost.isLiked() == null ? false : true));

                if (mPost.isLiked() != null) {
                    mLikeMenuItem.setIcon(mPost.isLiked() ? R.drawable.ic_action_liked : R.drawable.ic_action_like);
                    mLikeMenuItem.setTitle(mPost.isLiked() ? R.string.news_postView_likedText : R.string.news_postView_likeText);
                }
            }
        }
    }

    /**
     * Same rules as the like item, driven by isSaved: hidden when it is null, otherwise icon and
     * title follow the saved state.
     */
    private void updateSaveMenuItem() {
        if (mSaveMenuItem != null) {

            if (mPost != null) {
                mSaveMenuItem.setVisible(CommonUtils.getBool(mPost.isSaved() == null ? false : true));

                if (mPost.isSaved() != null) {
                    mSaveMenuItem.setIcon(mPost.isSaved() ? R.drawable.ic_action_saved : R.drawable.ic_action_save);
                    mSaveMenuItem.setTitle(mPost.isSaved() ? R.string.news_postView_savedText : R.string.news_postView_saveText);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK
        if (resultCode != -1) {
            return;
        }
        // Request 909 reads the published comment id, marks this post in
        // StreamPostsAdapter.postIdToChange, appends the comment from the comments data handler
        // and then scrolls to the bottom. Request 1305 refreshes one comment by its "id" extra.
        // Request 10 comes from the share started in the OpenCreateShareEvent handler.
        switch (requestCode) {
            case 909:
                String id = data.getStringExtra("CONTENT_PUBLISHED_ID");
                if (id == null) {
                    return;
                }
                StreamPostsAdapter.postIdToChange = mPostId;
                Comment positingComment = DailyContext.getContext().getCommentsDataHandler().getComment(id, false);
                if (positingComment != null) {
                    // The scroll is posted to run on a later UI-thread turn, after the added
                    // comment is in the view hierarchy.
                    mCommentsViewLayout.addComment(positingComment, -1, () ->
                            post(() -> mScrollView.fullScroll(View.FOCUS_DOWN)));
                }
                break;
            case 1305:
                id = data.getStringExtra("id");
                if (id == null) {
                    return;
                }
                mCommentsViewLayout.updateComment(id);
                break;
            case 10:
                AndroidUtils.makeToast(getActivity(), this, AndroidUtils.getString(R.string.news_postView_shared_successfully));
                //reload current post
                loadPost(mPostId, true);
                break;
            default:
                break;
        }
    }

    // <editor-fold defaultstate="collapsed" desc="EVENTS">

    public void onEventMainThread(final PostLoadedEvent event) {

        // Events for other posts are ignored. On success the post is rendered and the activity is
        // told its data changed. On failure the screen switches to an error only for a 404 or when
        // no body was ever rendered; otherwise the stale content stays and a warning is logged.
        // For example, a failed refresh with a 500 after the body loaded keeps the post visible.
        if (mPostId.equals(event.getPostId())) {

            if (event.getPost() != null) {

                // The id is taken from the returned post, so later event matching uses that id.
                mPostId = event.getPost().getId();
                updatePost(event.getPost());
                getCurrentActivity().onDataUpdated();

            } else {

                if (event.getError().getCode() == 404 || mLastBody == null) {
                    mPost = null;
                    showHideMenuItems(false);
                    getContentView().setVisibility(View.GONE);
                    showError(true, false, event.getError());
                } else log.warn("onEventMainThread PostLoadedEvent:", event);
            }
        }
    }

    /**
     * Redraws the like menu item and the bottom row from the event's likable values, then redraws
     * the header from mPost.
     */
    public void onEventMainThread(final LikeUnlikeEntityEvent event) {

        if (mPostId.equals(event.getLikable().getId())) {

            mPostId = event.getLikable().getId();

            updateLikeMenuItem();
            updateLike(event.getLikable().isLiked(), event.getLikable().getLikeCount());
            mPostHeaderView.setData(mPost);
        }
    }

    /**
     * Any save toggle for this post redraws the save item straight away.
     */
    public void onEventMainThread(final SavePostEvent event) {

        if (event.getPost().getId().equals(mPostId))

            updateSaveMenuItem();
    }

    /**
     * A save result redraws the save item only when it carries an error.
     */
    public void onEventMainThread(final SavePostResultEvent event) {

        if (event.getPost().getId().equals(mPostId)) {
            if (event.getError() != null)
                updateSaveMenuItem();
        }
    }

    public void onEventMainThread(PostCommentResultEvent event) {
        // Only results for the composer's last request id, or replies, are considered, and the
        // header is redrawn only when their parent is this post.
        if (event.getUuid().equals(mCreateCommentLayout.getLastUUID()) || event.isCommentReply()) {

            if (event.getParentId().equals(mPostId)) {
                mPostHeaderView.setData(mPost);
            }
        }
    }

    public void onEventMainThread(final DeleteCommentResultEvent event) {

        // Deletions under other posts are ignored.
        if (event.getPostId().equals(mPostId)) {

            //update comments count
            mPostHeaderView.setData(mPost);
        }
    }

    /**
     * Request code 10 is what onActivityResult answers with the shared-successfully toast and a
     * forced reload.
     */
    public void onEventMainThread(final OpenCreateShareEvent event) {

        Intent intent = CreateShareActivity.createIntentWithParams(event.getPostId());
        getActivity().startActivityForResult(intent, 10);
    }

    // </editor-fold>

    private DailyCommonModuleServiceImpl getDailyCommonModuleService() {
        // Lazily takes the singleton unless setDailyCommonModuleService injected one earlier; the
        // other lazy getters below follow the same pattern.
        if (mDailyCommonModuleService == null) {
            mDailyCommonModuleService = DailyCommonModuleServiceImpl.getInstance();
        }
        return mDailyCommonModuleService;
    }

    /**
     * Package-private setters let collaborators be replaced before first use, since the lazy
     * getters then return them.
     */
    void setDailyCommonModuleService(DailyCommonModuleServiceImpl dailyCommonModuleService) {
        mDailyCommonModuleService = dailyCommonModuleService;
    }

    private CommonModuleService getCommonModuleService() {
        if (mCommonModuleService == null) {
            mCommonModuleService = CommonModuleImpl.getInstance();
        }
        return mCommonModuleService;
    }

    void setCommonModuleService(CommonModuleService commonModuleService) {
        mCommonModuleService = commonModuleService;
    }

    void setToast(Toast toast) {
        mToast = toast;
    }

    /**
     * Lazily takes the global DailyContext, which supplies the posts data handler used by
     * loadPost.
     */
    private DailyContext getDailyContext() {
        if (mDailyContext == null) {
            mDailyContext = DailyContext.getContext();
        }
        return mDailyContext;
    }

    public void setDailyContext(DailyContext dailyContext) {
        mDailyContext = dailyContext;
    }

    /**
     * Setting the id does not stop onCreate from loading, because that load is forced.
     */
    public void setPostId(String postId) {
        mPostId = postId;
    }

    public void setTagsContainerView(View tagsContainerView) {
        mTagsContainerView = tagsContainerView;
    }

    public void setCommentsViewLayout(PostCommentsViewLayout commentsViewLayout) {
        mCommentsViewLayout = commentsViewLayout;
    }

    public void setCreateCommentLayout(CreateCommentLayout createCommentLayout) {
        mCreateCommentLayout = createCommentLayout;
    }

    /**
     * Replaces the content view inflated in onCreate; views bound from the old layout stay in
     * their fields.
     */
    public void setCurrentContentView(View newContentView) {
        setContentView(newContentView);
    }

    public void setPostHeaderView(PostHeaderView postHeaderView) {
        mPostHeaderView = postHeaderView;
    }

    public void setBodyWebView(JiveContentWebView bodyWebView) {
        mBodyWebView = bodyWebView;
    }

    public void setWebViewProgressBar(ProgressBar webViewProgressBar) {
        mWebViewProgressBar = webViewProgressBar;
    }

    public void setEmbeddedContent(EmbeddedContentExpanded embeddedContent) {
        mEmbeddedContent = embeddedContent;
    }

    public void setAttachmentsLayout(AttachmentsLayout attachmentsLayout) {
        mAttachmentsLayout = attachmentsLayout;
    }

    public void setLikeCount(RobotoTextView likeCount) {
        mLikeCount = likeCount;
    }

    public void setLike(RobotoTextView like) {
        mLike = like;
    }

    public void setLikeContainer(LinearLayout likeContainer) {
        mLikeContainer = likeContainer;
    }

    public void setHelpfulContainer(LinearLayout helpfulContainer) {
        mHelpfulContainer = helpfulContainer;
    }

    /**
     * The hosting activity is cast to UpdateableActivity on first use, so it must implement that
     * interface unless one is injected.
     */
    private UpdateableActivity getCurrentActivity() {
        if (mUpdateableActivity == null) {
            mUpdateableActivity = (UpdateableActivity) getActivity();
        }

        return mUpdateableActivity;
    }

    public void setUpdateableActivity(UpdateableActivity updateableActivity) {
        mUpdateableActivity = updateableActivity;
    }

    public void setSaveMenuItem(MenuItem saveMenuItem) {
        mSaveMenuItem = saveMenuItem;
    }

    public void setScrollView(NestedScrollView scrollView) {
        mScrollView = scrollView;
    }

    public void setmPostNeedToBeModeratedView(View postNeedToBeModeratedView) {
        mPostNeedToBeModeratedView = postNeedToBeModeratedView;
    }

    public void setPost(Post post) {
        mPost = post;
    }

    /**
     * Passes the viewer to the body web view and the comments layout when they exist; called
     * before onCreate binds them, it sets nothing.
     */
    public void setFullScreenViewer(JiveContentWebView.FullScreenViewer fullScreenViewer) {
        if (mBodyWebView != null) {
            mBodyWebView.setFullScreenViewer(fullScreenViewer);
        }
        if (mCommentsViewLayout != null) {
            mCommentsViewLayout.setFullScreenViewer(fullScreenViewer);
        }
    }
}
