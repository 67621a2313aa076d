/*
 * Compact follow toggle made of a StateButton and a following icon, whose clicks go to a
 * FollowButtonBase delegate that shares the same entity and global source. setEntity hides the
 * control for the signed-in user's own entity and shows a loading state while the follow state is
 * unknown. Otherwise it styles both button states and applies the entity's flags through
 * setButtons. setButtons stores the following flag that onTouchEvent uses to restore the icon
 * after a press.
 */
package com.cytaza.android.daily.app.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.widget.StateButton;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;

public class FollowSmallButtonText extends RelativeLayout implements View.OnClickListener, FollowButtonBase.FollowButton {

  private Followable mEntity;

  private ImageView mFollowingIcon;

  private StateButton mStateButton;

  private FollowButtonBase mDelegate;

  private boolean mIsFollowing;

  public FollowSmallButtonText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public FollowSmallButtonText(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public FollowSmallButtonText(Context context) {
    super(context);
    init(context);
  }

  /**
   * Inflates the layout into this view itself, so the lookups that follow find children of this
   * RelativeLayout. Setting the click listener also makes the whole layout clickable.
   */
  private void init(Context context) {
    LayoutInflater.from(context).inflate(R.layout.follow_button_small, this);
    mStateButton = (StateButton) findViewById(R.id.follow_button_small_state);
    mFollowingIcon = (ImageView) findViewById(R.id.follow_button_small_following_icon);
    mDelegate = new FollowButtonBase(this);
    setOnClickListener(this);
  }

  public void setGlobalSource(GlobalSource globalSource) {
    mDelegate.setGlobalSource(globalSource);
  }

  @SuppressWarnings("WeakerAccess")
  public boolean isSupportMultipleFollows() {
    return DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportMultipleFollows();
  }

  /**
   * entity must not be null, since its id is read at once. The delegate receives the entity before
   * any visibility decision is made.
   */
  public void setEntity(Followable entity) {
    mEntity = entity;
    mDelegate.setEntity(entity);

    if (CommonModuleImpl.getInstance().getIdentity().isMe(entity.getId())) {
      setVisibility(GONE);
    }
    else {
      setVisibility(VISIBLE);

      // Loading is shown when following is unknown, or when multiple follows are unsupported and
      // notifications are also unknown. For example, isFollowing true with null notifications
      // still shows loading when multiple follows are unsupported.
      if (mEntity.isFollowing() == null || (!isSupportMultipleFollows() && mEntity.getNotifications() == null)) {
        mStateButton.setLoading(R.string.global_loading,
            R.color.white,
            R.drawable.selector_button_hollow_no_corners);
      }
      else {
        mStateButton.setPressed(R.string.daily_following_false,
            R.color.white_100,
            R.drawable.selector_button_hollow_corners,
            DISABLE_ICON);
        mStateButton.setUnPressed(R.string.daily_following_false,
            R.color.white,
            R.drawable.selector_button_full_corners,
            DISABLE_ICON);

        setButtons(mEntity.isFollowingBool(), mEntity.getNotificationsBool(), mEntity.canUnfollowBool());
      }
    }
  }

  /**
   * This is an instance field, so it already holds 0 when setEntity passes it as the icon for both
   * button states.
   */
  private int DISABLE_ICON = 0;

  @Override
  public void setButtons(boolean isFollowing, boolean notification, boolean canUnfollow)
  {
    // Stored so onTouchEvent can put the icon back in the right state when a touch ends.
    mIsFollowing = isFollowing;
    mFollowingIcon.setVisibility(isFollowing ? VISIBLE : GONE);
    mStateButton.setState(isFollowing);
  }

  @Override
  public void onClick(View v) {
    // A click with no network available is dropped without reaching the delegate.
    if (AndroidUtils.checkNetworkAvailable(getContext())) {
      mDelegate.followClick(getContext());
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // The icon is hidden while the finger is down or moving, and restored from mIsFollowing on any
    // other action such as up or cancel. Calling super keeps normal click detection.
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE: {
        mFollowingIcon.setVisibility(GONE);
        break;
      }

      default: {
        mFollowingIcon.setVisibility(mIsFollowing ? VISIBLE : GONE);
        break;
      }
    }
    return super.onTouchEvent(ev);
  }

}
