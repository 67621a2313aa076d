/*
 * Feed row for a post, made of an optional HTML header describing an action, an optional reply
 * preview and a main activity section, all held by a data-binding object inflated in init. Two
 * setData overloads fill it, one from an Activity and one from an NPost, and both derive the
 * header through getActivityHeader. That method picks a format string by the activity's verb and
 * returns null when needed parts are missing. Each overload resets header and reply visibility on
 * every call, so a recycled row never keeps the previous item's sections. Tapping the reply
 * preview posts an event to open the comments of the shown post.
 */
package com.cytaza.android.daily.app.components;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenPostResponsesEvent;
import com.cytaza.android.daily.common.events.PostResponsesOpenTab;
import com.cytaza.android.daily.common.services.entities.jiveN.Activity;
import com.cytaza.android.daily.common.services.entities.jiveN.ActivityObject;
import com.cytaza.android.daily.common.services.entities.jiveN.ActivityObjectType;
import com.cytaza.android.daily.common.services.entities.jiveN.JiveExtension;
import com.cytaza.android.daily.common.services.entities.jiveN.PersonActivityObj;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostExtStreamActivity;
import com.cytaza.android.daily.databinding.NewsPostListItemViewBinding;

public class PostsListItemView extends LinearLayout {

  public PostsListItemView(Context context) {
    super(context);
    init(context);
  }

  /**
   * Works out the header, reply preview and channel flag from the activity, then passes the
   * activity's fields to the main section.
   */
  public void setData(Activity activity, boolean showStream,
                      boolean showChannel, boolean showActivityVerb, boolean showHeader, GlobalSource globalSource) {
    ActivityObjectType verb = activity.getVerb();
    setTag(activity.getContentType().name());

    // Mentions never show the channel, whatever the caller asked.
    showChannel = showChannel && verb != ActivityObjectType.JIVE_MENTIONED;

    // && binds tighter than ||, so the object null check guards only the comment-type test.
    // Replies and comments count as comments even without an object.
    boolean isComment = verb == ActivityObjectType.JIVE_REPLIED || verb == ActivityObjectType.JIVE_COMMENTED || activity.getObject() != null && activity.getObject().getType().isComment();
    // With headers turned off, the reply preview is never shown.
    if (!showHeader || !isComment) {
      isComment = false;
    }

    String header = null;
    if (showHeader) {
      header = getActivityHeader(activity);
    }
    // The header is hidden first and shown again only when its text is non-empty. For example, a
    // JIVE_COMMENTED activity with an actor and showHeader true gets the commented header, the
    // reply preview and its divider; with showHeader false it shows neither.
    setHeaderVisibility(false);

    setCommentViewVisibility(isComment && !TextUtils.isEmpty(header));
    if (!TextUtils.isEmpty(header)) {
      setHeaderVisibility(true);
      mBinding.newsPostListItemHeader.setText(Html.fromHtml(header));
      if (isComment) {
        mBinding.newsPostListItemReply.setData(activity, globalSource);
      }
    }

    mBinding.newsPostListItemActivity.setData(
        activity.getContentId(),
        activity.getContentType(),
        verb,
        activity.getActivityActorAsUser(),
        activity.getActorAsUser(),
        activity.getStream(),
        activity.getTitleString(),
        activity.getSummeryString(),
        activity.getCover().getUrl(),
        activity.getPublished(),
        activity.getChannel(),
        activity.getLikesCount(),
        activity.getReplyCount(),
        null,
        activity.getJiveExtension() != null ? activity.getJiveExtension().getProductName() : null,
        null,
        showStream,
        showChannel,
        activity.canViewLikes(), activity.allowComment(),
        showActivityVerb,
        globalSource,
        activity.getUrl());
  }

