/*
 * Shows the voting panel of an idea post: its stage, score, vote count, up and down buttons and a
 * row of voter avatars, and sends votes to the server. Construction inflates and binds the layout
 * and configures the buttons. If the post is cached, it fills the panel at once through onNewIdea;
 * otherwise it waits for a PostLoadedEvent with the same id. onNewIdea calls setData, which writes
 * the counts and button states and calls checkStage to choose between vote buttons and a result
 * line, and then calls loadUsersList to fetch voters. castVote changes the post's shared Content
 * object in place once the server accepts a vote, so later redraws see the new score and vote.
 */
package com.cytaza.android.daily.app.components.news;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.ColorFilterStateButton;
import com.cytaza.android.daily.app.components.news.widget.HorizontalUsersListView;
import com.cytaza.android.daily.app.components.news.widget.HorizontalUsersListViewLayout;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.events.ActivityDataUpdateEvent;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.events.PostLoadedEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.CastVote;
import com.cytaza.android.daily.common.services.entities.jiveN.Content;
import com.cytaza.android.daily.common.services.entities.jiveN.IdeaVote;
import com.cytaza.android.daily.common.services.entities.jiveN.Stage;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class IdeaViewScreen extends FrameLayout implements View.OnClickListener, AppContextEventSubscriber, HorizontalUsersListView.OnAvatarClickListener {

    @Bind(R.id.vote_state) public RobotoTextView mVoteState;

    @Bind(R.id.score) public TextView mScore;

    @Bind(R.id.vote_ended_result) public TextView mVoteEndedResult;

    @Bind(R.id.vote_buttons_layout) public View mVoteButtonsLyaout;

    @Bind(R.id.vote_up_button) public ColorFilterStateButton mVoteUpButton;

    @Bind(R.id.vote_down_button) public ColorFilterStateButton mVoteDownButton;

    @Bind(R.id.votes_count) public TextView mVotesCount;

    @Bind(R.id.vote_separator) public View voteSeparator;

    @Bind(R.id.progressBar) public View mProgressBar;
    @Bind(R.id.container) public View mContainer;

    @Bind(R.id.users_list_layout) public View mUsersListLayout;
    @Bind(R.id.users_list) public HorizontalUsersListViewLayout mUsersList;
    @Bind(R.id.users_list_progress_bar) public ProgressBar mUsersListProgressBar;
    @Bind(R.id.voters_count_text) public TextView mVotersCountText;

    /**
     * Id of the shown post; incoming PostLoadedEvents are matched against it, and the voter list
     * and users screen are requested with it.
     */
    private String mIdeaId;
    /**
     * Post whose origin Content holds the score, vote state, vote count and stage; showStage and
     * castVote read and write that Content directly.
     */
    private Post mIdea;

    /**
     * True while a vote request is in flight, so that a second click does nothing; both the
     * success and the failure callback reset it.
     */
    private boolean mIgnoreVoteClick;

    /**
     * The context must be an Activity, because init casts it when registering for events.
     */
    public IdeaViewScreen(Context context, String ideaId) {
        super(context);
        init(ideaId);
    }

    private void init(String ideaId) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View content = inflater.inflate(R.layout.news_vote_view_screen, this);
        // inflate with this view as root returns this view, so the binding fills this screen's
        // fields; it has to come before any use of the bound views below.
        ButterKnife.bind(content);


        mVoteUpButton.setPressed(R.string.voted_up, R.color.theme_primary, R.drawable.selector_button_hollow_no_corners, R.drawable.ic_done);
        mVoteUpButton.setUnPressed(R.string.vote_up, R.color.white, R.drawable.selector_button_full_no_corners, R.drawable.ic_thumb_up_white_24dp);
        mVoteDownButton.setPressed(R.string.voted_down, R.color.theme_primary, R.drawable.selector_button_hollow_no_corners, R.drawable.ic_done);
        mVoteDownButton.setUnPressed(R.string.vote_down, R.color.white, R.drawable.selector_button_full_no_corners, R.drawable.ic_thumb_down_white_24dp);

        mVoteUpButton.setOnClickListener(this);
        mVoteDownButton.setOnClickListener(this);
        mVoteDownButton.setClickable(true);
        mVoteUpButton.setClickable(true);
        mUsersList.setAvatarOnClickListener(this);

        mVoteState.setBold(true);

        mIdeaId = ideaId;
        // With no cached post the panel stays on its progress bar until onEventMainThread receives
        // the post.
        mIdea = DailyContext.getContext().getPostsDataHandler().getPost(mIdeaId, true);
        if (mIdea != null) {
            onNewIdea(mIdea);
        }

        CommonModuleImpl.getInstance().getEventBus().registerToActivity((Activity) getContext(), this);
    }

    /**
     * Returns right after storing the id and post when the post has no origin Content, leaving
     * every view as it was. A voted post hides the separator and marks the chosen button; an
     * unvoted one resets both buttons. The voter text comes from a plurals resource, so counts
     * such as 1 and 3 can pick different wordings.
     */
    private void setData(Post idea) {
        mIdeaId = idea.getId();
        mIdea = idea;

        Content content = mIdea.getOrigin();
        if (content == null) return;

        mScore.setText(String.valueOf(content.getScore()));

        if (content.hasVoted()) {
            voteSeparator.setVisibility(View.GONE);
            if (content.getPromote()) {
                setVotedUp();
            } else {
                setVotedDown();
            }
        } else {
            mVoteDownButton.setState(false);
            mVoteUpButton.setState(false);
            voteSeparator.setVisibility(View.VISIBLE);
        }

        mVotesCount.setText(String.valueOf(content.voteCount));
        mVotersCountText.setText(getResources().getQuantityString(R.plurals.idea_voters, content.voteCount, content.voteCount));

        checkStage(content.stage);
    }

    /**
     * The cache key is built from the stage name, e.g. stage "Open" reads "IDEA_STAGE_Open". The
     * server reply saves the voting flag of every stage it lists. It redraws this panel only for
     * the stage equal to this idea's, compared case-sensitively. A failed request leaves whatever
     * was shown before.
     */
    private void checkStage(final String stage) {
        // Show the cached stage state right away, then refresh it from the server
        if (AndroidUtils.getSharedPreferences().contains(formatStagePreference(stage))) {
            showStage(stage, AndroidUtils.getSharedPreferencesBooleanValue(formatStagePreference(stage), false));
        }

        DailyCommonModuleServiceImpl.getInstance().getDailyService().getIdeaStages(new RestCallback<List<Stage>>() {
            @Override
            public void success(List<Stage> stages, Response response) {
                for (Stage s : stages) {
                    String stageText = s.getName();
                    boolean voteinEnabled = s.isVotingEnabled();
                    AndroidUtils.setSharedPreferencesBooleanValue(formatStagePreference(stageText), voteinEnabled);
                    if (stageText.equals(stage)) {
                        showStage(stageText, voteinEnabled);
                    }
                }
            }

            @Override
            public void failure(RestError restError) {
            }
        });
    }

    private String formatStagePreference(String stage) {
        return "IDEA_STAGE_" + stage;
    }

    /**
     * Shows the stage name in upper case. With voting open, the buttons show and the result line
     * hides. With voting closed, the buttons hide; if the user voted, a centered line with a thumb
     * tells which way.
     */
    private void showStage(String text, boolean voteEnabled) {
        mVoteState.setText(text.toUpperCase());
        if (voteEnabled) {
            mVoteState.setTextColor(AndroidUtils.getColor(R.color.idea_blue));
            mVoteEndedResult.setVisibility(View.GONE);
            mVoteButtonsLyaout.setVisibility(View.VISIBLE);
        } else {
            mVoteState.setTextColor(AndroidUtils.getColor(R.color.black));
            mVoteButtonsLyaout.setVisibility(View.GONE);
            if (mIdea.getOrigin().voted) {
                mVoteEndedResult.setVisibility(View.VISIBLE);
                if (mIdea.getOrigin().promote) {
                    mVoteEndedResult.setCompoundDrawablesWithIntrinsicBounds(
                            AndroidUtils.getDrawable(R.drawable.ic_thumb_up_black_24dp), null, null, null);
                    mVoteEndedResult.setText(R.string.you_voted_up);
                } else {
                    mVoteEndedResult.setCompoundDrawablesWithIntrinsicBounds(
                            AndroidUtils.getDrawable(R.drawable.ic_thumb_down_black_24dp), null, null, null);
                    mVoteEndedResult.setText(R.string.you_voted_down);
                }
                // Index 0 is the left drawable set just above; it is tinted with the same blue
                // used for an open stage.
                mVoteEndedResult.getCompoundDrawables()[0].setColorFilter(AndroidUtils.getColor(R.color.idea_blue), PorterDuff.Mode.SRC_ATOP);
                mVoteEndedResult.setGravity(Gravity.CENTER);
            }
        }

        // Both outcomes end here, so the first call to showStage swaps the progress bar for the
        // content.
        mProgressBar.setVisibility(View.GONE);
        mContainer.setVisibility(View.VISIBLE);

        // Runs last so that, for a user who may not vote on this idea, it overrides the stage's
        // choice: buttons hide and a members-only message in black replaces any result text.
        if (!mIdea.getOrigin().getResources().canVoteOnIdea()) {
            mVoteButtonsLyaout.setVisibility(GONE);
            mVoteEndedResult.setVisibility(View.VISIBLE);
            mVoteEndedResult.setTextColor(Color.BLACK);
            mVoteEndedResult.setText(R.string.idea_cant_vote_members_only);
        }
    }

    /**
     * Only the chosen button is disabled, leaving the other one clickable so the user can switch
     * sides.
     */
    private void setVotedUp() {
        mVoteUpButton.setState(true);
        mVoteDownButton.setState(false);
        mVoteUpButton.setEnabled(false);
    }

    private void setVotedDown() {
        mVoteDownButton.setState(true);
        mVoteUpButton.setState(false);
        mVoteUpButton.setState(false);
        mVoteDownButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (v == mVoteUpButton) {
            castVote(true);
        } else if (v == mVoteDownButton) {
            castVote(false);
        }
    }

    /**
     * The server call carries the direction; the local score, counts and buttons change only after
     * it succeeds.
     */
    private void castVote(final boolean positive) {
        if (mIgnoreVoteClick) return;

        mIgnoreVoteClick = true;

        DailyCommonModuleServiceImpl.getInstance().getDailyService().voteOnIdea(mIdea.getId(), new CastVote(positive), new RestCallback<Response>() {
            @Override
            public void failure(RestError restError) {
                mIgnoreVoteClick = false;
            }

            @Override
            public void success(Response result, Response response) {
                Content content = mIdea.getOrigin();

                // Changing an existing vote moves the score twice as far as a first vote
                int scoreDiff = 0;
                // E.g. score 12: a first up vote makes it 17; switching that vote to down then
                // makes it 7, removing the earlier +5 and adding -5.
                if (content.voted) {
                    scoreDiff = 10;
                } else {
                    scoreDiff = 5;
                }

                content.promote = positive;
                content.score += positive ? scoreDiff : -scoreDiff;

                mScore.setText(String.valueOf(content.score));

                // Only a first vote adds a voter: the count and both count texts go up by one, and
                // the current user is appended to the avatar row.
                if (!content.voted) {
                    content.voteCount++;
                    mVotersCountText.setText(getResources().getQuantityString(R.plurals.idea_voters, content.voteCount, content.voteCount));
                    mVotesCount.setText(String.valueOf(content.voteCount));
                    mUsersList.addUser(DailyContext.getContext().getRelatedDataHandler().getMe());
                }
                // Set after the checks above, which need the state from before this vote.
                content.voted = true;

                voteSeparator.setVisibility(View.GONE);

                if (positive) {
                    setVotedUp();
                } else {
                    setVotedDown();
                }

                mIgnoreVoteClick = false;
            }
        });
    }

    /**
     * The event bus calls this on the main thread for each loaded post; posts with other ids are
     * ignored.
     */
    public void onEventMainThread(PostLoadedEvent event) {
        if (!event.getPostId().equals(mIdeaId)) return;
        onNewIdea(event.getPost());
    }

    /**
     * Also posts ActivityDataUpdateEvent so that other subscribers learn the post's data changed.
     */
    private void onNewIdea(Post idea) {
        setData(idea);
        loadUsersList();

        DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new ActivityDataUpdateEvent());
    }

    /**
     * Requests the first page ("0") of up to 10 votes and shows their users. The total passed to
     * the row is read back from the vote count text that setData wrote. If that text is not a
     * number, for example while it is still empty, the total is the number of users received.
     */
    private void loadUsersList() {
        mUsersListProgressBar.setVisibility(View.VISIBLE);
        DailyCommonModuleServiceImpl.getInstance().getDailyService().getVotesOfIdea(mIdeaId, 10, "0",
                new RestCallback<Pagination<IdeaVote>>() {
                    @Override
                    public void success(Pagination<IdeaVote> page, Response response) {
                        List<User> users = new ArrayList<User>(page.getData().size());
                        for (IdeaVote v : page.getData()) {
                            users.add(v.user);
                        }

                        int votesCount;
                        try {
                            votesCount = Integer.parseInt(mVotesCount.getText().toString());
                        } catch (NumberFormatException e) {
                            votesCount = users.size();
                        }
                        // The string resource is what the row shows when there are no votes.
                        mUsersList.setUsers(users, votesCount, R.string.idea_no_votes_yet);
                        mUsersListProgressBar.setVisibility(View.GONE);
                        mUsersList.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void failure(RestError e) {
                    }
                });
    }

    /**
     * A null id opens the full voters list for this idea; any other id asks, through the event
     * bus, to open that user's profile.
     */
    @Override
    public void onAvatarClick(String userId) {
        if (userId != null) {
            CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenUserProfileEvent(userId, null));
        } else {
            openUsersListScreen();
        }
    }

    /**
     * Recenters button contents after each layout pass, skipping a button whose measured width is
     * still 0.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (mVoteUpButton.getMeasuredWidth() > 0) {
            fixButtonPadding(mVoteUpButton);
        }
        if (mVoteDownButton.getMeasuredWidth() > 0) {
            fixButtonPadding(mVoteDownButton);
        }
    }

    /**
     * Left padding is half the free width: e.g. width 300, text 120, icon 24 and gap 8 leave 148,
     * so 74 goes on the left. It reads the left compound drawable, so each button must have one.
     */
    private void fixButtonPadding(ColorFilterStateButton button) {
        // Centers the icon and text together inside the button
        int textWidth = (int) button.getPaint().measureText(button.getText().toString());
        int drawableWidth = button.getCompoundDrawables()[0].getBounds().width();
        int margin = button.getCompoundDrawablePadding();
        int padding = button.getWidth() - textWidth - drawableWidth - margin;


        button.setPadding(padding / 2, 0, 0, 0);
    }

    private void openUsersListScreen() {
        ActivityUtils.startActivity(IdeaUsersVotesListActivity.createIntentWithParams(mIdeaId));
    }
}
