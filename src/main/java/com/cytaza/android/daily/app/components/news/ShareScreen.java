/*
 * Shows a single share: its card, body message, recipients, author and comments, inside a scroll
 * container that a loading spinner replaces until the share is available. onCreate looks the share
 * up by the id given to setShareId. If the share is not available yet, the spinner stays until a
 * matching ShareLoadedEvent arrives. Both paths end in setShare, which fills every view from the
 * stored Share. Taps on the comment count, author avatar and share card become navigation events
 * or a web view activity. When the screen is opened from a notification, the container scrolls to
 * the bottom whenever a web page or the comments finish loading.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.widget.WebViewActivity;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.widget.CreateCommentLayout;
import com.cytaza.android.daily.app.components.news.widget.JiveContentWebView;
import com.cytaza.android.daily.app.components.news.widget.PostCommentsViewLayout;
import com.cytaza.android.daily.app.components.news.widget.TextViewAutoComplete;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenPostViewEvent;
import com.cytaza.android.daily.common.events.OpenShareComments;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.events.PostCommentsLoadFinishedEvent;
import com.cytaza.android.daily.common.events.ShareLoadedEvent;
import com.cytaza.android.daily.common.events.WebViewPageFinishedEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostUrl;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.Share;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

public class ShareScreen extends ViewScreen implements View.OnClickListener, AppContextEventSubscriber {

    private ShareCard mShareCard;
    private CreateCommentLayout mCreateCommentLayout;
    private TextViewAutoComplete mRecipients;
    private JiveContentWebView mMessage;
    /**
     * Id used to look up the share and to match incoming ShareLoadedEvents; setShareId must run
     * before onCreate, because loadShare reads it there.
     */
    private String mShareId;
    private PostCommentsViewLayout mCommentsLayout;
    private NestedScrollView mShareContainer;
    /**
     * Stays null until a share has been shown; onShow re-renders from it, and the avatar and card
     * click handlers read from it.
     */
    private Share mShare;
    private RobotoTextView mCommentCount;
    private RobotoTextView mAuthorName;
    private DailyAvatarImageView mCreatorAvatar;
    /**
     * Set through setIsFromNotification; scrollToBottom moves the scroll view only when this is
     * true.
     */
    private boolean mIsFromNotification;
    private ProgressBar mProgressBar;

    public ShareScreen(Context context) {
        super(context);
    }

    public ShareScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.share_view_screen);
        mShareContainer = (NestedScrollView) findViewById(R.id.share_container);
        mRecipients = (TextViewAutoComplete) findViewById(R.id.share_recipients);
        mCreatorAvatar = (DailyAvatarImageView) findViewById(R.id.share_creator_avatar);
        mAuthorName = (RobotoTextView) findViewById(R.id.share_creator_name);
        mCommentCount = (RobotoTextView) findViewById(R.id.share_comment_count);
        mShareCard = (ShareCard) findViewById(R.id.share_card);
        mMessage = (JiveContentWebView) findViewById(R.id.share_message);
        mMessage.setBackgroundColor(AndroidUtils.getColor(R.color.theme_background_gray));
        mProgressBar = (ProgressBar) findViewById(R.id.progressBarShare);
        mCommentsLayout = (PostCommentsViewLayout) findViewById(R.id.comments_layout);
        mCreateCommentLayout = (CreateCommentLayout) findViewById(R.id.create_comment_layout);
        mRecipients.setPrefix("Shared with: ");
        mRecipients.setGlobalSource(GlobalSource.SHARE_SCREEN);
        mCreatorAvatar.setRounded(true);
        mCommentsLayout.setScrollable(mShareContainer);
        mCommentsLayout.setCreateCommentsLayout(mCreateCommentLayout);
        // Loading runs last, after every view is found and configured, because setShare touches
        // nearly all of them.
        loadShare();
    }

    public void setShareId(String shareId) {
        mShareId = shareId;
    }

    private void loadShare() {
        // A null result means the share is not available yet, so the spinner is shown and the
        // screen waits for a ShareLoadedEvent to call setShare.
        Share share = DailyContext.getContext().getSharesDataHandler().getShare(mShareId, false);
        if (share != null) {
            setShare(share);
        } else {
            showLoading(true);
        }
    }

    private void setShare(Share share) {
        mShare = share;
        mCommentsLayout.setData(share);
        mCommentsLayout.loadComments();
        mCreateCommentLayout.setCommentable(share);
        showLoading(false);
        mShareCard.loadShare(mShare);
        mMessage.loadDocument(share.getBody(), GlobalSource.SHARE_SCREEN);
        // Recipients are cleared before being re-added because setShare runs again from onShow and
        // from every matching ShareLoadedEvent; without clearing, contacts would repeat.
        mRecipients.clear();
        // Ends as the last channel if there are any, else the last participant, else null when
        // both lists are empty; for example, participants A and B with channel C gives C.
        Followable lastFollowable = null;
        for (User user : mShare.getParticipants()) {
            mRecipients.addPermanentContact(user);
            lastFollowable = user;
        }
        for (Channel channel : mShare.getChannels()) {
            mRecipients.addPermanentContact(channel);
            lastFollowable = channel;
        }
        mRecipients.setLastFollowable(lastFollowable);
        mRecipients.showSoftInput(false);
        mCreatorAvatar.loadAvatar(mShare.getAuthor().getAvatar(), mShare.getAuthor().getName(), false, ImageSpecs.AVATAR);
        mAuthorName.setText(mShare.getAuthor().getName());
        mCommentCount.setText(String.valueOf(mShare.getCommentCount()));
        // Listeners are attached only here, so taps do nothing until a share has been shown.
        mCommentCount.setOnClickListener(this);
        mShareCard.setOnClickListener(this);
        mCreatorAvatar.setOnClickListener(this);
    }

    /**
     * Spinner and content never show together: true hides the scroll container and shows the
     * progress bar, and false does the reverse.
     */
    private void showLoading(boolean show) {
        mShareContainer.setVisibility(show ? View.GONE : View.VISIBLE);
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onShow() {
        // Re-applies the stored share to refresh the views when the screen becomes visible again;
        // before the first load there is nothing to apply.
        if (mShare != null) {
            setShare(mShare);
        }
    }

    @Override
    protected void onHide() {
        //NO-OP
    }

    @Override
    protected void onDestroy() {
        //NO-OP
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_comment_count:
                CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenShareComments(mShareId));
                break;
            case R.id.share_creator_avatar:
                CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenUserProfileEvent(mShare.getAuthor().getId(), GlobalSource.SHARE_SCREEN));
                break;
            case R.id.share_card:
                // A shared URL post opens its link in WebViewActivity; any other shared entity
                // opens in the app through an OpenPostViewEvent.
                if (mShare.getSharedPost().getType() == EntityType.N_POST_URL) {
                    ActivityUtils.startActivity(WebViewActivity.createIntentWithParams(((NPostUrl) mShare.getSharedPost()).getUrl()));
                } else {
                    DailyContext.getContext().postEvent(new OpenPostViewEvent(mShare.getSharedPost().getId(), GlobalSource.SHARE_SCREEN));
                }
                break;
        }
    }

    public void onEventMainThread(ShareLoadedEvent event) {
        // Loads for other shares are ignored. A non-null share is applied even when one is already
        // shown and replaces it; a null share changes nothing here.
        if (event.getShareId().equals(mShareId)) {
            if (event.getShare() != null) {
                setShare(event.getShare());
            } else {
                if (mShare == null) {
                    //TODO: Share load failed, load share screen display error state
                }
            }
        }
    }

    public void setIsFromNotification(boolean isFromNotification) {
        mIsFromNotification = isFromNotification;
    }

    public void onEventMainThread(WebViewPageFinishedEvent event) {
        // The page event and the comments event both trigger the scroll, since either may finish
        // last and grow the content; scrolling after each keeps the view at the real bottom.
        scrollToBottom();
    }

    public void onEventMainThread(PostCommentsLoadFinishedEvent event) {
        scrollToBottom();
    }

    private void scrollToBottom() {
        if (mIsFromNotification) {
            // fullScroll with FOCUS_DOWN jumps to the end of the NestedScrollView content.
            mShareContainer.fullScroll(View.FOCUS_DOWN);
        }
    }

}
