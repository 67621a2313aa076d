/*
 * Renders the body of one post row: author, time and channel line, external source label, subject
 * and summary or a mention block, cover image, stream name and like/comment counters, all held in
 * a NewsPostBodyBinding that init inflates. setData copies ids, stream, links and GlobalSource
 * into fields, then calls the private init helpers in a fixed order; initCover reads the mention
 * view's visibility set just before it, so that order matters. onClick later reads those fields
 * and turns taps on the row or its children into event-bus events or link handling. Several
 * helpers remember the last value shown so a rebound row skips unchanged views.
 */
package com.cytaza.android.daily.app.components;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.DateTime;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenChannelProfileEvent;
import com.cytaza.android.daily.common.events.OpenPostResponsesEvent;
import com.cytaza.android.daily.common.events.OpenPostViewEvent;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.events.PostResponsesOpenTab;
import com.cytaza.android.daily.common.events.StreamSelectedEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.ActivityObjectType;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannel;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUser;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;
import com.cytaza.android.daily.common.services.entities.jiveW.Embedded;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Stream;
import com.cytaza.android.daily.databinding.NewsPostBodyBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The view is its own click listener for the whole row and for every tappable child, and onClick
 * tells them apart by comparing the clicked view by identity.
 */
public final class PostsListItemViewBody extends LinearLayout implements View.OnClickListener {

  private NewsPostBodyBinding mBinding;
  /**
   * Read both by initTimeInChannel and by onClick, so setData stores it before building the time
   * line.
   */
  private boolean mIsChannelVisible;

  private String mContentId;
  private String mActorId;
  private String mAuthorId;
  private Channel mChannel;
  private String mChannelId;
  private Stream mStream;
  private String mObjectUrl;
  private String mHtmlLink;
  private EntityType mEntityType;
  private GlobalSource mGlobalSource;

  /**
   * Last cover URL actually loaded; reset to null when the cover is hidden, so the next non-empty
   * URL always triggers a load.
   */
  private String mLastCoverImage;

  /**
   * Sentinel of -99 makes the first initLikesCount or initCommentsCount call write text for any
   * other count; after that the text is rewritten only when the count changes.
   */
  private int mLastLikesCount = -99;
  private int mLastCommentsCount = -99;

  public PostsListItemViewBody(Context context) {
    super(context);
    init(context);
  }

