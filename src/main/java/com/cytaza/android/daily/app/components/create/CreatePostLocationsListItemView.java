/*
 * A hand-laid-out row in the post-location picker that shows either a channel or the "followers"
 * header. Tapping a channel that supports the content type and allows posting, or tapping the
 * header, posts a NotifyChannelChosenEvent when a channel is set and finishes the activity with
 * the choice in result extras. Otherwise the row shows a toast, and asks the server about
 * membership to pick the message. Every row subscribes to the event bus for its activity, so each
 * choice event updates the selected state of all rows. Child positions are computed in onMeasure,
 * and onLayout does nothing.
 */
package com.cytaza.android.daily.app.components.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.LayoutUtils;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.events.NotifyChannelChosenEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.MembershipType;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannel;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;

import retrofit.client.Response;

/**
 * An item in the post locations list. The item can display a channel or the followers header.
 */
public final class CreatePostLocationsListItemView extends ViewGroup implements View.OnClickListener, AppContextEventSubscriber {

  private DailyAvatarImageView mAvatar;
  private TextView mChannel;
  private TextView mDescription;
  private ImageView mLockImageView;
  private NChannel mItem;
  /**
   * Together with the channel text, decides whether setData must reload the avatar and texts;
   * rebinding the same avatar and name skips that work.
   */
  private String mLastAvatar;
  /**
   * Set only in init and only for the header row; header rows also keep mItem null.
   */
  private boolean mIsHeader;

  /**
   * Null for the header row, which never reaches the content-type checks because its mItem is
   * null.
   */
  private EntityType mCreatedContentType;

  public CreatePostLocationsListItemView(Context context, boolean isHeader, EntityType createdContentType) {
    super(context);
    init(context, isHeader, createdContentType);
  }

  public void setData(Followable data, boolean checked) {
    // Callers must pass an NChannel; any other Followable fails this cast.
    mItem = (NChannel) data;
    // Selection and the lock icon are applied only inside this block, so a rebind with unchanged
    // avatar and name keeps its previous selection; later changes come from
    // NotifyChannelChosenEvent.
    if (!TextUtils.equals(mLastAvatar, data.getAvatar()) ||
            !TextUtils.equals(mChannel.getText(), data.getName())) {
      mAvatar.loadAvatar(data.getAvatar(), data.getName(), data.isDisabled(), ImageSpecs.AVATAR);
      mLastAvatar = data.getAvatar();
      mChannel.setText(data.getName());
      mDescription.setText(mItem.getDescription());
      setSelected(checked);

      mLockImageView.setVisibility(mItem.isPrivateOrRestricted() ? VISIBLE : GONE);
    }

    // Runs on every bind, so a row reused for another channel always gets the right opacity, for
    // example 0.3 for a channel where posting is not allowed.
    if (data instanceof NChannel && !((NChannel) data).canCreateContents()) {
      // greyed out color
      mAvatar.setAlpha(0.3f);
      mChannel.setAlpha(0.3f);
      mDescription.setAlpha(0.3f);
    } else {
      // restore full opacity
      mAvatar.setAlpha(1f);
      mChannel.setAlpha(1f);
      mDescription.setAlpha(1f);
    }
  }

  @Override
  public void onClick(View v) {
    // The header row has no mItem, so it always ends here.
    if (mItem == null || mItem.getType() == null || !mItem.getType().isChannel()) {
      // not a channel, e.g. all followers
      onDone(false);
    } else {
      NChannel channel = mItem;
      // The content-type check comes first, so an unsupported type gives its own message even when
      // the user could post.
      if (!channel.isSupportContentType(mCreatedContentType)) {
        AndroidUtils.makeToast(getContext(), this, mCreatedContentType.getContentTypeRestrictedForPlaceErrorMessage(channel.getType()));
      } else if (channel.canCreateContents()) {
          // great, good to go
          onDone(false);
      } else {
        // check membership to choose the error message
        DailyCommonModuleServiceImpl.getInstance().getDailyService().getMembershipInGroup(mItem.getId(), DailyContext.getContext().getRelatedDataHandler().getMe().getId(), new RestCallback<MembershipType>() {
          @Override public void success(MembershipType type, Response response) {
            if (type.isMember()) {
              AndroidUtils.makeToast(getContext(), CreatePostLocationsListItemView.this, mCreatedContentType.getContentTypeRestrictedForPlaceErrorMessage(channel.getType()));
            } else {
              AndroidUtils.makeToast(getContext(), CreatePostLocationsListItemView.this,
                  AndroidUtils.getString(R.string.error_post_in_members_only_group));
            }
          }

          @Override public void failure(RestError error) {
          }
        });
      }
    }
  }

  private void onDone(boolean isAll) {
    if (mItem != null) {
      // No event is posted for the header row, because mItem is null there.
      CommonModuleImpl.getInstance().getEventBus().postEvent(new NotifyChannelChosenEvent(mItem.getId(), mIsHeader, isAll));
    }
    Intent resultIntent = new Intent();
    // Result extras: the header gives a null id and the header label as its name. "isPrivate"
    // carries isAll, which both callers pass as false.
    resultIntent.putExtra("ChannelId", mItem != null ? mItem.getId() : null);
    resultIntent.putExtra("ChannelName", (mItem != null ? mItem.getName() : AndroidUtils.getString(R.string.create_post_locations_header_text)));
    resultIntent.putExtra("isPrivate", isAll);
    ActivityUtils.finishActivity(resultIntent);
  }

