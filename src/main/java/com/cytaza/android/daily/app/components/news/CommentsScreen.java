/*
 * Shows the comments of one commentable entity, a post or a share, above a layout for writing a
 * new comment. The entity may arrive through setEntity before or after onCreate inflates the
 * views. loadEntity pushes it into the child views only once both the entity and the list screen
 * exist, so either order works. Event-bus handlers refresh the entity when a matching post or
 * share loads, add posted comments and remove deleted ones. Each change ends in
 * updateActionBarTitle, which refreshes the empty-list text and notifies an UpdateableActivity
 * host.
 */
package com.cytaza.android.daily.app.components.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Toast;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.Screen;
import com.cytaza.android.common.activity.UpdateableActivity;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.widget.CreateCommentLayout;
import com.cytaza.android.daily.app.components.news.widget.JiveContentWebView;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.DeleteCommentResultEvent;
import com.cytaza.android.daily.common.events.PostCommentResultEvent;
import com.cytaza.android.daily.common.events.PostLoadedEvent;
import com.cytaza.android.daily.common.events.ShareLoadedEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.app.ICommentable;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NComment;
import com.cytaza.android.daily.common.services.entities.jiveW.Comment;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public final class CommentsScreen extends ViewScreen implements Screen, AppContextEventSubscriber
{
    private CommentsListScreen mCommentsListScreen;
    private CreateCommentLayout mCreateCommentsLayout;

    /**
     * Cleared on the first onShow; getName reads mWriteModeWasSet instead, so the screen name
     * keeps "Create" after that.
     */
    private boolean mWriteMode;

    private String mCommenatableId;
    private EntityType mCommentableType;
    private ICommentable mCommentAble;

    /**
     * Kept here so that onCreate can hand it to the list screen when setFullScreenViewer ran
     * before inflation.
     */
    private JiveContentWebView.FullScreenViewer mFullScreenViewer;
    private boolean mWriteModeWasSet;

    public CommentsScreen(final Context context)
    {
        super(context);
    }

    public CommentsScreen(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CommentsScreen(final Context context,
                          final AttributeSet attrs,
                          final int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public String getName()
    {
        // Gives "View Comments/Create" after openInWriteMode(true), otherwise "View
        // Comments/View".
        return "View Comments" + "/" + (mWriteModeWasSet ? "Create" : "View");
    }

    public void openInWriteMode(boolean flag)
    {
        mWriteMode = flag;
        mWriteModeWasSet = flag;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        setContentView(R.layout.news_comments_list_screen);

        // mCommentsListScreen must be assigned before updateEmptyTextView, which writes the empty
        // text into it.
        mCommentsListScreen = (CommentsListScreen) findViewById(R.id.news_commentsList_mainScreen);
        // The id, type and entity may still be null here if setEntity has not run yet; loadEntity
        // below sets them again once the entity is known.
        mCommentsListScreen.setEntity(mCommenatableId, mCommentableType, mCommentAble);
        mCommentsListScreen.setFullScreenViewer(mFullScreenViewer);

        mCreateCommentsLayout = (CreateCommentLayout) findViewById(R.id.create_comment_layout);

        // Passing null shows the generic empty text until an entity is loaded.
        updateEmptyTextView(null);

        loadEntity();
    }

    public void setEntity(final String entityId, final EntityType type, final ICommentable entity)
    {
        this.mCommenatableId = entityId;
        this.mCommentableType = type;
        this.mCommentAble = entity;

        // Before onCreate the list screen is null, so this only stores the values and onCreate
        // pushes them later.
        loadEntity();
    }

    private void loadEntity()
    {
        // Both checks are needed: the entity may not be loaded yet, and the views may not be
        // inflated yet or may be gone after onDestroy.
        if(mCommentAble != null && mCommentsListScreen != null)
        {
            updateEmptyTextView(mCommentAble);
            mCreateCommentsLayout.setCommentable(mCommentAble);
            mCreateCommentsLayout.setGlobalSource(GlobalSource.COMMENTS_SCREEN);
            mCommentsListScreen.setEntity(mCommenatableId, mCommentableType, mCommentAble);
        }
    }

    @Override
    protected void onShow()
    {
        if (mCommentsListScreen != null)
        {
            mCommentsListScreen.show();
        }

        if (mWriteMode)
        {
            mWriteMode = false;
        }
    }

    @Override
    protected void onHide()
    {
        if (mCommentsListScreen != null)
        {
            mCommentsListScreen.hide();
        }
    }


    @Override
    protected void onDestroy()
    {
        if (mCommentsListScreen != null)
        {
            mCommentsListScreen.destroy();
        }

        // Dropping the reference makes the null-guarded methods skip their work after destruction.
        mCommentsListScreen = null;
    }

    @Override
    protected boolean onToolbarClicked()
    {
        if (mCommentsListScreen != null)
        {
            mCommentsListScreen.toolbarClicked();
        }

        return true;
    }

    public void updateComments(final Comment comment)
    {
        // Posting is re-enabled even for a null comment, so a failed post does not leave the form
        // disabled.
        if (mCommentsListScreen == null) return;

        setPostCommentEnabled(true);
        if (comment != null)
        {
            // The comment must be an NComment, or the cast throws ClassCastException.
            mCommentsListScreen.addPostedComment((NComment) comment);

            // update action bar title
            updateActionBarTitle();

            mCreateCommentsLayout.onCommentCreated();
        }
    }

    public void onEventMainThread(final DeleteCommentResultEvent event)
    {
        int resoucesId = R.string.news_commentsList_comment_removed;
        // A null comment in the result is taken as a failed delete: nothing is removed and the
        // failure text is shown instead.
        if(event.getComment() != null)
        {
            mCommentsListScreen.deleteComment( (NComment) event.getComment() );
        }
        else
        {
            resoucesId = R.string.news_commentsList_comment_removed_fail;
        }

        Toast.makeText(getContext(), resoucesId, Toast.LENGTH_LONG).show();

        updateActionBarTitle();
    }

    private void updateEmptyTextView(ICommentable commentAble)
    {
        String message;
        // Picks one of three texts. With no entity the text is generic. If the entity can be
        // commented on, its author's name goes into the format string, so an author named Sam
        // gives that string with "Sam" filled in. Otherwise the "no comments yet" text is used.
        if(commentAble != null)
        {
            if(commentAble.canComment())
            {
                message = String.format(AndroidUtils.getString(R.string.news_commentsListActivity_emptyViewAuthor),
                                                                      commentAble.getAuthor().getName());
            }
            else
            {
                message = AndroidUtils.getString(R.string.news_postView_noCommentsYet);
            }
        }
        else
        {
            message = AndroidUtils.getString(R.string.news_commentsListActivity_emptyView);
        }

        mCommentsListScreen.setEmptyViewText(message);
    }

    private void updateActionBarTitle()
    {
        // Runs only once an entity is set, because the empty text is built from it.
        if(mCommentAble != null)
        {
            updateEmptyTextView(mCommentAble);
            final ActivityBase activity = getActivity();
            if(activity != null && activity instanceof UpdateableActivity)
            {
                ((UpdateableActivity) activity).onDataUpdated();
            }
        }
    }

    private void setPostCommentEnabled(boolean enabled)
    {
        // The layout and the post button are switched together, so neither stays active alone.
        mCreateCommentsLayout.setEnabled(enabled);
        findViewById(R.id.news_commentsList_postButton).setEnabled(enabled);
    }

    public void onEventMainThread(final PostLoadedEvent event)
    {
        // Only a post whose id matches the stored id replaces the entity; the new id is taken from
        // the loaded post itself.
        if(event.getPostId().equals(mCommenatableId))
        {
            setEntity(event.getPost().getId(), EntityType.POST, event.getPost());
        }
    }
    
    public void onEventMainThread(final ShareLoadedEvent event)
    {
        if(event.getShareId().equals(mCommenatableId))
        {
            // Unlike the post handler, this keeps the stored id and fixes the type to N_SHARE.
            setEntity(mCommenatableId, EntityType.N_SHARE, event.getShare());
        }
    }
    
    public void onEventMainThread(final PostCommentResultEvent event)
    {
        // Events that arrive before mCommentAble is set are ignored, because its id is read for the
        // match.
        if(DailyCommonModuleServiceImpl.getInstance().getApiHandler().isDailySettings()
                && mCommentAble != null
                && event.getParentId().equals(mCommentAble.getId()))
        {
            // A result with a null comment is dropped, so updateComments is not reached from this
            // path.
            if(event.getComment() != null)
            {
                updateComments(event.getComment());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }

        switch (requestCode)
        {
            case 1305:
                mCommentsListScreen.onCommentChange();
                break;
            // For request code 909, the new comment's id is read from the "CONTENT_PUBLISHED_ID"
            // extra. The comment is fetched from the comments data handler and added to the list.
            // A missing or empty id skips the update.
            case 909:
            {
                String id = data.getStringExtra("CONTENT_PUBLISHED_ID");
                if (!TextUtils.isEmpty(id))
                {
                    DailyContext context = DailyContext.getContext();
                    Comment dm;
                    dm = context.getCommentsDataHandler().getComment(id, false);
                    updateComments(dm);
                }
                break;
            }
        }
    }

    public void setFullScreenViewer(final JiveContentWebView.FullScreenViewer FullScreenViewer)
    {

        // Forwarded at once when the list exists; the field assignment below covers the case where
        // onCreate has not run yet.
        if(mCommentsListScreen != null)
        {
            mCommentsListScreen.setFullScreenViewer(FullScreenViewer);
        }
        mFullScreenViewer = FullScreenViewer;
    }
}
