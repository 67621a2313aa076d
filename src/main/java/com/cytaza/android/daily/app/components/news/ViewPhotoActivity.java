/*
 * Shows one post's photo full screen with a toolbar and a like/comment bar. onCreateSafe reads the
 * image URL, image spec, titles and post id from the intent extras written by
 * createIntentWithParams. It loads the image into a zoomable view with a progress bar and looks up
 * the post through the data handler. The like and comment buttons only post event-bus events. The
 * onEventMainThread handlers apply returning LikeUnlikeEntityEvent and PostLoadedEvent results to
 * the shared fields mPost, mPostId and mIsLiked, then redraw the like state. Tapping the photo
 * slides both bars off screen and back.
 */
package com.cytaza.android.daily.app.components.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.image.ImageSpec;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.widget.ZoomPhotoView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.events.LikeUnlikeEntityEvent;
import com.cytaza.android.daily.common.events.OpenPostResponsesEvent;
import com.cytaza.android.daily.common.events.PostLoadedEvent;
import com.cytaza.android.daily.common.events.PostResponsesOpenTab;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostPhoto;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ViewPhotoActivity extends ActivityBase implements View.OnClickListener, 
                                                               AppContextEventSubscriber {

    private static final Logger log = LoggerManager.getLogger(ViewPhotoActivity.class);

    private ZoomPhotoView mPhotoView;

    private LinearLayout mToolbarLayout;

    private ImageView mToolbarBackButton;

    private RobotoTextView mToolbarTitle;

    private RobotoTextView mToolbarSubTitle;

    private LinearLayout mBottomLayout;

    private LinearLayout mLikeButton;

    private RobotoTextView mLikeButtonText;

    private View mSeparatorView;

    private ImageView mLikeButtonIcon;

    private LinearLayout mCommentButton;

    private ImageView mCommentButtonIcon;

    /**
     * Tracks whether the toolbar and bottom bar are on screen. showLayouts moves them by relative
     * offsets, so this flag must flip exactly once per slide or the bars drift out of step.
     */
    private boolean mLayoutsVisible = true;

    /**
     * Current like state, taken from the post and from like events. A click sends its negation.
     */
    private boolean mIsLiked = false;

    private String mPostId;

    /**
     * Stays null until a post is loaded. The like touch and click handlers do nothing while it is
     * null.
     */
    private NPost mPost;

    private SpringSystem mSpringSystem;

    public ViewPhotoActivity() {
        super(null);
    }

    /**
     * The extra keys here must match the ones onCreateSafe reads. A null url makes the activity
     * finish as soon as it is created.
     */
    public static Intent createIntentWithParams(String postId, String title, String subtitle, String url,
                                                 ImageSpec imageSpec, boolean isGif) {
        Intent intent = ActivityUtils.createIntent(ViewPhotoActivity.class);
        intent.putExtra("back.title", title);
        intent.putExtra("back.subtitle", subtitle);
        intent.putExtra("uri", url);
        intent.putExtra("imageSpec", imageSpec);
        intent.putExtra("postId", postId);
        intent.putExtra("isGif", isGif);
        return intent;
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        setContentView(R.layout.view_photo_activity);
        // Slide-in transition. Both exit paths use the matching right_in/right_out pair.
        overridePendingTransition(R.animator.left_in, R.animator.left_out);
        // On API 21+ the window must draw system bar backgrounds and drop the translucent flag for
        // setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(AndroidUtils.getColor(R.color.black));
        }

        mSeparatorView = findViewById(R.id.separator_view);
        mToolbarLayout = (LinearLayout) findViewById(R.id.custom_toolbar_layout);
        mToolbarTitle = (RobotoTextView) findViewById(R.id.custom_toolbar_title);
        mToolbarSubTitle = (RobotoTextView) findViewById(R.id.custom_toolbar_subtitle);
        mToolbarBackButton = (ImageView) findViewById(R.id.custom_toolbar_back);
        mToolbarBackButton.setOnClickListener(this);
        mBottomLayout = (LinearLayout) findViewById(R.id.photo_selected_bottom_layout);
        mLikeButton = (LinearLayout) findViewById(R.id.like_button);
        mLikeButtonText = (RobotoTextView) findViewById(R.id.like_button_text);
        mLikeButtonIcon = (ImageView) findViewById(R.id.like_button_icon);
        mCommentButton = (LinearLayout) findViewById(R.id.comment_button);
        mCommentButtonIcon = (ImageView) findViewById(R.id.comment_button_icon);

        // Must exist before the two init calls below, because each creates its spring from this
        // system.
        mSpringSystem = SpringSystem.create();

        initCommentListener();
        initLikeButtonListener(this);
        setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        String url = intent.getStringExtra("uri");
        ImageSpec spec = (ImageSpec) intent.getSerializableExtra("imageSpec");
        // The listeners above are already attached when this check runs. Without a URL the
        // activity closes and nothing else is set up.
        if (url == null) {
            log.error("onCreateSafe but mImageUrl is null");
            finish();
            return;
        }

        mPostId = intent.getStringExtra("postId");

        String title = intent.getStringExtra("back.title");
        if (!TextUtils.isEmpty(title)){
            setTitle(title);
            mToolbarTitle.setText(title);
        }

        String subtitle = intent.getStringExtra("back.subtitle");
        if (!TextUtils.isEmpty(subtitle)) {
            mToolbarSubTitle.setText(subtitle);
        }

        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Hidden until the image loader reports onLoading. It is hidden again on success or
        // failure.
        progressBar.setVisibility(View.GONE);
        mPhotoView = (ZoomPhotoView) findViewById(R.id.photoview);
        setPhotoViewListeners();
        mPhotoView.loadImage(new ZoomPhotoView.LoadingCallback() {
            @Override
            public void onLoading() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadSuccess() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(String errorMessage) {
                progressBar.setVisibility(View.GONE);
            }
        }, url, spec, intent.getBooleanExtra("isGif", false));

        // Not forced, so a cached post is used if the handler returns one. When it returns null,
        // the like state stays unset until a matching PostLoadedEvent arrives.
        loadPost(mPostId, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initLikeButtonListener(final Context context) {
        final Spring likeSpring = mSpringSystem.createSpring();
        // Like the comment spring, it uses tension 800 and friction 20 for a quick press bounce.
        likeSpring.setSpringConfig(new SpringConfig(800, 20));
        likeSpring.addListener(new SimpleSpringListener(){
            @Override
            public void onSpringUpdate(Spring spring) {
                // Maps the spring value to an icon scale. At 0 the scale is 1. At the pressed end
                // value of 0.5 it is 1 - 0.25 = 0.75, so the icon shrinks to three quarters while
                // held.
                float mappedValue = (1 - (float) spring.getCurrentValue() * 0.5f);
                mLikeButtonIcon.setScaleX(mappedValue);
                mLikeButtonIcon.setScaleY(mappedValue);
            }
        });

        mLikeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The press animation runs under the same conditions as the click below. The
                // button only reacts visibly when a like can actually be sent.
                if (mPost != null) {
                    if (AndroidUtils.checkNetworkAvailable(context)) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            likeSpring.setEndValue(0.5);
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            likeSpring.setEndValue(0);
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the click listener still fires.
                return false;
            }
        });

        mLikeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                if (mPost != null) {
                    if (AndroidUtils.checkNetworkAvailable(context)) {
                        // The icon is not recolored here. mIsLiked and the UI change only when
                        // this event comes back through onEventMainThread(LikeUnlikeEntityEvent).
                        CommonModuleImpl.getInstance().getEventBus().postEvent(new LikeUnlikeEntityEvent(mPost, !mIsLiked));
                    }
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initCommentListener() {
        final Spring commentSpring = mSpringSystem.createSpring();
        commentSpring.setSpringConfig(new SpringConfig(800, 20));
        commentSpring.addListener(new SimpleSpringListener() {

            @Override
            public void onSpringUpdate(Spring spring) {
                float mappedValue = (1 - (float) spring.getCurrentValue() * 0.5f);
                mCommentButtonIcon.setScaleX(mappedValue);
                mCommentButtonIcon.setScaleY(mappedValue);
            }
        });

        mCommentButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Unlike the like button, the comment press animation has no post or network
                // condition.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    commentSpring.setEndValue(0.5);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    commentSpring.setEndValue(0);
                }
                return false;
            }
        });
        mCommentButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Uses mPostId, which comes from the intent, so comments can be opened before the
                // post object has loaded.
                CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenPostResponsesEvent(mPostId, PostResponsesOpenTab.COMMENTS));
            }
        });
    }

    /**
     * A null id is ignored. With force false the handler may answer from its cache.
     */
    private void loadPost(String postId, boolean force){
        if (postId != null){
            mPostId = postId;

            Post post = DailyContext.getContext().getPostsDataHandler().getPost(mPostId, force);
            if (post != null) {
                updatePost(post);
            }
        }
    }

    private void updatePost(Post post) {
        mPostId = post.getId();
        // Assumes every post shown here is an NPostPhoto. Any other Post subtype throws
        // ClassCastException.
        mPost = (NPostPhoto) post;
        // isLiked returns a Boolean. A null value counts as not liked.
        mIsLiked = mPost.isLiked() != null && mPost.isLiked();
        updateUI();
    }

    private void updateUI() {
        // When the post cannot be liked, both the like button and its separator are removed from
        // the layout.
        mLikeButton.setVisibility(mPost.canLike() ? View.VISIBLE : View.GONE);
        mSeparatorView.setVisibility(mPost.canLike() ? View.VISIBLE : View.GONE);
        // A liked post tints the icon and label with the theme's primary color. Otherwise both are
        // white. SRC_ATOP recolors only the icon's opaque pixels.
        mLikeButtonIcon.setColorFilter(mIsLiked ? AndroidUtils.getColor(R.color.theme_primary) : AndroidUtils.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        mLikeButtonText.setTextColor(mIsLiked ? AndroidUtils.getColor(R.color.theme_primary) : AndroidUtils.getColor(R.color.white));
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(PostLoadedEvent event) {
        // Events for other posts, or with no post attached, are ignored. The event's post id must
        // not be null, since equals is called on it.
        if (event.getPostId().equals(mPostId) && event.getPost() != null) {
            updatePost(event.getPost());
        }
    }

    private void setPhotoViewListeners() {
        setTapListener();
    }

    private void setTapListener() {
        mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Each tap flips the flag and slides the bars the matching way. For example, the
                // first tap hides both bars and the second brings them back.
                if (mLayoutsVisible) {
                    mLayoutsVisible = false;
                    showLayouts(false);
                } else {
                    mLayoutsVisible = true;
                    showLayouts(true);
                }
            }
        });
    }

    /**
     * Hiding moves the toolbar up by its measured height and the bottom bar down by its height,
     * pushing both off screen. Showing applies the opposite offsets, returning them to where they
     * started.
     */
    private void showLayouts(boolean showLayout) {
        if (showLayout) {
            mToolbarLayout.animate().setInterpolator(new AccelerateDecelerateInterpolator()).translationYBy(mToolbarLayout.getMeasuredHeight());
            mBottomLayout.animate().setInterpolator(new AccelerateDecelerateInterpolator()).translationYBy(-mBottomLayout.getMeasuredHeight());
        } else {
            mToolbarLayout.animate().setInterpolator(new AccelerateDecelerateInterpolator()).translationYBy(-mToolbarLayout.getMeasuredHeight());
            mBottomLayout.animate().setInterpolator(new AccelerateDecelerateInterpolator()).translationYBy(mBottomLayout.getMeasuredHeight());
        }
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar back button registers this activity as its click listener. The check
        // guards against any other source.
        if (view == mToolbarBackButton) {
            finish();
            overridePendingTransition(R.animator.right_in, R.animator.right_out);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LikeUnlikeEntityEvent event) {
        // TextUtils.equals tolerates a null mPostId. An event for a post this screen never
        // received leaves it unchanged.
        if (TextUtils.equals(mPostId, event.getLikable().getId())) {
            mIsLiked = event.isToLike();
            updateUI();
        }
    }

    @Override
    public boolean onBackPressedSafe() {
        // Closes with the same reverse transition as the toolbar back button, so both exits look
        // alike.
        finish();
        overridePendingTransition(R.animator.right_in, R.animator.right_out);
        return true;
    }

}
