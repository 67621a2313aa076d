/*
 * Builds a floating create-content menu whose main button, when toggled, plays a circular reveal
 * over an overlay and fades in a set of CreateContentView tiles, each bound to an EntityType. The
 * constructor inflates the layout, sends every tile's clicks to onClick and tags each tile with
 * its type. It then sets up the toggle listener, the feature-gated tiles and the icon swap
 * animation. Opening and closing both go through the menu toggle listener to reveal or unreveal,
 * and close and onBackPressed drive the same unreveal path directly. Separately, onVerticalScroll
 * slides the whole widget off and back on screen by translating it down, waiting until it has been
 * laid out.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.VerticalScrollListener;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.DailyIdentity;
import com.cytaza.android.daily.common.diagnostics.events.CreateContentInitiatedAnalyticsEvent;
import com.cytaza.android.daily.common.events.CreatePostEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

public class CreateContentScreenWidget extends FrameLayout implements View.OnClickListener, VerticalScrollListener {

    /**
     * Shared by every slide animation in toggle, so one instance is reused instead of a new one
     * per call.
     */
    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Last visibility requested through toggle. It starts true in the constructor, so the first
     * show call does nothing and the first hide call takes effect.
     */
    private boolean mVisible;
    private FloatingActionMenu mCreateContentMenu;
    private View mRevealView;
    /**
     * Optional callback told about every menu toggle, open or close; when it is null nobody is
     * notified.
     */
    private OnMenuClick mOnMenuClick;

    private LinearLayout mCreateContentScreen;
    private CreateContentView mUpdateButton;
    private CreateContentView mBlogButton;
    private CreateContentView mMessageButton;
    private CreateContentView mDiscussionButton;
    private CreateContentView mQuestionButton;
    private CreateContentView mDocumentButton;
    private CreateContentView mVideoButton;
    private CreateContentView mImageButton;

    public CreateContentScreenWidget(Context context) {
        this(context, null);
    }

    public CreateContentScreenWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreateContentScreenWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root must come first, because every findViewById below searches
        // the inflated children.
        inflate(context, R.layout.content_creating_screen_widget, this);

        mCreateContentMenu = (FloatingActionMenu) findViewById(R.id.create_content_menu);
        mRevealView = findViewById(R.id.revealView);

        mCreateContentScreen = (LinearLayout) findViewById(R.id.create_content_screen_layout);
        mUpdateButton = (CreateContentView) findViewById(R.id.create_content_menu_update);
        mBlogButton = (CreateContentView) findViewById(R.id.create_content_menu_blog_post);
        mMessageButton = (CreateContentView) findViewById(R.id.create_content_menu_message);
        mDiscussionButton = (CreateContentView) findViewById(R.id.create_content_menu_discussion);
        mQuestionButton = (CreateContentView) findViewById(R.id.create_content_menu_question);
        mDocumentButton = (CreateContentView) findViewById(R.id.create_content_menu_document);
        mVideoButton = (CreateContentView) findViewById(R.id.create_content_menu_video);
        mImageButton = (CreateContentView) findViewById(R.id.create_content_menu_image);

        mUpdateButton.setOnClickListener(this);
        mMessageButton.setOnClickListener(this);
        mDiscussionButton.setOnClickListener(this);
        mQuestionButton.setOnClickListener(this);
        mDocumentButton.setOnClickListener(this);
        mVideoButton.setOnClickListener(this);
        mImageButton.setOnClickListener(this);
        mBlogButton.setOnClickListener(this);

        // The types set here drive each tile's icon, label and colour, and let a tile pick out
        // upload events for its own type.
        mUpdateButton.setType(EntityType.N_POST_UPDATE);
        mMessageButton.setType(EntityType.N_POST_DIRECT_MESSAGE);
        mDiscussionButton.setType(EntityType.N_POST_DISCUSSION);
        mQuestionButton.setType(EntityType.N_POST_DISCUSSION_QUESTION);
        mDocumentButton.setType(EntityType.N_POST_DOCUMENT);
        mVideoButton.setType(EntityType.N_POST_VIDEO);
        mImageButton.setType(EntityType.N_POST_IMAGE);
        mBlogButton.setType(EntityType.N_POST_BLOG);

        // initMenu reads mVideoButton and mBlogButton, so it has to run after the lookups above.
        initMenu();
        initMenuIconAnimation();

        mVisible = true;
        setMenuFabId();
    }

    /**
     * Gives the first FloatingActionButton child that has no id the id create_content_menu_main,
     * so the menu's main button can be found by that id; later buttons without an id are left
     * alone.
     */
    private void setMenuFabId() {
        for (int i = 0; i < mCreateContentMenu.getChildCount(); i++) {
            View wrapper = mCreateContentMenu.getChildAt(i);
            if (wrapper instanceof FloatingActionButton) {
                if (wrapper.getId() == View.NO_ID) {
                    wrapper.setId(R.id.create_content_menu_main);
                    return;
                }
            }
        }
    }

    private void initMenu() {
        mCreateContentMenu = (FloatingActionMenu) findViewById(R.id.create_content_menu);
        mRevealView = findViewById(R.id.revealView);
        mRevealView.setClickable(true);
        mRevealView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mCreateContentMenu.setVisibility(View.VISIBLE);
        // Fires on open and on close; the callback runs before the reveal or unreveal starts.
        mCreateContentMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (mOnMenuClick != null) {
                    mOnMenuClick.onClick();
                }
                if (opened) {
                    reveal();
                } else {
                    unreveal();
                }
            }
        });

        // Boolean.TRUE.equals treats a null flag the same as false, so the video tile is hidden
        // unless the identity reports true.
        Boolean videoUploadEnabled = ((DailyIdentity)DailyCommonModuleServiceImpl.getInstance().getIdentity().getIdentity()).isVideoUploadEnabled();
        mVideoButton.setVisibility(Boolean.TRUE.equals(videoUploadEnabled) ? View.VISIBLE : View.GONE);

        Boolean bloggingEnabled = DailyCommonModuleServiceImpl.getInstance().getIdentity().isBloggingEnabled();
        mBlogButton.setVisibility(Boolean.TRUE.equals(bloggingEnabled) ? View.VISIBLE : View.GONE);

        // When the blog tile is shown, the two spacer views are removed so the extra tile takes
        // their place in the layout.
        if (Boolean.TRUE.equals(bloggingEnabled)) {
            findViewById(R.id.create_content_menu_spacer1).setVisibility(GONE);
            findViewById(R.id.create_content_menu_spacer2).setVisibility(GONE);
        }
    }

    /**
     * Builds the icon toggle that shrinks the menu icon to 20% in 50 ms, then grows it back to
     * full size in 150 ms with an overshoot.
     */
    private void initMenuIconAnimation() {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(mCreateContentMenu.getMenuIconView(), "scaleX", 1.0f, 0.2f);
        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(mCreateContentMenu.getMenuIconView(), "scaleY", 1.0f, 0.2f);

        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(mCreateContentMenu.getMenuIconView(), "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(mCreateContentMenu.getMenuIconView(), "scaleY", 0.2f, 1.0f);

        scaleOutX.setDuration(50);
        scaleOutY.setDuration(50);

        scaleInX.setDuration(150);
        scaleInY.setDuration(150);

        // The image is swapped when the grow phase starts, after the menu's opened state has
        // changed, so an open menu shows the clear icon and a closed one the create icon.
        scaleInX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mCreateContentMenu.getMenuIconView().setImageResource(mCreateContentMenu.isOpened()
                        ? R.drawable.ic_clear_white_24dp
                        : R.drawable.ic_actions_create);
            }
        });

        set.play(scaleOutX).with(scaleOutY);
        // after(scaleOutX) starts the grow pair once the shrink pair ends; both pairs share the
        // overshoot interpolator with tension 2.
        set.play(scaleInX).with(scaleInY).after(scaleOutX);
        set.setInterpolator(new OvershootInterpolator(2));

        mCreateContentMenu.setIconToggleAnimatorSet(set);
    }

    private void reveal() {
        getAnimator(true).start();
    }

    private void unreveal() {
        getAnimator(false).start();
    }

    public void setOnMenuClickListener(OnMenuClick onMenuClickListener) {
        this.mOnMenuClick = onMenuClickListener;
    }

    /**
     * Subclasses implement onClick to hear about each menu toggle.
     */
    public static abstract class OnMenuClick {
        public abstract void onClick();
    }


    /**
     * Creates a 200 ms circular reveal anchored at the bottom-right corner of the overlay; reveal
     * grows the circle from 0 to the radius, otherwise it shrinks from the radius to 0.
     */
    private SupportAnimator getAnimator(final boolean reveal) {
        int cx = mRevealView.getRight();
        int cy = mRevealView.getBottom();

        // Example: an overlay 1080 wide and 1700 tall gives a radius of 1700 px.
        int radius = Math.max(mRevealView.getWidth(), mRevealView.getHeight());

        final SupportAnimator animator =
                ViewAnimationUtils.createCircularReveal(mRevealView, cx, cy,
                        reveal ? 0 : radius, reveal ? radius : 0);


        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200);

        animator.addListener(new SupportAnimator.SimpleAnimatorListener() {
            @Override
            public void onAnimationStart() {
                // The overlay must become visible at the start of a reveal, or the growing circle
                // would not be drawn; all tiles share one loaded fade animation.
                if (reveal) {
                    mRevealView.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
                    mUpdateButton.startAnimation(animation);
                    mMessageButton.startAnimation(animation);
                    mDiscussionButton.startAnimation(animation);
                    mQuestionButton.startAnimation(animation);
                    mDocumentButton.startAnimation(animation);
                    mVideoButton.startAnimation(animation);
                    mImageButton.startAnimation(animation);
                    mBlogButton.startAnimation(animation);
                } else {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fadeout);
                    mUpdateButton.startAnimation(animation);
                    mMessageButton.startAnimation(animation);
                    mDiscussionButton.startAnimation(animation);
                    mQuestionButton.startAnimation(animation);
                    mDocumentButton.startAnimation(animation);
                    mVideoButton.startAnimation(animation);
                    mImageButton.startAnimation(animation);
                    mBlogButton.startAnimation(animation);
                }
            }

            @Override
            public void onAnimationEnd() {
                // Hiding the overlay and the tile screen waits for the shrink to finish, so the
                // closing circle stays visible while it runs.
                if (!reveal) {
                    mRevealView.setVisibility(View.GONE);
                    mCreateContentScreen.setVisibility(View.INVISIBLE);
                } else {
                    mCreateContentScreen.setVisibility(View.VISIBLE);
                }
            }
        });

        return animator;
    }

    /**
     * Shrinks the overlay and closes the menu with animation; called from an overlay tap, from
     * onBackPressed and after a tile click.
     */
    public void close() {
        unreveal();
        mCreateContentMenu.close(true);
    }

    /**
     * Returns true when an open menu consumed the back press by closing, and false so the caller
     * can handle the press itself.
     */
    public boolean onBackPressed() {
        if (mCreateContentMenu != null && mCreateContentMenu.isOpened()) {
            close();
            return true;
        }
        return false;
    }

    /*
    * Show content menu on scroll up, hide it on scroll down
    * */
    @Override
    public void onVerticalScroll(View scrollView, int scrollX, int dY) {
        // Thresholds scale with screen density. Example: at density 3, a dY of 10 exceeds 6 and
        // shows the widget, while a dY of -10 hides it only when scrollX is above 60; a dY of 0
        // does nothing.
        float threshold = AndroidUtils.density * 2;
        if (dY > threshold) {
            show();
        } else if (dY < -threshold && scrollX > AndroidUtils.density * 20) {
            hide();
        }
    }

    public void show() {
        show(true);
    }

    public void hide() {
        hide(true);
    }

    public void show(boolean animate) {
        toggle(true, animate, false);
    }

    public void hide(boolean animate) {
        toggle(false, animate, false);
    }

    /**
     * Slides the widget in or out. force skips both the unchanged-state check and the zero-height
     * wait, and only the pre-draw retry passes it.
     */
    private void toggle(final boolean visible, final boolean animate, boolean force) {
        if (mVisible != visible || force) {
            mVisible = visible;
            int height = getHeight();

            // Before layout the height is 0 and the hidden offset would be wrong, so the change
            // waits for the next pre-draw pass. mVisible is already updated at that point, which
            // is why the retry needs force to get past the state check.
            if (height == 0 && !force) {
                final ViewTreeObserver vto = getViewTreeObserver();
                if (vto.isAlive()) {
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ViewTreeObserver currentVto = getViewTreeObserver();
                            if (currentVto.isAlive()) {
                                // The listener removes itself so that it runs only once.
                                currentVto.removeOnPreDrawListener(this);
                            }
                            // Returning true lets the current draw pass go ahead.
                            toggle(visible, animate, true);
                            return true;
                        }
                    });
                    return;
                }
            }
            int translationY;
            if (visible) {
                translationY = 0;
            } else {
                // The hidden offset moves the widget down by its own height plus marginX2 plus its
                // bottom margin. Example: height 200, marginX2 16 and bottomMargin 24 give a
                // translationY of 240.
                height += AndroidUtils.marginX2;
                translationY = height + getMarginBottom();
            }
            if (animate) {
                // Animated changes take 600 ms; the non-animated path jumps straight to the
                // offset.
                animate().setInterpolator(mInterpolator).setDuration(600).translationY(translationY);
            } else {
                setTranslationY(translationY);
            }
        }
    }

    /**
     * Returns 0 when the layout params carry no margins.
     */
    private int getMarginBottom() {
        int marginBottom = 0;
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return marginBottom;
    }


    @Override
    public void onClick(View v) {
        // Maps the clicked tile's id to the type it reports, for example the message tile to
        // N_COMMENT_DIRECT_MESSAGE. Ids not listed leave entityType null, and the click is ignored
        // below.
        EntityType entityType = null;
        switch (v.getId()) {
            case R.id.create_content_menu_document:
                entityType = EntityType.N_POST_DOCUMENT;
                break;
            case R.id.create_content_menu_video:
                entityType = EntityType.N_POST_VIDEO;
                break;
            case R.id.create_content_menu_message:
                entityType = EntityType.N_COMMENT_DIRECT_MESSAGE;
                break;
            case R.id.create_content_menu_update:
                entityType = EntityType.N_POST_UPDATE;
                break;
            case R.id.create_content_menu_discussion:
                entityType = EntityType.N_POST_DISCUSSION;
                break;
            case R.id.create_content_menu_question:
                entityType = EntityType.N_POST_DISCUSSION_QUESTION;
                break;
            case R.id.create_content_menu_image:
                entityType = EntityType.N_POST_IMAGE;
                break;
            case R.id.create_content_menu_blog_post:
                entityType = EntityType.N_POST_BLOG;
                break;
        }

        if (entityType == null) {
            return;
        }

        // The menu closes before the analytics event and the CreatePostEvent are sent, so the
        // overlay is already shrinking when a listener reacts.
        close();

        DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new CreateContentInitiatedAnalyticsEvent(entityType));
        CommonModuleImpl.getInstance().getEventBus().postEvent(new CreatePostEvent(entityType));
    }
}
