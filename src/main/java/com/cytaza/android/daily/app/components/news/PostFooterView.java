/*
 * Footer bar for a post with comment, like, share and save buttons. setData configures it from a
 * Post and can be called again with newer data. It caches the last liked and saved states so a
 * button is only redrawn when that state changes, and it shows loading or disabled styles while
 * the state is still unknown. Clicks are routed by view id in onClick and turned into event-bus
 * events, most of them only when the network is available.
 */
package com.cytaza.android.daily.app.components.news;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.material.RobotoButton;
import com.cytaza.android.common.widget.StateButton;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.events.LikeUnlikeEntityEvent;
import com.cytaza.android.daily.common.events.OpenCreateShareMenuEvent;
import com.cytaza.android.daily.common.events.OpenPostResponsesEvent;
import com.cytaza.android.daily.common.events.PostResponsesOpenTab;
import com.cytaza.android.daily.common.events.SavePostEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;

public final class PostFooterView extends LinearLayout implements View.OnClickListener {

    private RobotoButton mCommentsButton;
    private StateButton mLikeButton;
    private RobotoButton mShareButton;
    private StateButton mSaveButton;
    private View mLikeSeparator;
    private View mSaveSeparator;

    /**
     * Last counts seen by setData, kept so they are overwritten only when the post reports a
     * different value.
     */
    private int mLastCommentsCount;
    private int mLastLikesCount;
    /**
     * Tri-state caches: 1 for true, 0 for false, -1 while the post's value is null (still
     * loading). Both start at 0 as int fields.
     */
    private int mLastLiked;
    private int mLastSaved;

    private Post mPost;

    protected PostFooterView() {
        super(null);
    }

    public void setData(Post post) {
        mPost = post;

        NPost nPost = mPost instanceof NPost ? (NPost)mPost : null;
        // Hiding happens only for an NPost that disallows comments. Otherwise the button is made
        // visible again.
        if(nPost != null && !nPost.allowComments()) {
            mCommentsButton.setVisibility(GONE);
        } else {
            mCommentsButton.setVisibility(VISIBLE);

            // Only the cached count is recorded here.
            if (mLastCommentsCount != mPost.getCommentCount()) {
                mLastCommentsCount = mPost.getCommentCount();
            }
        }

        if(nPost != null && !nPost.canLike()) {
            mLikeButton.setVisibility(GONE);
        }
        else
        {
            mLikeButton.setVisibility(VISIBLE);
            if (mLastLikesCount != mPost.getLikeCount()) {
                mLastLikesCount = mPost.getLikeCount();
            }


            if (mPost.isLiked() != null) {


                // The button is redrawn only on a change. For example, a cached -1 from a loading
                // pass followed by isLiked true gives 1, so the state is set to on and the
                // separator is hidden.
                if (mLastLiked != (mPost.isLiked() ? 1 : 0)) {
                    mLastLiked = (mPost.isLiked() ? 1 : 0);
                    mLikeButton.setState(mLastLiked == 1);
                    mLikeSeparator.setVisibility(mLastLiked == 1 ? GONE : VISIBLE);
                }


            } else {
                // The value is reset to -1 so the next known value always differs and redraws the
                // button. The post's own author gets a disabled button, and everyone else gets the
                // loading style.
                mLastLiked = -1;
                // Loading custom button
                if(CommonModuleImpl.getInstance().getIdentity().isMe(mPost.getAuthor().getId())) {
                    mLikeButton.setEnabled(false);
                    mLikeButton.setBackgroundResource(R.drawable.selector_button_full_disabled_no_corners);
                } else {
                    mLikeButton.setLoading(R.string.news_postView_likeButton, R.color.lightGray,
                            R.drawable.selector_button_hollow_disabled);
                }
            }

        }

        // Saved state follows the same tri-state caching as the like button, with -1 meaning the
        // value is still loading.
        if(mPost.isSaved()!= null) {
            if(mLastSaved != (mPost.isSaved() ? 1 : 0)) {
                mLastSaved = (mPost.isSaved() ? 1 : 0);
                mSaveButton.setState(mLastSaved == 1);
                mSaveSeparator.setVisibility(mLastSaved == 1 ? GONE : VISIBLE);
            }
        } else {
            mLastSaved = -1;
            mSaveButton.setLoading(R.string.news_postView_saveButton, R.color.lightGray,
                    R.drawable.selector_button_hollow_disabled);
        }

        // Share and save are never both visible: with share support the save button and its
        // separator are hidden, and otherwise the share button is hidden.
        if (DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportShare()) {
            mSaveSeparator.setVisibility(View.GONE);
            mSaveButton.setVisibility(View.GONE);

        }
        else {
            mShareButton.setVisibility(View.GONE);
        }
    }

    @Override public void onClick(View v) {
        // Dispatches on the clicked view's id. Like, share and save do nothing without a network
        // connection, while opening comments does not check.
        int id = v.getId();

        if (id == R.id.post_footer_likes_state) {
            if(AndroidUtils.checkNetworkAvailable(getContext())) {
                CommonModuleImpl.getInstance().getEventBus().postEvent(new LikeUnlikeEntityEvent(mPost, !mPost.isLiked()));
            }

        } else if (id == R.id.post_footer_share_state) {
            if(AndroidUtils.checkNetworkAvailable(getContext())) {
                CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenCreateShareMenuEvent(mPost));
            }

        } else if (id == R.id.post_footer_comments_state) {
            CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenPostResponsesEvent(mPost.getId(), PostResponsesOpenTab.COMMENTS_WRITE));

        } else if (id == R.id.post_footer_save_state) {
            if(AndroidUtils.checkNetworkAvailable(getContext())) {
                // The toast reflects the action about to happen: a post currently saved shows the
                // unsaved message, and the event then carries the negated saved flag.
                int msgId = mPost.isSaved()  ?  R.string.news_postsList_itemAction_unsaved : R.string.news_postsList_itemAction_saved;
                Toast.makeText(getContext(), msgId, Toast.LENGTH_LONG).show();
                CommonModuleImpl.getInstance().getEventBus().postEvent(new SavePostEvent(mPost, !mPost.isSaved()));
            }
        }
    }
}
