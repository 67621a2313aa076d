/*
 * Builds the view of one poll post: it loads the post and its vote counts, decides from its dates
 * whether the poll is scheduled, running or ended, and creates one PollItemView per option.
 * updatePost is the central step; it runs when the cached post is found, when vote counts arrive
 * and when a PostLoadedEvent for this post comes in, and each run replaces all option rows. The
 * fields mPost, mPollVotes, mIsPollActive and mShowVotingOptions carry state between these runs
 * and into each row's holder. Vote events update the post's vote list and total and write the post
 * back to the cache.
 */
package com.cytaza.android.daily.app.components.news;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.material.AnimationUtils;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.events.ActivityDataUpdateEvent;
import com.cytaza.android.daily.common.events.PollSubmitVoteEvent;
import com.cytaza.android.daily.common.events.PostLoadedEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.Image;
import com.cytaza.android.daily.common.services.entities.jiveN.PollOptionImage;
import com.cytaza.android.daily.common.services.entities.jiveN.PollVoteResult;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostPoll;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit.client.Response;

/**
 * The screen representing a poll post.
 *
 */
public final class PollScreen extends LinearLayout implements View.OnClickListener, AppContextEventSubscriber {
    /**
     * Ended means the end date has passed, Scheduled that the start date is still ahead, Normal
     * anything else.
     */
    public enum PollType {Normal, Scheduled, Ended}

    private static final Logger log = LoggerManager.getLogger(PollScreen.class);

    private String mPostId;
    private RobotoTextView mPollTime;
    private LinearLayout mPollTimeLayout;
    private RobotoTextView mTotalVotes;
    private LinearLayout mShowVoteResultLayout;
    private RobotoTextView mShowResults;
    private LinearLayout mVoteOptions;
    /**
     * True when rows show results rather than the select link; set by the toggle and forced on
     * once the post holds votes.
     */
    private boolean mShowVotingOptions;
    /**
     * Rows currently in mVoteOptions, replaced as a whole on each updatePost and kept in the
     * post's option order.
     */
    private List<PollItemView> mVoteOptionItemViews = new ArrayList<PollItemView>();
    /**
     * Copied into each row's holder, so setState must settle it before rows are built.
     */
    private boolean mIsPollActive;
    private Boolean mIsVotingAllowed;
    private NPostPoll mPost;
    /**
     * Latest server counts; null until the first vote request succeeds.
     */
    private PollVoteResult mPollVotes;

    /**
     * The context must be an Activity because of the cast used to register for events.
     */
    public PollScreen(Context context, String mPostId) {
        super(context);
        CommonModuleImpl.getInstance().getEventBus().registerToActivity((Activity) context, this);
        init(mPostId);
    }

