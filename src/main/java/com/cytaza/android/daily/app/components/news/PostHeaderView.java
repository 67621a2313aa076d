/*
 * Renders the header of a post: the author line with a clickable name, an optional event date
 * badge, an external "via" link, the avatar, title, channel or audience label, comment and like
 * counters, and a mandatory marker. setData fills every child from a Post and keeps it in mPost,
 * so that onClick, the single listener for all these children, can post bus events, send analytics
 * or open a page for whichever view was tapped. init must run first, from every constructor,
 * because it inflates the layout and looks up the child views that setData and onClick use.
 * Counter texts and the like color are cached in fields, so repeated setData calls skip unchanged
 * updates.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.CommonUtils;
import com.cytaza.android.common.ExternalAppApiUtil;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.widget.PollDateIconHeader;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.diagnostics.events.CommentViewAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.ContentLikedAnalyticsEvent;
import com.cytaza.android.daily.common.events.LikeUnlikeEntityEvent;
import com.cytaza.android.daily.common.events.OpenChannelProfileEvent;
import com.cytaza.android.daily.common.events.OpenPostResponsesEvent;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.events.PostResponsesOpenTab;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannel;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostExtStreamActivity;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostVisibility;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUser;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PostHeaderView extends LinearLayout implements View.OnClickListener {
    /**
     * Static, so one formatter serves every instance; it renders the creation date as an
     * abbreviated month, a two-digit day and a four-digit year.
     */
    private static final DateFormat df = new SimpleDateFormat("MMM dd, yyyy");

    private Post mPost;
    private DailyAvatarImageView mAvatar;
    private PollDateIconHeader mPollDateIcon;
    private TextView mAuthorAndTime;
    private TextView mViaSource;
    private RobotoTextView mTitle;
    private TextView mChannel;
    /**
     * mLikeColor is the grey for the un-liked icon and text and for the comment icon; mLikedColor
     * is the theme color applied once the post is liked.
     */
    private int mLikeColor;
    private int mLikedColor;
    private TextView mLikeCount;
    private TextView mCommentCount;
    /**
     * Mutated in init, so tinting it in setData changes only this view's counter and not other
     * users of the same drawable resource.
     */
    private Drawable mLikeDrawable;

	private View mMandatoryLayout;

    // -99 never matches a real count, so the first setData always updates the texts
    private int mLastLikesCount = -99;
    private int mLastCommentsCount = -99;
    /**
     * Starts false, matching the grey tint init gives the like icon, so a first un-liked post
     * needs no recolor and a liked one gets recolored.
     */
    private boolean mLastIsLiked;

    public PostHeaderView(Context context) {
        super(context);
        init(context);
    }

    public PostHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PostHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Can be called repeatedly on the same view: toggled views and the channel label are reset on
     * each call, while the counts and like state are first compared with the cached values.
     */
    public void setData(Post post) {
        mPost = post;
        NPost nPost = (NPost) post;

        User author = post.getAuthor();

        // The localized template takes the author name and the formatted creation date; the name's
        // position in the result is then found with indexOf, so only that substring becomes
        // clickable.
        String authorAndTimeString = String.format(AndroidUtils.getString(R.string.announcement_name_and_time),
                author.getName(), df.format(mPost.getCreationTime().toDateInstance()));
        SpannableString authorAndTime = new SpannableString(authorAndTimeString);
        // The span forwards to this view's onClick with the TextView as the widget, which matches
        // mAuthorAndTime and opens the author's profile; updateDrawState turns off the default
        // link underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PostHeaderView.this.onClick(widget);
            }

            @Override
            public void updateDrawState(final TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        int startIndex = authorAndTimeString.indexOf(author.getName());
        authorAndTime.setSpan(clickableSpan, startIndex, startIndex + author.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAuthorAndTime.setText(authorAndTime);
        // Without LinkMovementMethod the TextView would not dispatch taps to the ClickableSpan.
        mAuthorAndTime.setMovementMethod(LinkMovementMethod.getInstance());

        // Only event posts that have an origin get the date badge, built from the origin's start
        // date in milliseconds.
        if (mPost.getType() == EntityType.N_POST_EVENT && mPost.getOrigin() != null) {
            mPollDateIcon.setVisibility(View.VISIBLE);
            mPollDateIcon.setDate(new Date(mPost.getOrigin().getStartDate().getMills()));
        } else {
            mPollDateIcon.setVisibility(View.GONE);
        }

        // Hidden and unhooked first, so a view reused for another post does not keep a previous
        // source; it is shown only for an external stream activity with a non-blank product name,
        // and tapping it opens the post's object URL.
        mViaSource.setVisibility(View.GONE);
        mViaSource.setOnClickListener(null);
        if (mPost.getType() == EntityType.N_POST_EXT_STREAM_ACTIVITY) {
            String source = ((NPostExtStreamActivity) mPost).getProductName();
            if (!StringUtils.isEmptyOrWhitespace(source)) {
                mViaSource.setVisibility(View.VISIBLE);
                mViaSource.setText(AndroidUtils.getString(R.string.post_header_view_external_source, source));
                mViaSource.setOnClickListener(this);
            }
        }

        // Event, idea, poll, file and image posts show no avatar; every other type loads the
        // author's avatar and passes the disabled flag along.
        if (mPost.getType() == EntityType.N_POST_EVENT || mPost.getType() == EntityType.N_POST_IDEA
                || mPost.getType() == EntityType.N_POST_POLL || mPost.getType() == EntityType.N_POST_FILE
                || mPost.getType() == EntityType.N_POST_IMAGE) {
            mAvatar.setVisibility(View.GONE);
        } else {
            mAvatar.setVisibility(View.VISIBLE);
            mAvatar.loadAvatar(author.getAvatar(), author.getName(), author.isDisabled(), ImageSpecs.AVATAR);
        }

        String subject = mPost.getSubject();
        // Text and visibility change only when the subject differs from what is shown; an empty or
        // null subject hides the title.
        if (!mTitle.getText().equals(subject)) {
            mTitle.setText(subject);
            mTitle.setVisibility(!TextUtils.isEmpty(mPost.getSubject()) ? VISIBLE : GONE);
        }
        // Null when the post has no channel; the label starts as the channel name, and the
        // visibility branches below may replace it.
        String placeOrChannelName = mPost.getChannel() != null ? mPost.getChannel().getName() : null;
        if (!mChannel.getText().equals(placeOrChannelName)) {
            mChannel.setText(placeOrChannelName);
        }
        // Resets the enabled state and the lock icon before the visibility rules reapply them,
        // since the view may have shown a private post before.
        mChannel.setEnabled(true);
        mChannel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        if (nPost != null) {
            // HIDDEN shows a "just you" label with a lock and disables it. PEOPLE shows a
            // participant count with a lock (for 3 users the plural form for 3 is picked and 3 is
            // substituted), or only disables the label when the user list is null. PLACE keeps the
            // channel name. ALL shows the whole-community label, disabled.
            if (NPostVisibility.HIDDEN == nPost.getNPostVisibility()) {
                mChannel.setText(AndroidUtils.getString(R.string.post_header_view_just_you_title));
                mChannel.setEnabled(false);
                addPrivateIcon();
            } else if (NPostVisibility.PEOPLE == nPost.getNPostVisibility()) {
                if (nPost.getUsers() != null) {
                    List<User> participants = nPost.getUsers();
                    mChannel.setText(getResources().getQuantityString(R.plurals.post_header_view_users,
                            participants.size(), participants.size()));
                    addPrivateIcon();
                } else {
                    mChannel.setEnabled(false);
                }
            } else if (NPostVisibility.PLACE == nPost.getNPostVisibility()) {
                if (!mChannel.getText().equals(placeOrChannelName)) {
                    mChannel.setText(placeOrChannelName);
                }
            } else if (NPostVisibility.ALL == nPost.getNPostVisibility()) {
                mChannel.setText(AndroidUtils.getString(R.string.the_entire_community));
                mChannel.setEnabled(false);
            }
            // A private channel adds the lock as well, unless the label ended up empty; the
            // channel is looked up by id from the related data handler.
            if (mPost.getChannel() != null) {
                NChannel channel = (NChannel) DailyContext.getContext().getRelatedDataHandler()
                        .getChannel(mPost.getChannel().getId(), false);
                if (channel != null && channel.isPrivate() && !TextUtils.isEmpty(mChannel.getText())) {
                    addPrivateIcon();
                }
            }
        }
        // The comments counter shows when comments are allowed; its text is rewritten only when
        // the count differs from mLastCommentsCount, so a count of 4 followed by 4 again skips
        // setText.
        if (nPost == null || nPost.allowComments()) {
            mCommentCount.setVisibility(View.VISIBLE);
            if (mLastCommentsCount != mPost.getCommentCount()) {
                mCommentCount.setText(Integer.toString(mPost.getCommentCount()));
                mLastCommentsCount = mPost.getCommentCount();
            }
        } else {
            mCommentCount.setVisibility(View.GONE);
        }
        // Whether the user can like sets the enabled and clickable state, while canViewLikes
        // decides visibility, so a user may see a count they cannot tap.
        mLikeCount.setEnabled(nPost == null || nPost.canLike());
        if (nPost == null || nPost.canViewLikes()) {
            mLikeCount.setVisibility(View.VISIBLE);
            if (mLastLikesCount != mPost.getLikeCount()) {
                mLikeCount.setText(Integer.toString(mPost.getLikeCount()));
                mLastLikesCount = mPost.getLikeCount();
            }
            // Text and icon are tinted together, and SRC_ATOP recolors only the icon's opaque
            // pixels; the cache avoids re-tinting when the liked state is unchanged. isLiked is
            // read through CommonUtils.getBool because it returns a Boolean that may be null.
            if (mLastIsLiked != CommonUtils.getBool(mPost.isLiked())) {
                if (CommonUtils.getBool(mPost.isLiked())) {
                    mLikeCount.setTextColor(mLikedColor);
                    mLikeDrawable.setColorFilter(mLikedColor, PorterDuff.Mode.SRC_ATOP);
                } else {
                    mLikeCount.setTextColor(mLikeColor);
                    mLikeDrawable.setColorFilter(mLikeColor, PorterDuff.Mode.SRC_ATOP);
                }
                mLastIsLiked = CommonUtils.getBool(mPost.isLiked());
            }
            mLikeCount.setClickable(nPost == null || nPost.canLike());
        } else {
            mLikeCount.setVisibility(View.GONE);
        }

        mMandatoryLayout.setVisibility(mPost.isMandatory() ? View.VISIBLE : View.GONE);
    }

    /**
     * Puts the lock drawable on the left of the channel label, padded by the doubled general
     * margin; setData clears it again on its next call.
     */
    private void addPrivateIcon() {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_lock);
        mChannel.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        mChannel.setCompoundDrawablePadding(AndroidUtils.getDimension(R.dimen.general_margin_x2));
    }

    /**
     * Dispatches on which child was tapped; the author-name span also arrives here, with
     * mAuthorAndTime as the view.
     */
    @Override
    public void onClick(View v) {
        if (v == mAvatar || v == mAuthorAndTime) {
            // The profile opens unless the post is an external stream item whose author is marked
            // external; short-circuit evaluation means the author is cast to NUser only for
            // external stream posts.
            if (!mPost.getType().isExtStream() || !((NUser) (mPost.getAuthor())).isExternal()) {
                CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenUserProfileEvent(mPost.getAuthor().getId(),
                        GlobalSource.GENERAL_CONTENT_VIEW));
            }

        } else if (v == mChannel) {
            handleChannelClick();
        } else if (v == mLikeCount) {
            // Requires a network connection and a known like state, and the event asks for the
            // opposite of the current state. The analytics label is chosen from mPost.isLiked() as
            // read after the event is posted.
            if (AndroidUtils.checkNetworkAvailable(getContext()) && mPost.isLiked() != null) {
                CommonModuleImpl.getInstance().getEventBus().postEvent(new LikeUnlikeEntityEvent(mPost, !mPost.isLiked()));
                DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(
                        new ContentLikedAnalyticsEvent(mPost.isLiked() ? "Like" : "Unlike", "Top Button"));
            }
        } else if (v == mCommentCount) {
            // Opens the responses screen on the comments tab for this post id, and records a
            // comment-view analytics event.
            CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenPostResponsesEvent(mPost.getId(),
                    PostResponsesOpenTab.COMMENTS));
            DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent
                    (new CommentViewAnalyticsEvent("Content View"));
        } else if (v == mViaSource) {
            // Reached only for external stream posts, since setData attaches this listener to
            // mViaSource only in that case; blank URLs are ignored.
            String link = ((NPostExtStreamActivity) mPost).getObjectUrl();
            if (!StringUtils.isEmptyOrWhitespace(link)) {
                ExternalAppApiUtil.openWebPage(link);
            }
        }
    }

    /**
     * For a PEOPLE post with a user list, collects the participants' ids and opens a screen
     * listing them; otherwise it opens the channel profile when there is a channel. A PEOPLE post
     * without users falls through to the channel branch.
     */
    private void handleChannelClick() {
        NPost nPost = (NPost) mPost;
        if (nPost != null && NPostVisibility.PEOPLE == nPost.getNPostVisibility() && nPost.getUsers() != null) {
            List<String> participants = new ArrayList<>();
            for (User user : ((NPost) mPost).getUsers()) {
                participants.add(user.getId());
            }
            ActivityUtils.startActivity(DisplayUsersActivity.createIntentWithParams(
                    participants));
        } else if (mPost != null && mPost.getChannel() != null) {
            CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenChannelProfileEvent(mPost.getChannel()
                    .getId(), GlobalSource.GENERAL_CONTENT_VIEW));
        }
    }

    /**
     * Inflates the layout into this LinearLayout, then caches the children and wires the click
     * listeners. The colors are read before the icons are tinted, because both icons start in
     * mLikeColor.
     */
    private void init(Context context) {
        inflate(context, R.layout.post_header_view, this);
        mLikeColor = AndroidUtils.getColor(R.color.text_grey);
        mLikedColor = AndroidUtils.getColor(R.color.theme_primary);
        mAvatar = (DailyAvatarImageView) findViewById(R.id.avatar);
        mAvatar.setOnClickListener(this);
        mAvatar.setRounded(true);
        mPollDateIcon = (PollDateIconHeader) findViewById(R.id.pollDateIconHeader);
        mAuthorAndTime = (TextView) findViewById(R.id.news_articleView_author_and_time);
        mViaSource = (TextView) findViewById(R.id.news_articleView_via);
        mTitle = (RobotoTextView) findViewById(R.id.news_articleView_title);
        mChannel = (TextView) findViewById(R.id.news_articleView_page);
        mChannel.setOnClickListener(this);
        mLikeCount = (TextView) findViewById(R.id.news_articleView_likeCount);
        mLikeDrawable = AndroidUtils.getDrawable(R.drawable.like_stream);
        // Each icon is mutated before its bounds and tint are set, so the tint does not leak to
        // other views that share the resource. setCompoundDrawables relies on these explicit
        // iconSize-square bounds.
        mLikeDrawable.mutate();
        mLikeDrawable.setBounds(0, 0, AndroidUtils.iconSize, AndroidUtils.iconSize);
        mLikeDrawable.setColorFilter(mLikeColor, PorterDuff.Mode.SRC_ATOP);
        mLikeCount.setCompoundDrawables(mLikeDrawable, null, null, null);
        mLikeCount.setOnClickListener(this);
        mCommentCount = (TextView) findViewById(R.id.news_articleView_commentCount);
        Drawable commentDrawable = AndroidUtils.getDrawable(R.drawable.comment_stream);
        commentDrawable.mutate();
        commentDrawable.setBounds(0, 0, AndroidUtils.iconSize, AndroidUtils.iconSize);
        commentDrawable.setColorFilter(mLikeColor, PorterDuff.Mode.SRC_ATOP);
        mCommentCount.setCompoundDrawables(commentDrawable, null, null, null);
        mCommentCount.setCompoundDrawablePadding(AndroidUtils.margin);
        mCommentCount.setPadding(AndroidUtils.margin, AndroidUtils.margin, AndroidUtils.margin, AndroidUtils.margin);
        mCommentCount.setOnClickListener(this);
        mTitle.setBold(true);
        mMandatoryLayout = findViewById(R.id.mandatory_post_layout);
    }
}
