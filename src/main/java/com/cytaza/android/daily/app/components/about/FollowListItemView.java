/*
 * A list row for a followable user or channel, built in code without XML: the constructor adds
 * five children at fixed indices (avatar, name, deactivated label, subtitle, follow button), and
 * setData fills them. onMeasure and onLayout place them by hand, with the avatar at the left, the
 * name and deactivated label on one line above the subtitle, and the follow button at the right,
 * centred vertically. A tap opens a user profile when the data is a User and a channel profile
 * otherwise, tagged with the source set through setGlobalSource, which also goes to the follow
 * button. setData must come before any click or layout that depends on mData.
 */
package com.cytaza.android.daily.app.components.about;

import static com.cytaza.android.common.AndroidUtils.avatarSizeSmall;
import static com.cytaza.android.common.AndroidUtils.getColor;
import static com.cytaza.android.common.AndroidUtils.margin;
import static com.cytaza.android.common.AndroidUtils.marginX2;
import static com.cytaza.android.common.AndroidUtils.marginX3;
import static com.cytaza.android.common.AndroidUtils.textSize;
import static com.cytaza.android.common.AndroidUtils.textSizeSmall;
import static com.cytaza.android.common.injection.CommonModuleImpl.getInstance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.cytaza.android.common.LayoutUtils;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.FollowIconButton;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.ItemsSpecialListType;
import com.cytaza.android.daily.common.events.OpenChannelProfileEvent;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

/**
 * Only a (Context, ItemsSpecialListType) constructor exists, so the view cannot be inflated from
 * XML.
 */
@SuppressLint("ViewConstructor")
public final class FollowListItemView extends ViewGroup implements View.OnClickListener {

  /**
   * Null until setData is called; onClick reads it.
   */
  private Followable mData;
  private final DailyAvatarImageView mAvatar;
  private final RobotoTextView mName;
  private final RobotoTextView mDeactivatedLable;
  private final RobotoTextView mTitle;
  private final FollowIconButton mFollowButton;
  private GlobalSource mGlobalSource;

  public FollowListItemView(Context context, ItemsSpecialListType type) {
    super(context);

    setOnClickListener(this);
    setBackgroundResource(R.drawable.selector_view_rect);
    setId(R.id.about_itemsSpecialList_item);

    mAvatar = new DailyAvatarImageView(context, true);
    mAvatar.setId(R.id.about_user_list_item_author_image);
    mAvatar.setLayoutParams(new LayoutParams(avatarSizeSmall, avatarSizeSmall));
    addView(mAvatar, 0);

    mName = new RobotoTextView(context);
    mName.setId(R.id.about_user_list_item_author_name);
    mName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    mName.setTextColor(getColor(R.color.black));
    mName.setSingleLine();
    mName.setEllipsize(TextUtils.TruncateAt.END);
    addView(mName, 1);

    mDeactivatedLable = new RobotoTextView(context);
    mDeactivatedLable.setId(R.id.about_user_list_item_author_deactivated);
    mDeactivatedLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    mDeactivatedLable.setTextColor(getColor(R.color.text_disabled_user));
    mDeactivatedLable.setText(R.string.deactivated_user);
    addView(mDeactivatedLable, 2);

    mTitle = new RobotoTextView(context);
    mTitle.setId(R.id.about_user_list_item_author_title);
    mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
    mTitle.setTextColor(getColor(R.color.gray));
    mTitle.setSingleLine();
    mTitle.setEllipsize(TextUtils.TruncateAt.END);
    addView(mTitle, 3);

    mFollowButton = new FollowIconButton(context);
    mFollowButton.setCallback(null);
    addView(mFollowButton, 4);
  }

  public void setData(Followable data, boolean isFollowing) {
    mData = data;

    // Only user avatars are drawn round.
    mAvatar.setRounded(mData.getType().isUser());
    mAvatar.loadAvatar(mData.getAvatar(), mData.getName(), mData.isDisabled(), ImageSpecs.AVATAR);
    // This visibility also decides whether onMeasure reserves room for the label beside the name.
    mDeactivatedLable.setVisibility(mData.isDisabled() ? View.VISIBLE : View.GONE);
    mName.setText(mData.getName());
    mTitle.setText(mData.getSubName());
    mFollowButton.setEntity(data, isFollowing);
  }

