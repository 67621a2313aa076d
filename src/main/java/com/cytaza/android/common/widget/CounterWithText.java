package com.cytaza.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.LayoutUtils;
import com.cytaza.android.common.R;
import com.cytaza.android.common.material.RobotoTextView;

import java.util.Locale;

/** A simple view showing a numeric counter above a text description.
 * An optional colored circle can be drawn before the text.
 */
public final class CounterWithText extends ViewGroup {
  private final RobotoTextView mCounter;
  private final RobotoTextView mText;

  private int mGeneralMargin;
  private boolean mAlignCenter;

  /**
   * Circle painter and its related values.
   */
  private Paint mCirclePainter;
  /**
   * Circle color. 0 means no circle is drawn.
   */
  private int mCircleColor;

  /**
   * Useful caching variable holding the width of the circle, which may be 0,
   * if none is specified.
   */
  private int mCircleExtraWidth = 0;

  /**
   * Starting value picked so that the first setCounter call normally differs and writes the text.
   * A call with exactly this value would be skipped and leave the counter empty.
   */
  private int mCurrentValue = -99999;

  public CounterWithText(final Context context) {
    super(context);
    setBackgroundResource(R.drawable.selector_view);

    // setWillNotDraw is set to false so {@link #onDraw} will be called
    this.setWillNotDraw(false);

    mGeneralMargin = context.getResources().getDimensionPixelSize(R.dimen.general_margin);

    // Initialize circle painter
    mCirclePainter = new Paint();
    mCirclePainter.setAntiAlias(true);

    setPadding(AndroidUtils.marginX2, AndroidUtils.marginX2, AndroidUtils.marginX2, AndroidUtils
            .marginX2);

    mCounter = new RobotoTextView(context);
    mCounter.setId(R.id.counter_with_text_counter);
    mCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.textSizeLarge);
    mCounter.setTextColor(AndroidUtils.getColor(R.color.black));
    mCounter.setIncludeFontPadding(false);
    addView(mCounter);

