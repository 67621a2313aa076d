/*
 * Shows one poll option as a row with an optional avatar, the option text, a select link, a submit
 * and cancel bar, a voted flag and a result bar, and keeps that row in step with the other rows
 * through bus events. setData fills the row from a PollOptionHolder, whose count and total then
 * drive the result bar. Tapping select posts a PollSelectDialogEvent so that only the row at that
 * position opens its submit bar. Submit sends the vote and, on success, posts a
 * PollSubmitVoteEvent that rows of the same post use to raise their totals. A layout listener
 * reveals a read-more link when the option text is cut off, and expandByMaxLines animates it open.
 */
package com.cytaza.android.daily.app.components.news;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.material.AnimationUtils;
import com.cytaza.android.common.material.RobotoButton;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.widget.PollResultBar;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.common.events.OpenImageZoomEvent;
import com.cytaza.android.daily.common.events.PollSelectDialogEvent;
import com.cytaza.android.daily.common.events.PollSubmitVoteEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.Image;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * A single PollItem entry as can be found in a {@link PollScreen} post
 *
 */
public class PollItemView extends LinearLayout implements View.OnClickListener, AppContextEventSubscriber {
    private DailyAvatarImageView mAvatarImage = null;
    private RobotoTextView mName = null;
    private RobotoTextView mReadMore = null;
    private RobotoTextView mSelect = null;
    private RobotoTextView mVoteFlag = null; //votepoll_icon
    private PollResultBar mProgressBar = null;
    private LinearLayout mSubmitContainer = null;
    private RobotoButton mSubmitButton = null;
    private RobotoButton mCancelButton = null;
    /**
     * Set by setData and read by every event handler, click branch and view-mode method, so
     * setData must run before any of them; its count and total are also changed in place by
     * updateVote and by vote events.
     */
    private PollOptionHolder mOptionHolder;
    private FrameLayout mFrameLayout = null;
    private LinearLayout mSurroundingLinearLayout = null;

