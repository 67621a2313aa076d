/*
 * Pill showing one tag name, with its delete indicator visible only while the pill is selected.
 */
package com.cytaza.android.daily.app.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytaza.android.daily.R;

public class TagPillView extends FrameLayout {

  private final TextView tagNameView;
  private final View deleteIndicatorView;

  public TagPillView(Context context) {
    this(context, null);
  }

  public TagPillView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The layout is inflated into this frame first, so both child lookups find their views and the
   * final fields are set once.
   */
  public TagPillView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    inflate(context, R.layout.tag_pill_view, this);

    deleteIndicatorView = findViewById(R.id.tag_pill_delete);
    tagNameView = (TextView) findViewById(R.id.tag_pill_name);
  }

  @Override public void setSelected(boolean selected) {
    super.setSelected(selected);
    // INVISIBLE rather than GONE keeps the pill's width stable when selection toggles.
    deleteIndicatorView.setVisibility(selected ? VISIBLE : INVISIBLE);
  }

  public void setTagName(String tagName) {
    tagNameView.setText(tagName);
  }
}
