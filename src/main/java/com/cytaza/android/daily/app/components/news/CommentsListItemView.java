/*
 * Draws one comment row with avatar, author, time, body, a like label and a like count. Taps
 * become event-bus events that open the author's profile, toggle the like, or list the likers. A
 * long press opens a delete/copy menu. Every child is both sized and positioned in onMeasure. In
 * activity mode the like row is neither placed nor counted in the height, and clicks and long
 * presses are ignored.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.LayoutUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.DeleteCommentEvent;
import com.cytaza.android.daily.common.events.ItemsSpecialListType;
import com.cytaza.android.daily.common.events.LikeUnlikeEntityEvent;
import com.cytaza.android.daily.common.events.OpenItemsSpecialListEvent;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Comment;

public final class CommentsListItemView extends ViewGroup implements View.OnClickListener, View.OnLongClickListener {

  private String mPostId;
  private Comment mComment;
  /**
   * Last values written to the like views, compared in updateLike so text is only reset on change.
   */
  private int mLastLikesCount;
  private boolean mLastLiked;
  private boolean isActivityMode;
  private GlobalSource mGlobalSource;

  private static final Logger log = LoggerManager.getLogger(CommentsListItemView.class);

  private TextView mAuthor;
  private TextView mBody;
  private DailyAvatarImageView mAvatar;
  private TextView mLike;
  private TextView mLikeCount;
  private TextView mTime;

  protected CommentsListItemView() {
    super(null);
  }

  @Override
  public void onClick(View view) {
    // In activity mode taps post no events.
    if (isActivityMode) {
      return;
    }
    if (view == mAvatar || view == mAuthor) {
      CommonModuleImpl.getInstance().getEventBus()
          .postEvent(new OpenUserProfileEvent(mComment.getAuthor().getId(), mGlobalSource));
    } else if (view == mLike) {
      // The flag is flipped on the comment itself and the label is refreshed from it. Only then is
      // the new state posted as a LikeUnlikeEntityEvent.
      mComment.setLiked(!mComment.isLiked());
      updateLike(mComment.isLiked(), mComment.getLikeCount());
      CommonModuleImpl.getInstance().getEventBus().postEvent(new LikeUnlikeEntityEvent(mComment, mComment.isLiked()));


    } else if (view == mLikeCount) {
      CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenItemsSpecialListEvent(mComment.getId(), ItemsSpecialListType.COMMENT_LIKERS));
    }
  }

  private static String mClipboardTitle;

  @Override
  public boolean onLongClick(View view) {
    if (isActivityMode) {
      return false;
    }
    PopupMenu popup = new PopupMenu(view.getContext(), view);
    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
          case R.id.item_delete:
            // The post id travels with the comment in the delete event.
            CommonModuleImpl.getInstance().getEventBus().postEvent(new DeleteCommentEvent(mPostId, mComment));
            break;

          case R.id.item_copy_comment_text:
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText(mClipboardTitle, mComment.getMessage()));
            break;
          // Any other menu id is logged and reported as not handled.
          default:
            log.error("onLongClick#onMenuItemClick but not such id: {}", item.getItemId());
            return false;
        }
        return true;
      }
    });
    popup.inflate(R.menu.news_comments_popup_menu);
    // Edit is never offered from this row. Copy is hidden whenever the
    // HIPPA_encryption_enabled_key preference is true (default false). Delete is removed unless
    // the comment's author is the current identity.
    popup.getMenu().findItem(R.id.item_edit).setVisible(false);
    boolean isHIPPAEnabled = AndroidUtils.getSharedPreferencesBooleanValue("HIPPA_encryption_enabled_key", false);
    popup.getMenu().findItem(R.id.item_copy_comment_text).setVisible(!isHIPPAEnabled);
    if (!CommonModuleImpl.getInstance().getIdentity().isMe(mComment.getAuthor().getId())) {
      Menu menu = popup.getMenu();
      menu.removeItem(menu.findItem(R.id.item_delete).getItemId());
    }
    popup.show();
    // Returning false leaves the long click unconsumed even though the popup is shown.
    return false;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    final int pad = AndroidUtils.margin;
    final int pad2 = AndroidUtils.marginX2;
    final int pad3 = AndroidUtils.marginX3;
    final int pad4 = AndroidUtils.marginX4;
    measureChild(mAvatar, widthMeasureSpec, heightMeasureSpec);
    measureChild(mLike, widthMeasureSpec, heightMeasureSpec);
    measureChild(mLikeCount, widthMeasureSpec, heightMeasureSpec);
    LayoutUtils.measure(this, mAuthor, pad3 * 2 + pad2, mAvatar);
    LayoutUtils.measure(this, mTime, pad3 * 3, mAvatar);
    LayoutUtils.measure(this, mBody, pad3 * 2);

    // The header text block is author plus time plus one margin. The row height takes the taller
    // of that block and the avatar, and both are centred in it. Example: avatar 48, author 20,
    // time 16 and margin 4 give a block of 40 and a row of 48. The avatar then sits at pad2 and
    // the author (48-40)/2 = 4 pixels lower.
    int headerHeight = mAuthor.getMeasuredHeight() + mTime.getMeasuredHeight() + pad;
    int headerRowHeight = Math.max(mAvatar.getMeasuredHeight(), headerHeight);

    LayoutUtils.layout(mAvatar, pad2, pad2 + (headerRowHeight - mAvatar.getMeasuredHeight()) / 2);
    LayoutUtils.layout(mAuthor, mAvatar.getRight() + pad, pad2 + (headerRowHeight - headerHeight) / 2);
    // Time is indented one margin under the author. The body starts below whichever of the two
    // ends lower, after a gap of four margins.
    LayoutUtils.layout(mTime, mAuthor.getLeft() + pad, mAuthor.getBottom());
    LayoutUtils.layout(mBody, mAvatar.getLeft() + pad, Math.max(mAuthor.getBottom(), mTime.getBottom()) + pad4);
    if (!isActivityMode) {
      LayoutUtils.layout(mLike, mBody.getLeft() - pad, mBody.getBottom() + pad4);
      // The like count is right-aligned pad2 from the edge and shares the like label's top.
      int leftPoint = getMeasuredWidth() - pad2 - mLikeCount.getMeasuredWidth();
      LayoutUtils.layout(mLikeCount, leftPoint, mLike.getTop());
    }
    // The height ends three margins below the last placed child: the body in activity mode, the
    // like label otherwise.
    setMeasuredDimension(getMeasuredWidth(), (isActivityMode ? mBody : mLike).getBottom() + pad3);
  }

  public float getBodyTextSize() {
    if (mBody != null) {
      return mBody.getTextSize();
    }
    // Zero is returned while the body view does not exist.
    return 0;
  }

  public void updateLike(boolean liked, int likeCount) {
    // The cached values start at 0 and false, so a first call with zero likes and not liked leaves
    // both texts untouched.
    if (mLastLikesCount != likeCount) {
      mLastLikesCount = likeCount;
      mLikeCount.setText(String.valueOf(mLastLikesCount));
    }

    if (mLastLiked != liked) {
      mLastLiked = liked;
      int likeId = mLastLiked ? R.string.news_commentsList_item_liked : R.string.news_commentsList_item_like;
      mLike.setText(likeId);
    }
  }

  // Children are positioned in onMeasure.
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
  }
}