    /**
     * Inflates the row into this view, wires clicks on the avatar, select, submit and cancel
     * controls, and registers for bus events; the context must be an Activity because of the cast
     * used for registration.
     */
    protected void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.poll_item_view, this);
        setOrientation(HORIZONTAL);

        mAvatarImage = (DailyAvatarImageView) view.findViewById(R.id.poll_item_view_avatar);
        mAvatarImage.setOnClickListener(this);

        mName = (RobotoTextView) view.findViewById(R.id.poll_item_view_name);
        mReadMore = (RobotoTextView) view.findViewById(R.id.poll_item_view_read_more);
        mVoteFlag = (RobotoTextView) view.findViewById(R.id.poll_item_view_voted_flag);
        mProgressBar = (PollResultBar) view.findViewById(R.id.poll_item_view_progressbar);

        mSubmitContainer = (LinearLayout) view.findViewById(R.id.poll_item_view_submit_container);

        mSelect = (RobotoTextView) view.findViewById(R.id.poll_item_view_select);
        mSelect.setOnClickListener(this);
        mSubmitButton = (RobotoButton) view.findViewById(R.id.poll_item_view_submitButton);
        mSubmitButton.setOnClickListener(this);
        mCancelButton = (RobotoButton) view.findViewById(R.id.poll_item_view_cancelButton);
        mCancelButton.setOnClickListener(this);
        mFrameLayout = (FrameLayout) view.findViewById(R.id.poll_item_view_frame_layout);
        mSurroundingLinearLayout = (LinearLayout) view.findViewById(R.id.poll_item_view_surrounding_layout);

        // Registration happens in the constructor, before setData, so an event delivered in
        // between would find mOptionHolder still null.
        CommonModuleImpl.getInstance().getEventBus().registerToActivity((Activity) getContext(), this);

        //register a callback to show the read more link, if needed, once
        // the layout of mName is done
        mName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //find out if the text exceeded the number of lines it is allowed to show
                Layout l = mName.getLayout();
                // The listener runs on each layout pass, and getLayout stays null until the text
                // has been laid out, so nothing is checked before then.
                if (l != null) {
                    int lines = l.getLineCount();
                    // Ellipsized characters on the last visible line mean the text was cut short;
                    // for example, with two lines allowed, text needing three lines leaves an
                    // ellipsis on line two and the link appears.
                    if (lines > 0)
                        if (l.getEllipsisCount(lines - 1) > 0) {
                            mReadMore.setVisibility(VISIBLE);
                            //set onClickListener for this textView to expand
                            mReadMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //expand mName to full and hide this
                                    expandByMaxLines(mName);
                                    mReadMore.setVisibility(GONE);
                                }
                            });
                        }
                }
            }
        });
    }

    public PollItemView(Context context) {
        super(context);
        init();
    }

    /**
     * Every registered item view receives each submitted vote. All options of the voted poll add
     * one to the total, but only the option at the event's position adds one to its own count, so counts stay
     * consistent against the shared total. For example, 3 of 10 becomes 4 of 11 for the voted
     * option and 3 of 11 for the others.
     */
    public void onEventMainThread(PollSubmitVoteEvent event){
        // Events for other posts are ignored, so rows of different polls stay independent.
        if(!mOptionHolder.postId.equals(event.getPostId()))
            return;
        showVotingOption(true);
        mOptionHolder.total++;
        if(event.getPosition()==mOptionHolder.position)
            mOptionHolder.count++;
        drawProgressBar();
    }

    /**
     * Matched by position only: the row at the event's position fades its submit bar in over 200
     * ms, and every other receiving row hides its bar at once.
     */
    public void onEventMainThread(PollSelectDialogEvent event){
        if(event.getPosition() == mOptionHolder.position){
            AnimationUtils.fadeIn(mSubmitContainer, 200);
        }else{
            mSubmitContainer.setVisibility(INVISIBLE);
        }
    }

    /**
     * The choice is identified by the option's displayed text, sent as a one-element list for this
     * post, not by its position.
     */
    private void submitVote(){
        List<String> l = new ArrayList<>();
        l.add(mName.getText().toString());

        DailyCommonModuleServiceImpl.getInstance().getDailyService().voteOnPoll(mOptionHolder.postId, l, new RestCallback<Response>() {
            @Override
            public void failure(RestError restError) {
                // On failure a toast is shown and the bar is hidden; counts are left unchanged.
                AndroidUtils.makeToast(getContext(), null, getContext().getString(R.string.voting_failed));
                mSubmitContainer.setVisibility(INVISIBLE);
            }
            @Override
            public void success(Response response, Response response1) {
                //if success -- show the voted flag and notify the other options
                mVoteFlag.setVisibility(VISIBLE);
                mName.setLines(1);
                mSubmitContainer.setVisibility(INVISIBLE);
                // No count changes here; handlers of this event, in the rows and the screen, apply
                // the new vote.
                DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new PollSubmitVoteEvent(mOptionHolder.postId, mOptionHolder.position));
            }
        });
    }

    /**
     * Binds the holder and resets the row: the name gets two lines, or one once voted, the avatar
     * appears only when the poll displays images, and the bar and select link start hidden until a
     * view mode is chosen by the caller.
     */
    public void setData(PollOptionHolder optionHolder) {
        this.mOptionHolder = optionHolder;

        mName.setText(mOptionHolder.optionName);
        mAvatarImage.setVisibility(mOptionHolder.displayImages ? VISIBLE : GONE);
        if (mOptionHolder.imageInfo != null) {
            mAvatarImage.loadImage(mOptionHolder.imageInfo.getRef(), ImageSpecs.AVATAR_LARGE);
        }
        mVoteFlag.setVisibility(mOptionHolder.wasVoted ? VISIBLE : GONE);
        mName.setLines(mOptionHolder.wasVoted ? 1 : 2);

        // The bar is drawn before being hidden so it already holds the current count and total
        // when a view mode shows it.
        drawProgressBar();
        mProgressBar.setVisibility(INVISIBLE);
        mSelect.setVisibility(INVISIBLE);
        // Only a finished poll marks its winning options on the bar.
        if(!mOptionHolder.isPollActive){
            mProgressBar.highlight(mOptionHolder.isWinner);
        }
    }

    /**
     * Animates a text view from its current, clamped height to the height of its full text. The
     * height is pinned first so lifting the line limit does not make it jump, then the view is
     * measured at its exact current width with unlimited height to find the target. For example, a
     * two-line name at 40 px whose text needs four lines measures 80 px and grows from 40 to 80
     * over 250 ms.
     */
    public void expandByMaxLines(final TextView tv) {
        final int targetHeight = tv.getMeasuredHeight();
        tv.setHeight(targetHeight);
        tv.setMaxLines(Integer.MAX_VALUE);
        tv.setEllipsize(null);
        final int widthSpec = MeasureSpec.makeMeasureSpec(tv.getMeasuredWidth(), MeasureSpec.EXACTLY);
        final int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        tv.measure(widthSpec, heightSpec);

        ObjectAnimator anim = ObjectAnimator.ofInt(tv, "height", targetHeight, tv.getMeasuredHeight());
        anim.setDuration(250);
        anim.start();
        // The frame switches to wrap content so it sizes to the taller text.
        mFrameLayout.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
    }


    /**
     * Results-only mode: select and submit leave the layout, the bar shows, and the voted flag
     * follows wasVoted.
     */
    public void SetViewModeViewOnly() {
        mSelect.setVisibility(View.GONE);
        mSubmitContainer.setVisibility(View.GONE);
        mVoteFlag.setVisibility(mOptionHolder.wasVoted ? View.VISIBLE : View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Mode for polls that have not started: every voting and result control is removed from the
     * layout.
     */
    public void SetViewModeScheduledView() {
        mSelect.setVisibility(View.GONE);
        mSubmitContainer.setVisibility(View.GONE);
        mVoteFlag.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mFrameLayout.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;

        // When there are no images, the top and bottom padding of
        // mSurroundingLinearLayout is removed to reduce its height,
        // so the content is centered vertically.
        if (!mOptionHolder.displayImages) {
            mSurroundingLinearLayout.setPadding(
                    mSurroundingLinearLayout.getPaddingLeft(),
                    0,
                    mSurroundingLinearLayout.getPaddingRight(),
                    0);
            mName.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Results show when bShowResults is true or the poll is inactive, otherwise the select link
     * shows. For example, an active poll with false shows select and hides the bar, while an ended
     * poll shows the bar even with false.
     */
    public void showVotingOption(boolean bShowResults) {
        boolean mSelectVisibility = bShowResults || !mOptionHolder.isPollActive;
        // INVISIBLE keeps each control's space, so the row's height stays the same between the two
        // states.
        mSubmitContainer.setVisibility(View.INVISIBLE);
        if (!mSelectVisibility) {
            mSelect.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        }
        else {
            mSelect.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void updateVote(int count, int total){
        mOptionHolder.count=count;
        mOptionHolder.total=total;
        drawProgressBar();
    }

    public void drawProgressBar(){
        mProgressBar.setProgress(mOptionHolder.count, mOptionHolder.total);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.poll_item_view_avatar:
                // The zoom event carries the image ref and the option text, and is posted only
                // when this option has an image.
                if (mOptionHolder.imageInfo != null)
                    DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(
                            new OpenImageZoomEvent(mOptionHolder.imageInfo.getRef(), mName.getText().toString(), "AvatarLarge"));
                break;
            case R.id.poll_item_view_cancelButton:
                // Fades to INVISIBLE, like the other paths that hide the bar, so the row keeps its
                // height.
                AnimationUtils.fadeOut(mSubmitContainer, 200, View.INVISIBLE);
                break;
            case R.id.poll_item_view_select:
                // Select only posts an event; the PollSelectDialogEvent handler of each row, this
                // one included, decides which submit bar opens.
                DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new PollSelectDialogEvent(mOptionHolder.postId, mOptionHolder.position));
                break;
            case R.id.poll_item_view_submitButton:
                submitVote();
                break;
        }
    }

    /**
     * Holds static information about a particular poll option
     */
    public static class PollOptionHolder {
        private String postId;
        private String optionName;
        private Image imageInfo;
        /**
         * Index of the option in the post's option list, compared with event positions.
         */
        private int position;
        private boolean displayImages;
        private boolean wasVoted;
        /**
         * count is this option's votes and total the whole poll's; both can change after
         * construction.
         */
        private int count;
        private int total;
        private boolean isWinner;
        private boolean isPollActive;
        private boolean isVotingAllowed;

        public PollOptionHolder(String postId, String optionName, Image imageInfo, int position, boolean displayImages, int c, int t, boolean wasVoted, boolean isPollActive, boolean isWinner, boolean isVotingAllowed) {
            this.postId = postId;
            this.optionName = optionName;
            this.imageInfo = imageInfo;
            this.position = position;
            this.displayImages = displayImages;
            this.count = c;
            this.total = t;
            this.wasVoted = wasVoted;
            this.isPollActive = isPollActive;
            this.isWinner = isWinner;
            this.isVotingAllowed = isVotingAllowed;
        }
    }
}
