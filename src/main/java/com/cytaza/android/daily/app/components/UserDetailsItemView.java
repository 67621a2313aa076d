/*
 * A clickable row with an icon, a title and an optional value, plus a thin divider drawn under its
 * content. The constructor inflates the row layout into itself, binds the children with Butter
 * Knife, applies the theme's selectable background and prepares the divider paint. init then sets
 * the icon, title, text size, value visibility, divider flag and click listener. setData fills in
 * the value and hides the whole row when the value is empty.
 */
package com.cytaza.android.daily.app.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;

public class UserDetailsItemView extends RelativeLayout {

  @Bind(R.id.icon)
  public ImageView mIcon;

  @Bind(R.id.content_layout)
  public LinearLayout mContentLayout;

  @Bind(R.id.title)
  public RobotoTextView mTitle;

  @Bind(R.id.value)
  public RobotoTextView mValue;

  /**
   * Defaults to true, so a divider is drawn unless init passes false or hideSeparator is called.
   */
  private boolean mHasDivider = true;

  private Paint mDividerPaint;

  public UserDetailsItemView(Context context) {
    this(context, null);
  }

  public UserDetailsItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UserDetailsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.user_details_view_item, this, true);
    ButterKnife.bind(this, this);

    // Reads the theme's selectableItemBackground so the row shows standard touch feedback. The
    // TypedArray is recycled after use, as the framework requires.
    int attr[] = new int[]{ android.R.attr.selectableItemBackground };
    TypedArray a = context.obtainStyledAttributes(attr);
    Drawable backgroundDrawable = a.getDrawable(0);
    AndroidUtils.setBackground(this, backgroundDrawable);
    a.recycle();

    mDividerPaint = new Paint();
    mDividerPaint.setColor(getContext().getResources().getColor(R.color.poll_background_color));
    mDividerPaint.setStrokeWidth(AndroidUtils.getDimension(R.dimen.line_separator));
  }

  /**
   * When isFilled is true, the title uses the medium text size and the value line is shown.
   * Otherwise the title uses the normal size and the value is gone. The divider flag is stored
   * here without triggering a redraw.
   */
  public void init(int icon, int title, boolean isFilled, boolean hasDivider, View.OnClickListener listener) {
    mIcon.setImageResource(icon);
    mTitle.setText(title);
    mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, isFilled ? AndroidUtils.textSizeMed : AndroidUtils.textSize);
    mValue.setVisibility(isFilled ? VISIBLE : GONE);
    mHasDivider = hasDivider;
    setOnClickListener(listener);
  }

  public void setData(String data) {
    mValue.setText(data);
    // Hides the whole row, not just the value, when data is null or empty.
    setVisibility(TextUtils.isEmpty(data) ? GONE : VISIBLE);
  }

  public void hideSeparator() {
    mHasDivider = false;
    invalidate();
  }

  /**
   * The divider starts at the left edge of the content layout, measured back from the canvas
   * width, and runs to the clip's right edge, one stroke width above the clip bottom. For example,
   * a 1080px canvas, a 900px content layout, a 2px stroke and a 1080-by-150 clip give a line from
   * x=180 to x=1080 at y=148.
   */
  @Override
  protected void onDraw(Canvas c) {
    super.onDraw(c);
    if (mHasDivider) {
      Rect clipBounds = c.getClipBounds();

      int bottom = (int) (clipBounds.bottom - mDividerPaint.getStrokeWidth());
      float startX = c.getWidth() - mContentLayout.getMeasuredWidth();
      float startY = bottom;
      float stopX = clipBounds.right;
      float stopY = bottom;

      c.drawLine(startX, startY, stopX, stopY, mDividerPaint);
    }
  }
}