  /**
   * Returns HTML header text, or null when the verb is missing, unhandled, or lacks the actor,
   * object or author its format needs. Callers treat null and empty alike and hide the header.
   */
  private String getActivityHeader(Activity activity) {
    ActivityObjectType verb = activity.getVerb();
    JiveExtension jiveExtension = activity.getJiveExtension();
    ActivityObject object = activity.getObject();
    PersonActivityObj activityActor = activity.getActivityActor();

    if (verb == null) {
      return null;
    }

    // Promotions name both the actor and the promoted object, so both are required.
    if (verb == ActivityObjectType.JIVE_PROMOTED) {
      if (object != null && activityActor != null) {
        return AndroidUtils.getString(R.string.activity_promoted_format,
            activityActor.getDisplayName(),
            object.getDisplayName());
      }
      else {
        return null;
      }
    }

    if (verb == ActivityObjectType.JIVE_COMMENTED) {
      if (activityActor != null) {
        return AndroidUtils.getString(R.string.activity_commented_format, activityActor.getDisplayName());
      }
      else {
        return null;
      }
    }

    if (verb == ActivityObjectType.JIVE_MODIFIED) {
      if (activityActor != null) {
        return AndroidUtils.getString(R.string.activity_modified_format, activityActor.getDisplayName());
      }
      else {
        return null;
      }
    }

    // JIVE_HELPED always gets the "helpful" header; JIVE_OUTCOME_SET depends on the outcome type
    if (verb == ActivityObjectType.JIVE_HELPED || verb == ActivityObjectType.JIVE_OUTCOME_SET) {
      // For each outcome type, the long form naming the actor and the object's author is used when
      // the extension's parent id differs from the object's id and the object is a comment with an
      // author. A different parent without such a comment gives null. With no parent, or the same
      // id, the short form names only the actor. Example: outcome "decision", parent id p1, and
      // comment object c1 with an author give the decision format with both names.
      if (verb == ActivityObjectType.JIVE_OUTCOME_SET && jiveExtension != null && "success".equals(jiveExtension.getOutcomeTypeName())) {

        if (jiveExtension.getParent() != null && !TextUtils.equals(jiveExtension.getParent().getId(), object.getId())) {

          if (object.getType().isComment() && object.getAuthor() != null) {
            return AndroidUtils.getString(R.string.activity_marked_success_format,
                activityActor.getDisplayName(),
                object.getAuthor().getDisplayName());
          }
          else {
            return null;
          }
        }
        else {
          return AndroidUtils.getString(R.string.activity_marked_success_short_format, activityActor.getDisplayName());
        }
      }
      else if (verb == ActivityObjectType.JIVE_OUTCOME_SET && jiveExtension != null && "decision".equals(jiveExtension.getOutcomeTypeName())) {
        if (jiveExtension.getParent() != null && !TextUtils.equals(jiveExtension.getParent().getId(), object.getId())) {
          if (object.getType().isComment() && object.getAuthor() != null) {
            return AndroidUtils.getString(R.string.activity_marked_decision_format,
                activityActor.getDisplayName(),
                object.getAuthor().getDisplayName());
          }
          else {
            return null;
          }
        }
        else {
          return AndroidUtils.getString(R.string.activity_marked_decision_short_format, activityActor.getDisplayName());
        }
      }
      else if (verb == ActivityObjectType.JIVE_OUTCOME_SET && jiveExtension != null && "pending".equals(jiveExtension.getOutcomeTypeName())) {
        if (jiveExtension.getParent() != null && !TextUtils.equals(jiveExtension.getParent().getId(), object.getId())) {
          if (object.getType().isComment() && object.getAuthor() != null) {
            return AndroidUtils.getString(R.string.activity_marked_4action_format,
                activityActor.getDisplayName(),
                object.getAuthor().getDisplayName());
          }
          else {
            return null;
          }
        }
        else {
          return AndroidUtils.getString(R.string.activity_marked_4action_short_format, activityActor.getDisplayName());
        }
      }
      else if (verb == ActivityObjectType.JIVE_HELPED || jiveExtension != null && "helpful".equals(jiveExtension.getOutcomeTypeName())) {
        if (jiveExtension != null && jiveExtension.getParent() != null && !TextUtils.equals(jiveExtension.getParent().getId(), object.getId())) {
          if (object.getType().isComment() && object.getAuthor() != null) {
            return AndroidUtils.getString(R.string.activity_marked_helpful_format,
                activityActor.getDisplayName(),
                object.getAuthor().getDisplayName());
          }
          else {
            return null;
          }
        }
        else {
          return AndroidUtils.getString(R.string.activity_marked_helpful_short_format, activityActor
              .getDisplayName());
        }
      }
      else {
        // An outcome set with any other outcome type name gives no header.
        return null;
      }
    }

    if (verb == ActivityObjectType.JIVE_REPLIED) {
      if (activityActor != null) {
        return AndroidUtils.getString(R.string.activity_replied_format, activityActor.getDisplayName());
      }
      else {
        return null;
      }
    }

    // The object and actor are required; the author only chooses between the long and short forms.
    if (verb == ActivityObjectType.JIVE_CORRECT_ANSWER_SET) {
      if (object == null || activityActor == null) {
        return null;
      }
      if (object.getAuthor() != null) {
        return AndroidUtils.getString(R.string.activity_answer_correct_format,
            activityActor.getDisplayName(),
            object.getAuthor().getDisplayName());
      }
      else {
        return AndroidUtils.getString(R.string.activity_answer_correct_short_format,
            activityActor.getDisplayName());
      }
    }
    // Every other verb, mentions included, has no header.
    return null;
  }