    private void init(String mPostId) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.poll_screen, this);
        setOrientation(VERTICAL);

        mPollTime = (RobotoTextView) findViewById(R.id.poll_screen_time);
        mPollTimeLayout = (LinearLayout) findViewById(R.id.poll_screen_time_wrapper);
        mShowVoteResultLayout = (LinearLayout) findViewById(R.id.poll_screen_showVoteResults);
        mVoteOptions = (LinearLayout) findViewById(R.id.poll_screen_voteItemsLayout);
        mTotalVotes = (RobotoTextView) findViewById(R.id.poll_screen_totalVotes);
        mShowResults = (RobotoTextView) findViewById(R.id.poll_screen_showResults);
        mShowResults.setOnClickListener(this);

        this.mPostId = mPostId;
        // Voting stays disallowed until a post has been read.
        mIsVotingAllowed = false;

        // update is true, so the same-ID shortcut in loadPost never skips this first load.
        loadPost(mPostId, true);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.poll_screen_showResults:
                // The link's own text holds the toggle state: while it reads show results, a tap
                // switches to results and relabels it show voting options, and the next tap
                // switches back.
                if (mShowResults.getText().toString().equals(getResources().getString(R.string.show_results))) {
                    mShowResults.setText(getResources().getString(R.string.show_voting_options));
                    mShowVotingOptions = true;
                }
                else {
                    mShowResults.setText(getResources().getString(R.string.show_results));
                    mShowVotingOptions = false;
                }
                updateVoteOptions();
                break;
        }
    }

    private void updateVoteOptions() {
        for (PollItemView itemView : mVoteOptionItemViews) {
            itemView.showVotingOption(mShowVotingOptions);
            // Bars are redrawn only when results become visible.
            if (mShowVotingOptions)
                itemView.drawProgressBar();
        }
    }

    /**
     * Calling loadPost with no postId does nothing
     *
     * @param postId POST Id of the poll post
     * @param update Indication of whether this loading would be "update"
     */
    private void loadPost(String postId, boolean update) {
        //get ref to new post
        if (postId != null) {
            // A repeated call for the current post is skipped only when update is false.
            if (TextUtils.equals(mPostId, postId) && !update) {
                log.debug("loadPost same post ID: {}", mPostId);
            }
            else {
                mPostId = postId;
                Post post = DailyContext.getContext().getPostsDataHandler().getPost(mPostId, true);
                updatePollVotes();
                // Without a cached post nothing is drawn here; the PostLoadedEvent handler can
                // build the screen later.
                if (post != null) {
                    updatePost(post);
                }
            }
        }
    }

    private void updatePollVotes() {
        //get number of current votes
        DailyCommonModuleServiceImpl.getInstance().getDailyService().getVotesOfPoll(mPostId, new RestCallback<PollVoteResult>() {
            // Failures are ignored, leaving any counts already shown.
            @Override
            public void failure(RestError restError) {

            }

            @Override
            public void success(PollVoteResult pollVoteResult, Response response) {
                mPollVotes = pollVoteResult;
                // Counts are stored even without a post, so a later updatePost can use them when
                // it builds rows.
                if (mPost != null) {
                    int total = pollVoteResult.getTotalVotes();
                    int i = 0;
                    // Rows and vote entries are paired by index; for example, counts 4, 1 and 5
                    // with a total of 10 give rows 4 of 10, 1 of 10 and 5 of 10.
                    for (PollItemView v : mVoteOptionItemViews) {
                        v.updateVote(mPollVotes.getVotes().get(i++).getCount(), total);
                    }
                    // The server total replaces the post's total, and the post is cached before
                    // the screen is rebuilt, which builds fresh rows from mPollVotes.
                    mPost.updateVoteCount(total);
                    DailyContext.getContext().getPostsDataHandler().updateToCachedItem(mPost, false);
                    updatePost(mPost);
                }
            }
        });
    }

    private void updatePost(Post post) {
        PollType pollType;
        mPostId = post.getId();
        mPost = (NPostPoll) post;
        // Set active before getPollType; setState clears it for scheduled and ended polls, and the
        // rows built below capture the result.
        mIsPollActive = true;
        mIsVotingAllowed = mPost.isVotingAllowed();
        pollType = getPollType();

        setState(pollType);
        //now should include the total votes
        mTotalVotes.setText(String.format(getResources().getString(R.string.total_votes), mPost.getVoteCount()));

        List<String> pollVotes = mPost.getPollVotes();
        // A non-empty vote list hides the toggle and forces results on.
        if (pollVotes != null && !pollVotes.isEmpty()) {
            mShowResults.setVisibility(View.GONE);
            mShowVotingOptions = true;
        }

        if (mPost.getPollOptions() != null) {
            // Old rows are removed before the list is replaced, so rows never pile up across
            // rebuilds.
            mVoteOptions.removeAllViews();
            mVoteOptionItemViews = extractPollOptions(mPost, pollType);

            for (PollItemView item : mVoteOptionItemViews) {
                mVoteOptions.addView(item);
            }
        }
    }

    private List<PollItemView> extractPollOptions(NPostPoll post, PollType pollType) {
        List<PollItemView> itemViewList = new ArrayList<PollItemView>();

        if (post.getPollOptions() != null) {
            List<PollOptionImage> imageList = post.getPollOptionImageList();
            Map<String, Image> imgMap = new HashMap<String, Image>();
            // Images are keyed by option text, so an option gets an image only when its text
            // matches an entry exactly.
            if (imageList != null && !imageList.isEmpty()) {
                for (PollOptionImage img : imageList) {
                    imgMap.put(img.getOption(), img.getImage());
                }
            }

            int position = 0;
            // If any option has an image, every row shows its avatar slot.
            boolean displayImages = !imgMap.isEmpty();

            List<Integer> winnerPositions = new ArrayList<Integer>();
            // Winners are computed only for ended polls with loaded counts; otherwise no row is
            // highlighted.
            if (pollType == PollType.Ended)
                if (mPollVotes != null)
                    winnerPositions = mPollVotes.getTopVotesPositions();

            for (String pollOption : post.getPollOptions()) {
                PollItemView itemView = new PollItemView(getContext());
                itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                List<String> voted = post.getPollVotes();
                boolean selected = false;
                if (voted != null && !voted.isEmpty()) {
                    selected = voted.contains(pollOption);
                }
                int count = 0;
                // Without server counts a row starts at zero while its total still comes from the
                // post, for example 0 of 12.
                if (mPollVotes != null)
                    count = mPollVotes.getVotes().get(position).getCount();
                boolean isTopVote = false;
                if (!winnerPositions.isEmpty())
                    isTopVote = winnerPositions.contains(position);

                itemView.setData(new PollItemView.PollOptionHolder(mPostId, pollOption, imgMap.get(pollOption), position,
                        displayImages, count, mPost.getVoteCount(), selected, mIsPollActive, isTopVote, mIsVotingAllowed));

                // After setData the poll type picks the view mode: scheduled rows hide every
                // voting control, and ended or normal rows are view-only when voting is not
                // allowed, otherwise they follow the results toggle.
                if (pollType == PollType.Scheduled)
                    itemView.SetViewModeScheduledView();

                if (pollType == PollType.Ended) {
                    if (!mIsVotingAllowed)
                        itemView.SetViewModeViewOnly();
                    else
                        itemView.showVotingOption(mShowVotingOptions);
                }

                if (pollType == PollType.Normal) {
                    if (!mIsVotingAllowed)
                        itemView.SetViewModeViewOnly();
                    else
                        itemView.showVotingOption(mShowVotingOptions);
                }

                itemViewList.add(itemView);
                position++;
            }
        }

        return itemViewList;
    }

    /**
     * The end date is checked first, so a poll whose end has passed is Ended even if its start
     * lies ahead; with neither date set the poll is Normal.
     */
    private PollType getPollType() {
        PollType type;
        Date date = new Date();
        if (mPost.getStartDate() != null || mPost.getEndDate() != null) {
            // The time header shows whenever either date exists; setState hides it again for
            // Normal polls.
            mPollTimeLayout.setVisibility(VISIBLE);
            if (mPost.getEndDate() != null && mPost.getEndDate().toDateInstance().before(date)) {
                type = PollType.Ended;
                return type;
            }
            if (mPost.getStartDate() != null && mPost.getStartDate().toDateInstance().after(date)) {
                type = PollType.Scheduled;
                return type;
            }
        }
        return PollType.Normal;
    }

    private void setState(PollType state) {
        // Dates print as abbreviated month, day and year in US English, and the whole line is then
        // upper-cased.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.US);

        switch (state) {
            case Scheduled:
                mPollTime.setText(String.format(AndroidUtils.getString(R.string.voting_scheduled_to), sdf.format(mPost.getStartDate().toDateInstance())).toUpperCase());
                // Scheduled polls hide the total and the toggle and show the start date instead.
                mIsPollActive = false;
                mShowVoteResultLayout.setVisibility(View.GONE);
                mShowResults.setVisibility(View.GONE);
                mPollTimeLayout.setVisibility(View.VISIBLE);

                break;
            case Normal:
                mShowVoteResultLayout.setVisibility(View.VISIBLE);
                // The toggle appears only when voting is allowed.
                mShowResults.setVisibility(mIsVotingAllowed ? View.VISIBLE : View.GONE);
                mPollTimeLayout.setVisibility(View.GONE);
                mIsPollActive = true;
                break;
            case Ended:
                // Ended polls show the total and the end date, with the toggle hidden.
                mPollTime.setText(String.format(AndroidUtils.getString(R.string.voting_ended_on_date), sdf.format(mPost.getEndDate().toDateInstance())).toUpperCase());
                mIsPollActive = false;
                mShowVoteResultLayout.setVisibility(View.VISIBLE);
                mShowResults.setVisibility(View.GONE);
                mPollTimeLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Handles a vote in this poll: the toggle fades to GONE, the voted option's text joins the
     * post's vote list, the total grows by one and the post is cached; the total label is then
     * refreshed.
     */
    public void onEventMainThread(PollSubmitVoteEvent event) {
        if (!mPostId.equals(event.getPostId())) {
            return;
        }
        AnimationUtils.fadeOut(mShowResults, 200, View.GONE);

        // The position indexes the post's option list, the same order the rows were built in.
        mPost.getPollVotes().add(mPost.getPollOptions().get(event.getPosition()));
        mPost.updateVoteCount(mPost.getVoteCount() + 1);
        DailyContext.getContext().getPostsDataHandler().updateToCachedItem(mPost, false);

        mTotalVotes.setText(String.format(AndroidUtils.getString(R.string.total_votes), mPost.getVoteCount()));
    }

    /**
     * Rebuilds only when the event is for this post and carries a post, then posts an
     * ActivityDataUpdateEvent.
     */
    public void onEventMainThread(PostLoadedEvent event) {
        if (event.getPostId().equals(mPostId) && event.getPost() != null) {
            updatePost(event.getPost());
            DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new ActivityDataUpdateEvent());
        }
    }
}
