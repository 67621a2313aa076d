/*
 * A FrameLayout that centres a name label and puts a follow-notifications button directly to its
 * right. Each constructor calls init, which inflates the child layout into this view and looks up
 * both children. onMeasure sizes the children, and onLayout places them using those measured
 * widths. setText and getText pass straight through to the label.
 */
package com.cytaza.android.daily.app.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cytaza.android.common.LayoutUtils;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;

public class CenteredTextWithFollowBtn extends FrameLayout {

  private FollowButtonNotifications mFollowNotification;
  private RobotoTextView mName;


  public CenteredTextWithFollowBtn(Context context) {
    super(context);
    init();
  }

  public CenteredTextWithFollowBtn(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public CenteredTextWithFollowBtn(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * This runs after the superclass constructor, and because inflate is given this as the root,
   * both children are attached to this frame.
   */
  private void init() {
    View root = LayoutInflater.from(getContext()).inflate(R.layout.centered_text_with_follow_button, this);
    mName = (RobotoTextView) root.findViewById(R.id.tv_name);
    mFollowNotification = (FollowButtonNotifications) root.findViewById(R.id.follow_notifications);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The children are measured through LayoutUtils after the superclass pass, so onLayout can
    // read their measured widths.
    LayoutUtils.measure(this, mName, 0, mFollowNotification);
  }

  @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // When the centered text and the button don't fit, the text starts at the left edge
    if(mFollowNotification.getVisibility() == View.VISIBLE) {
      // x is where the button's right edge would fall if the name were centred. For example, with
      // a 400px frame, a 200px name whose centre x is 100, and a 120px button: 100 + 200 + 120 =
      // 420 ≥ 400, so the name is moved to the left edge instead.
      int x = LayoutUtils.getCenterX(this, mName) + mName.getMeasuredWidth() + mFollowNotification.getMeasuredWidth();
      if (x >= getMeasuredWidth()) {
        LayoutUtils.layout(mName, 0, LayoutUtils.getCenterY(this, mName));
        LayoutUtils.layout(mFollowNotification, mName.getRight(), LayoutUtils.getCenterY(this, mFollowNotification));
        return;
      }
    }
    // A hidden button skips the fit check, so the name is always centred then; the button is still
    // positioned after the name's right edge.
    LayoutUtils.layout(mName, LayoutUtils.getCenterX(this, mName), LayoutUtils.getCenterY(this, mName));
    LayoutUtils.layout(mFollowNotification, mName.getRight(), LayoutUtils.getCenterY(this, mFollowNotification));
  }

  public void setText(CharSequence text) {
    mName.setText(text);
  }

  public CharSequence getText() {
    return mName.getText();
  }
}
