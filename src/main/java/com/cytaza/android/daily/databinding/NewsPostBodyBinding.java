/*
 * Holds the news post body layout as typed fields: cover image, author avatar, author name and
 * deactivated label, subject, summary, mention content, source, stream name, update time, and the
 * like and comment counts. The class declares no variables or setters, so callers fill in content
 * by writing to these views directly. The concrete binding supplies every view through the
 * constructor, after ViewDataBinding has received the root and the observable-field count.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.app.components.create.widget.MentionContentView;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.app.image.SmartImageView;

public abstract class NewsPostBodyBinding extends ViewDataBinding {
  public final SmartImageView newPostBodyCover;
  public final DailyAvatarImageView newsPostBodyAuthorAvatar;
  public final RobotoTextView newsPostBodyAuthorDeactivated;
  public final RobotoTextView newsPostBodyAuthorName;
  public final RobotoTextView newsPostBodyComments;
  public final RobotoTextView newsPostBodyLikes;
  public final MentionContentView newsPostBodyMention;
  public final RobotoTextView newsPostBodySource;
  public final RobotoTextView newsPostBodyStreamName;
  public final RobotoTextView newsPostBodySubject;
  public final RobotoTextView newsPostBodySummary;
  public final RobotoTextView newsPostBodyUpdated;

  /**
   * Parameters arrive in alphabetical order of field name, not layout order. The concrete binding
   * passes each one from its own view's slot, so any reordering here must be mirrored there.
   */
  protected NewsPostBodyBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, SmartImageView newPostBodyCover,
      DailyAvatarImageView newsPostBodyAuthorAvatar, RobotoTextView newsPostBodyAuthorDeactivated,
      RobotoTextView newsPostBodyAuthorName, RobotoTextView newsPostBodyComments,
      RobotoTextView newsPostBodyLikes, MentionContentView newsPostBodyMention,
      RobotoTextView newsPostBodySource, RobotoTextView newsPostBodyStreamName,
      RobotoTextView newsPostBodySubject, RobotoTextView newsPostBodySummary,
      RobotoTextView newsPostBodyUpdated) {
    super(bindingComponent, root_, localFieldCount);
    this.newPostBodyCover = newPostBodyCover;
    this.newsPostBodyAuthorAvatar = newsPostBodyAuthorAvatar;
    this.newsPostBodyAuthorDeactivated = newsPostBodyAuthorDeactivated;
    this.newsPostBodyAuthorName = newsPostBodyAuthorName;
    this.newsPostBodyComments = newsPostBodyComments;
    this.newsPostBodyLikes = newsPostBodyLikes;
    this.newsPostBodyMention = newsPostBodyMention;
    this.newsPostBodySource = newsPostBodySource;
    this.newsPostBodyStreamName = newsPostBodyStreamName;
    this.newsPostBodySubject = newsPostBodySubject;
    this.newsPostBodySummary = newsPostBodySummary;
    this.newsPostBodyUpdated = newsPostBodyUpdated;
  }
}