  public void setGlobalSource(GlobalSource globalSource) {
    mGlobalSource = globalSource;
    mFollowButton.setGlobalSource(mGlobalSource);
  }

  @Override
  public void onClick(View v) {
    // Any Followable that is not a User is treated as a channel.
    if (mData instanceof User)
      getInstance().getEventBus().postEvent(new OpenUserProfileEvent(mData.getId(), mGlobalSource));
    else
      getInstance().getEventBus().postEvent(new OpenChannelProfileEvent(mData.getId(), mGlobalSource));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // marginX3 serves as the padding on each side, so the height starts at twice marginX3.
    final int minWidth = marginX3;

    final int width = MeasureSpec.getSize(widthMeasureSpec);

    measureChild(mAvatar, widthMeasureSpec, heightMeasureSpec);
    LayoutUtils.measure(this, mDeactivatedLable, minWidth);
    LayoutUtils.measure(this, mFollowButton, minWidth);

    int height = minWidth * 2;
    // The reserved width is the follow button plus a gap (the gap only when the button has width),
    // then the avatar plus a gap. With width 1000, marginX3 30, button 80 and avatar 60,
    // extraWidth is 200. A visible 100-wide label adds 130, so the name gets at most
    // 1000-60-200-130 = 610.
    int extraWidth = mFollowButton.getMeasuredWidth();
    if (extraWidth > 0)
      extraWidth += marginX3;
    extraWidth += mAvatar.getMeasuredWidth() + marginX3;
    int deactivatedWidth = (mDeactivatedLable.getVisibility() != GONE) ? (mDeactivatedLable.getMeasuredWidth() + marginX3) : 0;

    // Take into account main padding
    int nameWidth = MeasureSpec.makeMeasureSpec(width - (minWidth * 2) - extraWidth - deactivatedWidth, MeasureSpec.AT_MOST);
    measureChild(mName, nameWidth, heightMeasureSpec);
    // The subtitle does not share its line with the label, so it gets the label's width back: 740
    // in the example above.
    int titleWidth = MeasureSpec.makeMeasureSpec(width - (minWidth * 2) - extraWidth, MeasureSpec.AT_MOST);
    measureChild(mTitle, titleWidth, heightMeasureSpec);

    // The name and subtitle heights include their padding, and the row's height is 2*marginX3 plus
    // the taller of the avatar and the text stack.
    int textHeight = (mName.getPaddingTop() + mName.getMeasuredHeight() + mName.getPaddingBottom()) + (mTitle.getPaddingTop() + mTitle.getMeasuredHeight() + mTitle.getPaddingBottom());
    height += Math.max(mAvatar.getMeasuredHeight(), textHeight);

    setMeasuredDimension(width, height);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // The follow button's right inset is marginX2, while the left and top insets use marginX3
    // (minHeight).
    final int minWidth = marginX2;
    final int minHeight = marginX3;

    final int width = getMeasuredWidth();

    final int imageHeight = mAvatar.getMeasuredHeight();
    final int nameHeight = mName.getMeasuredHeight() + mTitle.getMeasuredHeight() + margin;

    final int height = Math.max(imageHeight, nameHeight);

    // The avatar sits at marginX3 from the left, centred vertically within the taller of itself
    // and the text block (name + subtitle + margin), below a top inset of marginX3.
    LayoutUtils.layout(mAvatar, minHeight, (height - imageHeight) / 2 + minHeight);

    // The name starts marginX3 after the avatar's right edge, with its top aligned to the centred
    // text block.
    LayoutUtils.layout(mName, mAvatar.getRight() + minHeight, (height - nameHeight) / 2 + minHeight);

    int extraWidth = mFollowButton.getMeasuredWidth();
    if (extraWidth > 0)
      extraWidth += minHeight;

    // The label follows the name's measured right edge, so it sits right after a short name.
    LayoutUtils.layout(mDeactivatedLable, mName.getRight() + minHeight, (height - nameHeight) / 2 + minHeight);

    // The subtitle sits margin below the name, aligned under it.
    LayoutUtils.layout(mTitle, mAvatar.getRight() + minHeight, mName.getBottom() + margin);

    // The button is centred vertically in the full measured height; its left is width minus its
    // width, the marginX3 gap and marginX2.
    LayoutUtils.layout(mFollowButton, width - extraWidth - minWidth, (getMeasuredHeight() - mFollowButton.getMeasuredHeight()) / 2);
  }
}
