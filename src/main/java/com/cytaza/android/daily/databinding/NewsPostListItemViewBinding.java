/*
 * Holds a news list item as typed fields: a header text with its divider, the post body view, and
 * a reply preview with its divider. Callers reach each of the five views through its field, since
 * the layout binds no variables.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.app.components.PostsListItemViewBody;
import com.cytaza.android.daily.app.components.news.widget.NewsPostReply;

public abstract class NewsPostListItemViewBinding extends ViewDataBinding {
  public final PostsListItemViewBody newsPostListItemActivity;
  public final RobotoTextView newsPostListItemHeader;
  public final View newsPostListItemHeaderDivider;
  public final NewsPostReply newsPostListItemReply;
  public final View newsPostListItemReplyDivider;

  /**
   * Parameters follow field names alphabetically. The concrete binding supplies each one from its
   * own slot, so the two must change together.
   */
  protected NewsPostListItemViewBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, PostsListItemViewBody newsPostListItemActivity,
      RobotoTextView newsPostListItemHeader, View newsPostListItemHeaderDivider,
      NewsPostReply newsPostListItemReply, View newsPostListItemReplyDivider) {
    super(bindingComponent, root_, localFieldCount);
    this.newsPostListItemActivity = newsPostListItemActivity;
    this.newsPostListItemHeader = newsPostListItemHeader;
    this.newsPostListItemHeaderDivider = newsPostListItemHeaderDivider;
    this.newsPostListItemReply = newsPostListItemReply;
    this.newsPostListItemReplyDivider = newsPostListItemReplyDivider;
  }
}
