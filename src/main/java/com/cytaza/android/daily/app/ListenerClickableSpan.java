package com.cytaza.android.daily.app;

import android.text.style.ClickableSpan;
import android.view.View;

// Forwards span clicks to a regular click listener
final class  ListenerClickableSpan extends ClickableSpan {
  /**
   * This must be set before the span can be clicked, because onClick calls it without a null
   * check.
   */
  View.OnClickListener onClickListener;

  @Override public void onClick(View view) {
    onClickListener.onClick(view);
  }
}