  public PostsListItemViewBody(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public PostsListItemViewBody(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public String getPostId() {
    return mContentId;
  }

  public void setData(final String contentId, final EntityType entityType, final ActivityObjectType type,
        final NUser actor, final NUser author,
        final Stream stream, final String subject, final String summary, final String coverUrl,
        final DateTime time, final NChannel channel,
        final int likesCount, final int commentsCount, final Embedded embedded,
        final String source,
        final String objectUrl, final boolean showStream, final boolean isChannelVisible,
        boolean showLikes, boolean showComments, final boolean showActionName,
        GlobalSource globalSource, final String htmlLink) {

    // entityType must be non-null, since its enum name becomes the view tag, e.g. "N_POST_SHARE".
    setTag(entityType.name());

    mIsChannelVisible = isChannelVisible;

    mContentId = contentId;

    mStream = stream;

    // The actor is optional while the author is dereferenced unconditionally; the actor, when
    // present, wins both for display and for the profile opened on tap.
    mActorId = actor != null ? actor.getId() : null;

    mAuthorId = author.getId();

    mChannel = channel;

    mChannelId = channel != null ? channel.getId() : null;

    mObjectUrl = objectUrl;

    mHtmlLink =htmlLink;

    mEntityType = entityType;

    mGlobalSource = globalSource;

    // A mention replaces subject and summary with the mention view, hides both counters and
    // suppresses the action name.
    final boolean isMentioned =
          type != null && "jive:mentioned".equals(type.serverName);

    initUser(actor != null ? actor : author, entityType);

    // Passing false still lets initTimeInChannel show the "modified" label when the type reports a
    // modification.
    initTimeInChannel(time, channel != null ? channel.getName() : null,
          !isMentioned && showActionName, type);

    initExternalStream(entityType, source);

    if (isMentioned) {
      mBinding.newsPostBodyMention.setVisibility(View.VISIBLE);
      mBinding.newsPostBodySubject.setVisibility(View.GONE);
      mBinding.newsPostBodySummary.setVisibility(View.GONE);

      mBinding.newsPostBodyMention
            .setData(entityType, channel != null ? channel.getName() : "", subject, mChannelId);

      // Reassigning the parameters makes the visibility step below hide both counters for
      // mentions, whatever the caller asked.
      showComments = false;
      showLikes = false;
    } else {
      mBinding.newsPostBodyMention.setVisibility(View.GONE);
      mBinding.newsPostBodySubject.setVisibility(View.VISIBLE);
      mBinding.newsPostBodySummary.setVisibility(View.VISIBLE);

      initTitleAndSummary(subject, summary);
    }

    // Must run after the mention visibility is set above, because initCover hides the cover
    // whenever the mention view is visible.
    initCover(coverUrl);

    // An empty name is shown when there is no stream; initStream also attaches the click only when
    // mStream is non-null.
    initStream(mStream != null ? stream.getName() : "", showStream);

    initLikesCount(likesCount);

    initCommentsCount(commentsCount);

    // Shared posts never show counters, regardless of showLikes or showComments.
    final boolean isShare = entityType == EntityType.N_POST_SHARE;

    mBinding.newsPostBodyComments
          .setVisibility(showComments && !isShare ? View.VISIBLE : View.GONE);
    mBinding.newsPostBodyLikes.setVisibility(showLikes && !isShare ? View.VISIBLE : View.GONE);

    mBinding.newsPostBodyComments.setOnClickListener(this);
    mBinding.newsPostBodyLikes.setOnClickListener(this);
  }

  /**
   * With no user the avatar is made INVISIBLE, not GONE, so it still reserves its space, and the
   * name and avatar lose their click handling.
   */
  private void initUser(NUser user, EntityType type) {
    if (user == null) {
      mBinding.newsPostBodyAuthorAvatar.setVisibility(View.INVISIBLE);
      mBinding.newsPostBodyAuthorName.setText("");
      mBinding.newsPostBodyAuthorAvatar.setOnClickListener(null);
      mBinding.newsPostBodyAuthorName.setOnClickListener(null);
      mBinding.newsPostBodyAuthorDeactivated.setVisibility(View.GONE);
    } else {
      mBinding.newsPostBodyAuthorAvatar.setVisibility(View.VISIBLE);
      mBinding.newsPostBodyAuthorAvatar
            .loadAvatar(user.getAvatar(), user.getName(), user.isDisabled(), ImageSpecs.AVATAR);
      mBinding.newsPostBodyAuthorName.setText(user.getName());

      // Since && binds tighter than ||, profile taps are disabled when the id is empty, or when an
      // external user appears in an external stream.
      if (user.getId().isEmpty() || type.isExtStream() && user.isExternal()) {
        mBinding.newsPostBodyAuthorAvatar.setOnClickListener(null);
        mBinding.newsPostBodyAuthorName.setOnClickListener(null);
      } else {
        mBinding.newsPostBodyAuthorAvatar.setOnClickListener(this);
        mBinding.newsPostBodyAuthorName.setOnClickListener(this);
        // Same transition name that createTransitionList pairs with the avatar, so the
        // shared-element animation can match it.
        ViewCompat.setTransitionName(mBinding.newsPostBodyAuthorAvatar,
              getContext().getString(R.string.transition_avatar_element));
      }

      mBinding.newsPostBodyAuthorDeactivated.setVisibility(user.isDisabled() ?
            View.VISIBLE : View.GONE);

      initAuthorWidth();
    }
  }

  /**
   * Caps the name width so the deactivated label still fits: row width minus avatar right edge,
   * minus three times marginX4, minus the label's text width; e.g. 1080 - 200 - 3*16 - 150 = 682
   * px.
   */
  private void initAuthorWidth() {
    if (getMeasuredWidth() != 0 && mBinding.newsPostBodyAuthorName.getMeasuredWidth() != 0) {
      mBinding.newsPostBodyAuthorName.setMaxWidth(
            getMeasuredWidth() - mBinding.newsPostBodyAuthorAvatar.getRight()
                  - AndroidUtils.marginX4
                  * 3 - (int) mBinding.newsPostBodyAuthorDeactivated.getPaint()
                  .measureText(AndroidUtils.getString(R.string.deactivated_user)));
    } else {
      // Before layout both measured widths are 0, so the method reposts itself to the view's
      // message queue and repeats until both are non-zero.
      post(new Runnable() {
        @Override public void run() {
          initAuthorWidth();
        }
      });
    }
  }

  private void initExternalStream(EntityType type, String source) {

    // INVISIBLE rather than GONE for non-external posts keeps the row layout the same height.
    mBinding.newsPostBodySource.setVisibility(type.isExtStream() ? View.VISIBLE : View.INVISIBLE);

    if (type.isExtStream() && !StringUtils.isEmptyOrWhitespace(source)) {

      final String textWithPlaceholder =
            AndroidUtils.getString(R.string.post_list_item_view_via_source, source);

      final SpannableString spannedSource = new SpannableString(textWithPlaceholder);

      // The span covers the first occurrence of the source in the formatted text; if that text
      // were "via Feed" with source "Feed", start is 4 and end 8.
      final int start = textWithPlaceholder.indexOf(source);
      final int end = start + source.length();

      spannedSource.setSpan(new ForegroundColorSpan(Color.BLACK), start,
            end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      mBinding.newsPostBodySource.setText(spannedSource);
      mBinding.newsPostBodySource.setOnClickListener(this);
    } else {
      mBinding.newsPostBodySource.setText("");
      mBinding.newsPostBodySource.setOnClickListener(null);
    }
  }

  private void initTitleAndSummary(String subject, String summary) {
    mBinding.newsPostBodySubject.setVisibility(subject != null ? View.VISIBLE : View.GONE);

    // setText is skipped when the text already matches, avoiding needless relayout on rebinding.
    if (!TextUtils.equals(mBinding.newsPostBodySubject.getText(), subject)) {
      mBinding.newsPostBodySubject.setText(subject);
    }

    if (!TextUtils.equals(mBinding.newsPostBodySummary.getText(), summary)) {
      mBinding.newsPostBodySummary.setText(summary);
    }
    // The summary uses the medium size when a subject exists and AndroidUtils.textSize when it
    // does not.
    mBinding.newsPostBodySummary.setTextSize(TypedValue.COMPLEX_UNIT_PX,
          subject != null ? AndroidUtils.getDimension(R.dimen.general_textSize_med) :
                AndroidUtils.textSize);

    // Hides the subject when it equals the trimmed summary, so identical text is not shown twice.
    if (mBinding.newsPostBodySummary.getText().toString().trim()
          .equals(mBinding.newsPostBodySubject.getText().toString())) {
      mBinding.newsPostBodySubject.setVisibility(View.GONE);
    }
  }

  private void initCover(String url) {
    // The cover is hidden for an empty URL, for profile post lists, or while the mention view is
    // shown; loading null clears any earlier image.
    if (TextUtils.isEmpty(url) || isProfilePost()
          || mBinding.newsPostBodyMention.getVisibility() == View.VISIBLE) {

      mBinding.newPostBodyCover.loadImage(null, ImageSpecs.COVER_PHOTO_STREAM);
      mBinding.newPostBodyCover.setVisibility(View.GONE);
      mLastCoverImage = null;
    } else {
      // An unchanged URL skips the reload; the cover is then still visible, since mLastCoverImage
      // is non-null only after it was made visible.
      if (!TextUtils.equals(mLastCoverImage, url)) {
        mBinding.newPostBodyCover.loadImage(url, ImageSpecs.COVER_PHOTO_STREAM);
        mBinding.newPostBodyCover.setVisibility(View.VISIBLE);
        ViewCompat
              .setTransitionName(mBinding.newPostBodyCover,
                    getContext().getString(R.string.transition_cover_element));

        mLastCoverImage = url;
      }
    }

    mBinding.newPostBodyCover.setAspectRatio(0.75);
  }

  private boolean isProfilePost() {
    return mGlobalSource == GlobalSource.PROFILE_POSTS
          || mGlobalSource == GlobalSource.PROFILE_POSTS_YOURS;
  }

  private void initStream(String stream, boolean showStream) {
    // INVISIBLE keeps the stream label's slot in the layout when it is not to be shown.
    if (!showStream) {
      mBinding.newsPostBodyStreamName.setVisibility(View.INVISIBLE);
    } else {
      mBinding.newsPostBodyStreamName.setVisibility(View.VISIBLE);
      mBinding.newsPostBodyStreamName.setOnClickListener(mStream != null ? this : null);
      if (!mBinding.newsPostBodyStreamName.getText().equals(stream)) {
        mBinding.newsPostBodyStreamName.setText(stream);
      }
    }
  }

  private void initLikesCount(int likesCount) {
    if (mLastLikesCount != likesCount) {
      mBinding.newsPostBodyLikes.setText(Integer.toString(likesCount));
      mLastLikesCount = likesCount;
    }
  }

  private void initCommentsCount(int commentsCount) {
    if (mLastCommentsCount != commentsCount) {
      mBinding.newsPostBodyComments.setText(Integer.toString(commentsCount));
      mLastCommentsCount = commentsCount;
    }
  }

  private void initTimeInChannel(DateTime time, String channel, boolean showActionName,
        ActivityObjectType type) {

    // The type's own localized name is used only when the type asks for it; if the caller
    // disallows action names, only the "modified" label can appear, and showActionName becomes
    // true just when that label is non-empty.
    String actionName = (type != null && type.showActionName) ? type.localizedName : "";
    if (!showActionName) {
      actionName = (type != null && type.isModified()) ?
            getResources().getString(R.string.news_action_modified) :
            "";
      showActionName = !TextUtils.isEmpty(actionName);
    }

    final CharSequence timeTxt = time.toShortPrettyTime();

    // The channel variant needs both the row setting and a non-empty channel name; it colours the
    // channel name black and makes the label open the channel.
    if (mIsChannelVisible && !TextUtils.isEmpty(channel)) {

      final String textWithPlaceholder = showActionName ? getResources()
            .getString(R.string.news_action_time_place_format, actionName, timeTxt, channel) :
            getResources()
                  .getString(R.string.news_time_place_format, timeTxt, channel);

      final SpannableString spannedChannel = new SpannableString(textWithPlaceholder);

      final int start = textWithPlaceholder.indexOf(channel);
      final int end = start + channel.length();

      spannedChannel.setSpan(new ForegroundColorSpan(Color.BLACK), start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      mBinding.newsPostBodyUpdated.setText(spannedChannel);
      mBinding.newsPostBodyUpdated.setOnClickListener(this);
    } else {
      // Without a channel the label gets plain text and no listener of its own.
      String timeWithActionName =
            showActionName ? getResources()
                  .getString(R.string.news_action_time_format, actionName, timeTxt) :
                  timeTxt.toString();

      mBinding.newsPostBodyUpdated.setText(timeWithActionName);
      mBinding.newsPostBodyUpdated.setOnClickListener(null);
    }
  }

  @Override public void onClick(View v) {
    DailyCommonModuleServiceImpl.getInstance()
          .getAnalyticsService();

    // A row tap on a shared post opens its HTML link through the API handler; any other post opens
    // the post view with shared-element transitions.
    if (v == this) {
      if (mEntityType == EntityType.N_POST_SHARE) {
        final String link = mHtmlLink;
        DailyCommonModuleServiceImpl.getInstance().getApiHandler()
              .handleLinkClick(link, mGlobalSource);
      } else {

        CommonModuleImpl.getInstance().getEventBus().postEvent(
              new OpenPostViewEvent(mContentId, mGlobalSource, createTransitionList()));
      }
    } else if (v == mBinding.newsPostBodyStreamName) {
      CommonModuleImpl.getInstance().getEventBus().postEvent(new StreamSelectedEvent(mStream));
    } else if (v == mBinding.newsPostBodyAuthorAvatar
          || v == mBinding.newsPostBodyAuthorName) {

      // Prefers the actor over the author, matching the user initUser displayed.
      final String actorId = mActorId != null ? mActorId : mAuthorId;
      CommonModuleImpl.getInstance().getEventBus()
            .postEvent(new OpenUserProfileEvent(actorId, mGlobalSource));
    } else if (v == mBinding.newsPostBodyUpdated) {
      if (mChannelId != null && mIsChannelVisible) {
        CommonModuleImpl.getInstance().getEventBus()
              .postEvent(new OpenChannelProfileEvent(mChannelId, mGlobalSource));
      } else {
        // A tap on the time label with no channel to open behaves like a tap on the row.
        onClick(this); //fallback for time place label
      }
    } else if (v == mBinding.newsPostBodyComments) {
      CommonModuleImpl.getInstance().getEventBus()
            .postEvent(new OpenPostResponsesEvent(mContentId, PostResponsesOpenTab.COMMENTS));
    } else if (v == mBinding.newsPostBodyLikes) {
      CommonModuleImpl.getInstance().getEventBus()
            .postEvent(new OpenPostResponsesEvent(mContentId, PostResponsesOpenTab.LIKES));
    } else if (v == mBinding.newsPostBodySource) {
      // The source tap does nothing when the object URL is empty or whitespace.
      if (!StringUtils.isEmptyOrWhitespace(mObjectUrl)) {
        DailyCommonModuleServiceImpl.getInstance().getApiHandler()
              .handleLinkClick(mObjectUrl, mGlobalSource);
      }
    }
  }

  private List<Pair<View, String>> createTransitionList() {
    // Shared-element transitions need API 21; below it the method returns null instead of a list.
    if (Build.VERSION.SDK_INT >= 21) {
      final List<Pair<View, String>> res = new ArrayList<Pair<View, String>>();
      // The cover is paired only while visible; the avatar is always paired.
      if (mBinding.newPostBodyCover.getVisibility() == View.VISIBLE) {
        res.add(Pair.create(mBinding.newPostBodyCover,
              getContext().getString(R.string.transition_cover_element)));
      }

      res.add(Pair.create(mBinding.newsPostBodyAuthorAvatar,
            getContext().getString(R.string.transition_avatar_element)));

      return res;
    } else {
      return null;
    }
  }

  private void init(Context context) {
    // attachToRoot is true, so the layout's views become children of this LinearLayout.
    mBinding = DataBindingUtil
          .inflate(LayoutInflater.from(context), R.layout.news_post_body, this, true);

    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    setBackgroundResource(R.drawable.selector_view_rect);
    setOrientation(LinearLayout.VERTICAL);
    // Makes the whole row clickable, routing those taps to the v == this branch of onClick.
    setOnClickListener(this);
  }
}