  private void init(Context context, boolean isHeader, EntityType createdContentType) {
    mCreatedContentType = createdContentType;
    // The context must be an Activity, or this cast fails; the subscription is tied to that
    // activity.
    CommonModuleImpl.getInstance().getEventBus().registerToActivity((Activity) context, this);

    setOnClickListener(this);
    setBackgroundResource(R.drawable.selector_view_rect);

    mAvatar = new DailyAvatarImageView(context, true);
    mAvatar.setId(R.id.create_post_locations_item_avatar);
    mAvatar.setLayoutParams(new LayoutParams(AndroidUtils.avatarSizeSmall, AndroidUtils.avatarSizeSmall));
    mAvatar.setRounded(false);
    addView(mAvatar);

    mChannel = new TextView(context);
    mChannel.setId(R.id.create_post_locations_item_group_name);
    mChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.textSizeMed);
    mChannel.setTextColor(AndroidUtils.getColor(R.color.black));
    mChannel.setSingleLine();
    mChannel.setEllipsize(TextUtils.TruncateAt.END);
    addView(mChannel);

    mDescription = new TextView(context);
    mDescription.setId(R.id.create_post_locations_item_group_description);
    mDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.textSizeSmall);
    mDescription.setTextColor(AndroidUtils.getColor(R.color.gray));
    mDescription.setSingleLine();
    mDescription.setEllipsize(TextUtils.TruncateAt.END);
    addView(mDescription);

    mLockImageView = new ImageView(context);
    mLockImageView.setImageResource(R.drawable.ic_lock);
    addView(mLockImageView);

    if (isHeader) {
      // Header styling: a rounded, bordered avatar with the followers icon, a fixed label and no
      // lock.
      mAvatar.setBorderWidthAndColor(AndroidUtils.margin, getResources().getColor(R.color.theme_primary_dark));
      mAvatar.setRounded(true);
      mAvatar.setImageDrawable(AndroidUtils.getDrawable(R.drawable.ic_followers_24px));
      mChannel.setText(getResources().getString(R.string.create_post_locations_header_text));

      mIsHeader = isHeader;

      mLockImageView.setVisibility(GONE);
    } else {
      mAvatar.setPadding(0, 0, 0, 0);
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // done from onMeasure
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    final int marginX2 = AndroidUtils.marginX2;
    final int internalSignificantMargin = AndroidUtils.marginX3;
    measureChild(mAvatar, widthMeasureSpec, heightMeasureSpec);
    // Each text and icon is measured against a horizontal reserve of two marginX3 plus one
    // marginX2, next to the sibling passed as the last argument.
    LayoutUtils.measure(this, mChannel, internalSignificantMargin * 2 + marginX2, mAvatar);
    LayoutUtils.measure(this, mDescription, internalSignificantMargin * 2 + marginX2, mAvatar);
    LayoutUtils.measure(this, mLockImageView, internalSignificantMargin * 2 + marginX2, mChannel);

    int channelHeight = mChannel.getMeasuredHeight();
    int maxTextHeight = channelHeight;
    // Only the channel name and avatar set this height; the description does not count.
    int height = Math.max(mAvatar.getMeasuredHeight(), maxTextHeight);

    int topMargin;
    // With no description, the name is centred against the avatar. For example, an avatar of 40
    // and a name of 20 give height 40 and a top of 10 + marginX2.
    if (mDescription.getText().toString().trim().isEmpty()) {
      topMargin = (height - channelHeight) / 2 + marginX2;
    } else {
      topMargin = marginX2;
    }

    // The avatar is centred within height and offset by marginX2 from the top.
    LayoutUtils.layout(mAvatar, internalSignificantMargin, marginX2 + (height - mAvatar.getMeasuredHeight()) / 2);
    LayoutUtils.layout(mChannel, mAvatar.getRight() + marginX2, topMargin);
    LayoutUtils.layout(mDescription, mAvatar.getRight() + marginX2, mChannel.getBottom());

    LayoutUtils.layout(mLockImageView, mChannel.getRight() + marginX2, topMargin);

    // The row height is the avatar bottom plus marginX2; the width keeps what super.onMeasure
    // chose.
    int totalHeight = mAvatar.getBottom() + marginX2;
    setMeasuredDimension(getMeasuredWidth(), totalHeight);
  }

  public void onEventMainThread(NotifyChannelChosenEvent event) {
    // A header event selects only the header row; channel rows then compare ids.
    if (event.isHeader() && mIsHeader) {
      // the header was chosen
      setSelected(true);
    } else if (mItem != null) {
      // Ids are compared case-insensitively, so exactly the matching channel row becomes selected.
      if (!event.getChannelChosenId().equalsIgnoreCase(mItem.getId())) {
        setSelected(false);
      } else {
        setSelected(true);
      }
    } else {
      // This is the header row receiving a channel event, so it is deselected.
      setSelected(false);
    }
  }
}
