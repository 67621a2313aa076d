package com.cytaza.android.daily.app.components;

import android.view.View;
import android.widget.TextView;

import com.cytaza.android.daily.R;

/**
 * Drives a counter view laid out in XML (layout counter_with_text_wrapper_view): a number above a
 * text taken from a plurals resource, for example "12" above "Followers". Clicks go to the
 * wrapped view itself, so a listener can tell the counters apart by the view's id.
 */
public final class CounterWithTextWrapper {
  private final View mView;
  private final TextView mCounter;
  private final TextView mText;
  private final int mPluralsRes;

  public CounterWithTextWrapper(View counterView, int pluralsRes) {
    mView = counterView;
    mCounter = (TextView) counterView.findViewById(R.id.counter_with_text_wrapper_counter);
    mText = (TextView) counterView.findViewById(R.id.counter_with_text_wrapper_text);
    mPluralsRes = pluralsRes;
  }

  /**
   * Shows the count and its plural text. A negative count, not known yet, shows an ellipsis and
   * the plural form of zero. A null listener leaves the one already set in place.
   */
  public void setData(int count, View.OnClickListener listener) {
    mCounter.setText(count < 0 ? "\u2026" : String.valueOf(count));
    final int quantity = Math.max(count, 0);
    mText.setText(mView.getResources().getQuantityString(mPluralsRes, quantity, quantity));
    if (listener != null) {
      mView.setOnClickListener(listener);
    }
  }

  public void setVisibility(int visibility) {
    mView.setVisibility(visibility);
  }

  public void setOnClickListener(View.OnClickListener listener) {
    mView.setOnClickListener(listener);
  }
}