    mText = new RobotoTextView(context);
    mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.textSize);
    mText.setTextColor(AndroidUtils.getColor(R.color.gray));
    mText.setIncludeFontPadding(false);
    addView(mText);

    if (isInEditMode()) {
      mText.setText(AndroidUtils.getString(R.string.counter_with_text_title));
      mCounter.setText("12");
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    // A color of 0 disables the circle. As a side effect, fully transparent black can never be
    // drawn as a circle.
    if (mCircleColor == 0)
      return;

    mCirclePainter.setColor(mCircleColor);
    // We want the circle to be centered vertically on the text and placed before it
    final float radius = mText.getTextSize() / 4.0f;
    // The text is laid out at textLeft + mCircleExtraWidth / 2. The center therefore sits half the
    // extra width left of textLeft: with width 26, the center is 13px before textLeft.
    final float x = mText.getLeft() - mCircleExtraWidth;
    final float y = mText.getTop() + mText.getHeight() / 2;

    canvas.drawCircle(x, y, radius, mCirclePainter);
  }

  public void setCircleColor(final int circleColor) {
    // The width is computed only when leaving the disabled state, from the text size at that
    // moment. With 40px text and a 16px margin: 10 + 16 = 26. Later text size changes do not
    // update it, and setting 0 keeps the old width.
    if (mCircleColor == 0) {
      // If it was disabled before, this is a good place to compute it's new width
      mCircleExtraWidth = (int) (mText.getTextSize() / 4.0f) + mGeneralMargin;
    }

    mCircleColor = circleColor;
    // Necessary as onDraw is called only upon traversal (views added, new text, etc.)
    invalidate();
  }

  /**
   * Only stores the flag. It takes effect at the next layout pass, because nothing here requests
   * one.
   */
  public void setAlignCenter(boolean yes) {
    mAlignCenter = yes;
  }

  public void setCounterId(int id) {
    mCounter.setId(id);
  }

  public void setTextId(int id) {
    mText.setId(id);
  }

  public void setText(String text) {
    // Skipping equal text avoids a needless relayout of the child. TextUtils.equals also treats
    // two nulls as equal.
    if (!TextUtils.equals(mText.getText(), text)) {
      mText.setText(text);
    }
  }

  public void setCounter(int counter) {
    // Decrease frequency of updates.
    if (mCurrentValue != counter) {
      mCurrentValue = counter;
      mCounter.setText(getCounterCharSequence(mCurrentValue));
    }
  }

  public void setCounterTextSize(float counterTextSize) {
    mCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX, counterTextSize);
  }

  public void setTextTextSize(float textTextSize) {
    mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textTextSize);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    measureChild(mCounter, widthMeasureSpec, heightMeasureSpec);
    measureChild(mText, widthMeasureSpec, heightMeasureSpec);
    // Example: counter 60px, text 80px plus circle 26px, padding 2x16: max(60, 106) + 32 = 138
    // before the margins are added.
    int width = Math.max(mCounter.getMeasuredWidth(), mText.getMeasuredWidth() + mCircleExtraWidth)
            + getPaddingLeft() + getPaddingRight();
    int height = mCounter.getMeasuredHeight() + mText.getMeasuredHeight() + getPaddingTop() +
            getPaddingBottom();
    // We need to add the General Margin (to make up for the *potential* size of the Circle)
    setMeasuredDimension(width + mGeneralMargin * 2, height);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int counterLeft, textLeft;
    if (mAlignCenter) {
      counterLeft = LayoutUtils.getCenterX(this, mCounter);
      textLeft = LayoutUtils.getCenterX(this, mText);
    }
    else {
      counterLeft = getPaddingLeft();
      textLeft = getPaddingLeft();
    }
    // Centers both children as a block using the full height. Padding is not subtracted here.
    int counterTop = (bottom - top - mCounter.getMeasuredHeight() - mText.getMeasuredHeight()) / 2;
    LayoutUtils.layout(mCounter, counterLeft, counterTop);
    // Shift the text to leave room for the Circle drawn before it
    LayoutUtils.layout(mText, textLeft + mCircleExtraWidth / 2, mCounter.getBottom());
  }

  private CharSequence getCounterCharSequence(int count) {
    // Ellipsis for negative values
    if (count < 0) {
      // Ellipsis for any negative count.
      return "\u2026";
    }
    // < 1k show the full number
    if (count < 1000) {
      return String.valueOf(count);
    }
    // < 10k display one digit and one decimal before the K
    if (count < 10000) {
      /*
       * We multiply by 10 to keep one digit after the comma, then
       * divide (as integers) by 1000, and then divide by 10.0f to
       * get the digit after the comma.
       */
      int ten_count = count * 10;
      // use float +divide-by-ten to include last digit
      String str = String.format(Locale.US, "%.1fK", ten_count / 1000 / 10.0f);
      Spannable str2 = new SpannableString(str);
      // The span covers only the last character, the K or M suffix, shrinking it to 60% of the
      // number's size.
      str2.setSpan(new RelativeSizeSpan(0.6f), str.length() - 1, str.length(),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      return str2;
    }
    // < 100k, use straight integer-ish division
    if (count < 100000) {
      // Truncates to whole thousands: 99999 gives "99K".
      String str = String.format(Locale.US, "%dK", count / 1000);
      Spannable str2 = new SpannableString(str);
      str2.setSpan(new RelativeSizeSpan(0.6f), str.length() - 1, str.length(),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      return str2;
    }
    // < 10M, use the same modification as the beginning
    if (count < 10000000) {
      // The largest value here is 9999999 * 10, which still fits in an int. For example, 1234567
      // gives 12 / 10.0 = "1.2M".
      int ten_count = count * 10;
      String str = String.format(Locale.US, "%.1fM", ten_count / 1000000 / 10.0f);
      Spannable str2 = new SpannableString(str);
      str2.setSpan(new RelativeSizeSpan(0.6f), str.length() - 1, str.length(),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      return str2;
    }
    // >= 10M, just the whole number of millions
    String str = String.format(Locale.US, "%dM", count / 1000000);
    Spannable str2 = new SpannableString(str);
    str2.setSpan(new RelativeSizeSpan(0.6f), str.length() - 1, str.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return str2;

  }

}