  /**
   * The header and reply preview come from the post's relevant activity. With no relevant
   * activity, both stay hidden and the main section gets a null verb.
   */
  public void setData(NPost post, boolean showStream,
                      boolean showChannel, boolean showFooter, boolean showBadge, boolean showActivityVerb, boolean showHeader, GlobalSource globalSource) {
    setTag(post.getType().name());
    setHeaderVisibility(false);
    setCommentViewVisibility(false);

    if (post.getRelevantActivity() != null) {
      ActivityObjectType verb = post.getRelevantActivity().getVerb();
      showChannel = showChannel && verb != ActivityObjectType.JIVE_MENTIONED;
      // Unlike the Activity overload, the reply preview follows the verb alone. It shows for
      // comments and replies even when showHeader is false or no header text results.
      boolean isComment = verb == ActivityObjectType.JIVE_COMMENTED || verb == ActivityObjectType.JIVE_REPLIED;
      String header = null;
      if (showHeader) {
        header = getActivityHeader(post.getRelevantActivity());
      }
      setCommentViewVisibility(isComment);
      if (isComment) {
        mBinding.newsPostListItemReply.setData(post.getRelevantActivity(), globalSource);
      }
      if (!TextUtils.isEmpty(header)) {
        setHeaderVisibility(true);
        mBinding.newsPostListItemHeader.setText(Html.fromHtml(header));
      }
    }

    // Product name and object URL are filled only for external-stream post types, read through
    // NPostExtStreamActivity; every other type passes null for both.
    mBinding.newsPostListItemActivity.setData(post.getId(),
        post.getType(),
        post.getRelevantActivity() != null ? post.getRelevantActivity().getVerb() : null,
        post.getActor(),
        post.getAuthor(),
        post.getStream(),
        post.getSubject(),
        post.getBodySummary(),
        post.getCover().getUrl(),
        post.getCreationTime(),
        post.getChannel(),
        post.getLikeCount(),
        post.getCommentCount(),
        post.getEmbeddedContent(),
        post.getType().isExtStream() ? ((NPostExtStreamActivity) post).getProductName() : null,
        post.getType().isExtStream() ? ((NPostExtStreamActivity) post).getObjectUrl() : null,
        showStream,
        showChannel,
        post.canViewLikes(), post.canComment(),
        showActivityVerb,
        globalSource,
        post.getHtmlLink());
  }

  NewsPostListItemViewBinding mBinding;

  /**
   * The reply preview and its divider always change together, as do the header and its divider
   * below.
   */
  private void setCommentViewVisibility(boolean visible) {
    mBinding.newsPostListItemReply.setVisibility(visible ? VISIBLE : GONE);
    mBinding.newsPostListItemReplyDivider.setVisibility(visible ? VISIBLE : GONE);
  }

  private void setHeaderVisibility(boolean visible) {
    mBinding.newsPostListItemHeaderDivider.setVisibility((visible ? VISIBLE : GONE));
    mBinding.newsPostListItemHeader.setVisibility((visible ? VISIBLE : GONE));
  }

  private void init(Context context) {
    // Attached to this view at inflate time, so the layout's root becomes a child of this
    // LinearLayout. The row then fills the parent's width and wraps its height.
    mBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.news_post_list_item_view, this, true);
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    setOrientation(VERTICAL);
    setBackgroundColor(Color.WHITE);

    mBinding.newsPostListItemReply.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The post id is read from the main section at click time, so a recycled row opens the
        // comments of the post it currently shows.
        CommonModuleImpl.getInstance().getEventBus().postEvent(
            new OpenPostResponsesEvent(mBinding.newsPostListItemActivity.getPostId(), PostResponsesOpenTab.COMMENTS));
      }
    });
  }


}
