/*
 * Shows the most recent comments of a commentable item, with a header that either says there are
 * none or opens the full list, plus a spinner and an error view with retry. setData stores the
 * item and calls loadComments, which picks an endpoint by app mode and item type, asks for five
 * comments, and merges them into a linear layout whose rows are tagged with comment ids. init
 * subscribes this view to the activity's event bus, so comments created for this item are appended
 * and deleted ones removed. When a scroll view and a create-comment layout are supplied, scroll
 * changes slide that layout in while this view is on screen and out, with the keyboard hidden,
 * when it leaves. Services are looked up lazily and can be replaced through package-private
 * setters.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.injection.CommonModuleService;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.other.Callback;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.CommentsListItemView;
import com.cytaza.android.daily.app.components.news.CommentsListItemViewJiveN;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.DeleteCommentResultEvent;
import com.cytaza.android.daily.common.events.OpenPostResponsesEvent;
import com.cytaza.android.daily.common.events.OpenShareComments;
import com.cytaza.android.daily.common.events.PostCommentResultEvent;
import com.cytaza.android.daily.common.events.PostCommentsLoadFinishedEvent;
import com.cytaza.android.daily.common.events.PostResponsesOpenTab;
import com.cytaza.android.daily.common.events.WebViewPageFinishedEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleService;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.app.ICommentable;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NComment;
import com.cytaza.android.daily.common.services.entities.jiveW.Comment;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.client.Response;

public class PostCommentsViewLayout extends FrameLayout implements AppContextEventSubscriber {

    @Bind(R.id.progressBar)
    public View mProgressBar;

    @Bind(R.id.error_view)
    public View mErrorView;
    @Bind(R.id.contentLoadable_error_textView)
    public TextView mErrorText;

    @Bind(R.id.show_all_comments_button)
    public TextView mShowAllCommentsText;

    @Bind(R.id.comments)
    public LinearLayout mCommentsLayout;

    @BindColor(R.color.news_postView_comments_layout_header)
    public int mShowAllCommentsTextColor;

    @BindColor(R.color.gray)
    public int mShowAllCommentsTextColorGray;

    /**
     * Ids of rows already shown; loadComments uses it to choose between refreshing a row and
     * adding one, and to decide whether the spinner shows.
     */
    List<String> mLoadedCommentsIds;
    private ICommentable mCommentable;
    private DailyContext mAppContext;
    private CommonModuleService mCommonModuleService;
    private DailyCommonModuleService mDailyCommonModuleService;
    private NestedScrollView mScrollView;
    /**
     * Read once in init; switches loadComments to the classic request with a null offset and to
     * cache-merged, reversed results.
     */
    boolean mIsDailyClassic;

    /**
     * Set by setData for an item with comments disabled and no comments, so
     * isCommentsLayoutVisible reports true whatever the scroll position.
     */
    private boolean mForceShow;
    private CreateCommentLayout mCreateCommentLayout;
    /**
     * Direction of the last slide, so toggleCreateCommentsLayout only animates when visibility
     * actually changes.
     */
    private boolean showingCreateCommentLayout;
    /**
     * Reused for every visibility check, which runs on each scroll change.
     */
    private Rect rect = new Rect();

    public PostCommentsViewLayout(Context context) {
        this(context, null);
    }

    public PostCommentsViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostCommentsViewLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Layout and binding come first so the bound fields exist. The context must be an Activity
     * itself, because it is cast to register this view on the activity-scoped event bus.
     */
    private void init(Context context) {
        setContentView(context);
        mLoadedCommentsIds = new ArrayList<String>();
        getCommonModuleService().getEventBus().registerToActivity((Activity)getContext(), this);
        mIsDailyClassic =  getDailyCommonModuleService().getApiHandler().isDailySettings();
    }


    /**
     * The header is set from the item's count before loading. For an item with comments disabled
     * and a count of 0, the list, header and spinner are all hidden after loading has started, and
     * mForceShow lets the create-comment layout slide in.
     */
    public void setData(ICommentable commentable) {
        mCommentable = commentable;
        updateCommentsCount(mCommentable.getCommentCount());
        loadComments();
        if (mCommentable.getCommentsType() == EntityType.N_COMMENT_DISABLED && mCommentable.getCommentCount() == 0 ) {
            mCommentsLayout.setVisibility(GONE);
            mShowAllCommentsText.setVisibility(GONE);
            mProgressBar.setVisibility(GONE);
            mForceShow = true;
        }
    }

    /**
     * Does nothing before setData. On a reload the existing rows stay visible and the spinner
     * shows only when no row has been loaded yet.
     */
    public void loadComments() {
        if (mCommentable == null) {
            return;
        }
        boolean commentsExist = !mLoadedCommentsIds.isEmpty();
        mProgressBar.setVisibility(commentsExist ? GONE : VISIBLE);
        mCommentsLayout.setVisibility(commentsExist ? VISIBLE : GONE);
        mErrorView.setVisibility(GONE);
        RestCallback<Pagination<NComment>> postCommentsCallback = new RestCallback<Pagination<NComment>>() {
            @Override
            public void failure(RestError restError) {
                mProgressBar.setVisibility(GONE);
                mCommentsLayout.setVisibility(VISIBLE);
                mErrorView.setVisibility(VISIBLE);
                mErrorText.setText(AndroidUtils.getErrorMessage(restError));
                toggleCreateCommentsLayout();
                getCommonModuleService().getEventBus().postEvent(new WebViewPageFinishedEvent());
            }


            @Override
            public void success(
                    Pagination<NComment> nCommentPagination, Response response) {
                // Copied so the cache merge and the reverse below work on a local list.
                List<Comment> oldMCommentsList = new ArrayList<Comment>(nCommentPagination.getData());
                // Classic mode merges cached state into the fetched comments, then reverses them,
                // so rows are inserted in the opposite order to the response.
                if (mIsDailyClassic) {
                    getDailyContext().getCommentsDataHandler().updateToCachedItems(oldMCommentsList, false);
                    Collections.reverse(oldMCommentsList);
                }
                // Known ids are refreshed in place from the comments data handler, and new ones
                // are inserted at their index in this list. An index past the current child count
                // becomes an append in addComment: with 2 rows shown, a new comment at index 4
                // goes last.
                for (Comment comment : oldMCommentsList) {
                    if (mLoadedCommentsIds.contains(comment.getId())) {
                        updateComment(comment.getId());
                    } else {
                        addComment(comment, oldMCommentsList.indexOf(comment));
                    }
                }
                mProgressBar.setVisibility(GONE);
                mErrorView.setVisibility(GONE);
                mCommentsLayout.setVisibility(VISIBLE);
                // Posted so the toggle and the finished event run after the current message, once
                // the added rows have had a chance to lay out, and the visibility check sees them.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        toggleCreateCommentsLayout();
                        getCommonModuleService().getEventBus().postEvent(new PostCommentsLoadFinishedEvent());
                    }
                } ;
                mCommentsLayout.post(runnable);
            }
        };
        // Classic mode asks for five comments with a null offset and returns, so the offset below
        // is never computed for it.
        if (mIsDailyClassic) {
            getDailyCommonModuleService().getDailyService().getComments(mCommentable.getId(),
                                                                        5,
                                                                        null,
                                                                        postCommentsCallback);
            return;
        }
        // Offset of the last five comments. Example: a count of 12 gives "7", while a count of 3
        // gives max(0, -2), which is "0".
        String offset = String.valueOf(Math.max(0, mCommentable.getCommentCount() - 5));
        if (mCommentable.getType().isShare()) {
            getDailyCommonModuleService().getDailyService().getShareComments(mCommentable.getId(),
                    5,
                    offset,
                    postCommentsCallback
            );
        } else { // post
            // A post whose comment type is neither N_COMMENT nor N_MESSAGE makes no request, so no
            // callback runs for it.
            if (mCommentable.getCommentsType() == EntityType.N_COMMENT) {
                getDailyCommonModuleService().getDailyService().getComments(mCommentable.getId(),
                                                                            5,
                                                                            offset,
                                                                            postCommentsCallback);
            } else if (mCommentable.getCommentsType() == EntityType.N_MESSAGE) {
                getDailyCommonModuleService().getDailyService().getMessages(mCommentable.getId(),
                                                                            5,
                                                                            offset,
                                                                            postCommentsCallback);
            }
        }
    }

    public void addComment(Comment comment, int pos) {
        addComment(comment, pos, null);
    }

    /**
     * The id is recorded before the row is built. A position of -1 makes addView append. Every row
     * is a CommentsListItemViewJiveN, so the comment must be an NComment or the cast throws
     * ClassCastException. The id tag is what updateComment and the delete handler match on.
     */
    public void addComment(Comment comment, int pos, Callback onAddCallback) {
        mLoadedCommentsIds.add(comment.getId());
        if (pos >= mCommentsLayout.getChildCount()) {
            pos = -1;
        }
        CommentsListItemViewJiveN commentsListItemView = new CommentsListItemViewJiveN(getContext());
        commentsListItemView.setData((NComment)comment, mCommentable.getCommentsType(), mCommentable.getId(), mCommentable.getType(), null);
        commentsListItemView.setTag(comment.getId());
        commentsListItemView.setCommentAddedListener(onAddCallback);
        commentsListItemView.setGlobalSource(GlobalSource.GENERAL_CONTENT_VIEW);
        mCommentsLayout.addView(commentsListItemView, pos);
    }

    /**
     * Example: 0 gives a gray, unclickable "no comments yet"; 1 to 5 hides the header; 6 or more
     * gives a clickable "show all" in the header color.
     */
    public void updateCommentsCount(int commentsCount) {
        mShowAllCommentsText.setVisibility(View.VISIBLE);
        if (commentsCount == 0) {
            mShowAllCommentsText.setText(R.string.news_postView_noCommentsYet);
            mShowAllCommentsText.setTextColor(mShowAllCommentsTextColorGray);
            mShowAllCommentsText.setClickable(false);
        } else {
            if (commentsCount > 5) {
                mShowAllCommentsText.setText(R.string.show_all_comments);
                mShowAllCommentsText.setTextColor(mShowAllCommentsTextColor);
                mShowAllCommentsText.setClickable(true);
            } else {
                mShowAllCommentsText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Show-all sends posts to their responses screen on the comments write tab, and any other item
     * type to its share comments. Retry repeats loadComments.
     */
    @OnClick({R.id.show_all_comments_button, R.id.contentLoadable_error_retryView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.show_all_comments_button: {
                if (mCommentable.getType().isPost()) {
                    getCommonModuleService().getEventBus().postEvent(new OpenPostResponsesEvent(mCommentable.getId(), PostResponsesOpenTab.COMMENTS_WRITE));
                } else {
                    getCommonModuleService().getEventBus().postEvent(new OpenShareComments(mCommentable.getId()));
                }
                break;
            }
            case R.id.contentLoadable_error_retryView: {
                loadComments();
                break;
            }
        }
    }

    /**
     * Posted so the height is known, and moves the layout down by its full height so it starts out
     * of view. toggleCreateCommentsLayout uses this layout, so it must be set before any scroll or
     * load triggers a toggle.
     */
    public void setCreateCommentsLayout(final CreateCommentLayout createCommentLayout) {
        mCreateCommentLayout = createCommentLayout;
        mCreateCommentLayout.post(new Runnable() {
            @Override
            public void run() {
                mCreateCommentLayout.setTranslationY(mCreateCommentLayout.getHeight());
            }
        });
    }

    /**
     * Each scroll change re-checks visibility, and the posted call checks the position once after
     * layout. isCommentsLayoutVisible reads mScrollView, so this must be set before any toggle.
     */
    public void setScrollable(final NestedScrollView scrollView) {
        mScrollView = scrollView;
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                toggleCreateCommentsLayout();
            }
        });
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                toggleCreateCommentsLayout();
            }
        });
    }

    /**
     * getLocalVisibleRect overwrites rect and returns true when any part of this view is on
     * screen; mForceShow makes the result true regardless.
     */
    private boolean isCommentsLayoutVisible() {
        mScrollView.getHitRect(rect);
        return getLocalVisibleRect(rect) || mForceShow;
    }

    /**
     * Coming into view, the layout is made VISIBLE when the animation starts and slides to
     * translation 0 over 300 ms. Leaving view, the keyboard is hidden first, the layout slides
     * down by its height, and it is set GONE when the animation ends. The flag flips right away,
     * so repeated scroll callbacks during a slide start nothing new.
     */
    public void toggleCreateCommentsLayout() {
        if (!showingCreateCommentLayout && isCommentsLayoutVisible()) {
            Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mCreateCommentLayout.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            };
            mCreateCommentLayout.animate()
                                .translationY(0)
                                .setDuration(300)
                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                .setListener(animatorListener).start();
            showingCreateCommentLayout = true;
        } else if (showingCreateCommentLayout && !isCommentsLayoutVisible()) {
            InputMethodManager imm = (InputMethodManager)getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mCreateCommentLayout.getWindowToken(), 0);
            Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mCreateCommentLayout.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            };
            mCreateCommentLayout.animate()
                    .translationY(mCreateCommentLayout.getHeight())
                    .setDuration(300)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(animatorListener).start();
            showingCreateCommentLayout = false;
        }
    }

    /**
     * A result is taken when either its parent id or its parent post id matches this item, and the
     * comment is appended last. The header count rises by one only for replies. Example: count 5
     * plus a reply gives 6, which shows "show all". The create-comment layout is then told the
     * comment was created.
     */
    public void onEventMainThread(PostCommentResultEvent event) {
        if (TextUtils.equals(event.getParentId(), mCommentable.getId())
            || TextUtils.equals(event.getParentPostId(), mCommentable.getId())) {
            if (event.getComment() != null) {
                addComment(event.getComment(), -1);
                updateCommentsCount(mCommentable.getCommentCount() + (event.isCommentReply() ? 1 : 0));
                mCreateCommentLayout.onCommentCreated();
            }
        }
    }

    /**
     * A null comment means the delete failed, shown as a toast. Otherwise the first row tagged
     * with the id is removed along with its recorded id, and the header is refreshed from the
     * item's count.
     */
    public void onEventMainThread(DeleteCommentResultEvent event) {
        if (event.getComment() != null) {
            for (int i = 0; i < mCommentsLayout.getChildCount(); i++) {
                final String id = event.getComment().getId();
                if (mCommentsLayout.getChildAt(i).getTag().equals(id)) {
                    mCommentsLayout.removeViewAt(i);
                    updateCommentsCount(mCommentable.getCommentCount());
                    Toast.makeText(getContext(), R.string.news_commentsList_comment_removed, Toast.LENGTH_LONG).show();
                    mLoadedCommentsIds.remove(id);
                    break;
                }
            }
        } else {
            Toast.makeText(getContext(), R.string.news_commentsList_comment_removed_fail, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Refreshes the first row tagged with the id from the comments data handler: JiveN rows get
     * their full data again, while CommentsListItemView rows get only their like state and count.
     */
    public void updateComment(String commentId) {
        for (int i = 0; i < mCommentsLayout.getChildCount(); i++) {
            View child = mCommentsLayout.getChildAt(i);
            if (child.getTag() != null && child.getTag().equals(commentId)) {
                Comment latestComment = getDailyContext().getCommentsDataHandler().getComment(commentId, false);
                if (child instanceof CommentsListItemViewJiveN) {
                    ((CommentsListItemViewJiveN)child).setData( (NComment)latestComment,
                                                               mCommentable.getCommentsType(), mCommentable.getId(), mCommentable.getType(),
                                                               null );
                } else if (child instanceof CommentsListItemView) {
                    ((CommentsListItemView)child).updateLike(latestComment.isLiked(), latestComment.getLikeCount());
                }
                break;
            }
        }
    }

    /**
     * Reaches only the rows present now; rows added later are not given the viewer.
     */
    public void setFullScreenViewer(JiveContentWebView.FullScreenViewer fullScreenViewer) {
        for (int i = 0; i < mCommentsLayout.getChildCount(); i++) {
            View child = mCommentsLayout.getChildAt(i);
            if (child instanceof CommentsListItemViewJiveN) {
                ((CommentsListItemViewJiveN)child).setFullScreenViewer(fullScreenViewer);
            }
        }
    }

    /**
     * Looked up lazily on first use; setAppContext replaces it when called before that.
     */
    final DailyContext getDailyContext() {
        if (mAppContext == null) {
            mAppContext = DailyContext.getContext();
        }
        return mAppContext;
    }

    void setAppContext(DailyContext context) {
        mAppContext = context;
    }

    final CommonModuleService getCommonModuleService() {
        if (mCommonModuleService == null) {
            mCommonModuleService = CommonModuleImpl.getInstance();
        }
        return mCommonModuleService;
    }

    void setCommonModuleService(CommonModuleService service) {
        mCommonModuleService = service;
    }


    private DailyCommonModuleService getDailyCommonModuleService() {
        if (mDailyCommonModuleService == null) {
            mDailyCommonModuleService = DailyCommonModuleServiceImpl.getInstance();
        }
        return mDailyCommonModuleService;
    }

    void setDailyCommonModuleService(DailyCommonModuleService service) {
        mDailyCommonModuleService = service;
    }

    /**
     * Inflates the layout into this frame and binds the annotated fields, so this must run before
     * any bound field is touched, as init does.
     */
    public void setContentView(Context context) {
        inflate(context, R.layout.post_comments_view_layout, this);
        ButterKnife.bind(this);
    }
}
