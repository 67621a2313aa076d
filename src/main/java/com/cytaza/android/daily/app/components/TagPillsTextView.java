/*
 * Token-completing text field whose tokens are Tag objects, each drawn as a TagPillView showing
 * the tag's name.
 */
package com.cytaza.android.daily.app.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cytaza.android.daily.common.services.entities.jiveW.Tag;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.UUID;

public class TagPillsTextView extends TokenCompleteTextView<Tag> {

  public TagPillsTextView(Context context) {
    super(context);
  }

  public TagPillsTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected View getViewForObject(Tag object) {
    TagPillView v = new TagPillView(getContext());
    v.setTagName(object.name);
    return v;
  }

  /**
   * Text with no matching completion becomes a new Tag built from the typed text, "tag", two empty
   * strings and a fresh random UUID string.
   */
  @Override protected Tag defaultObject(String completionText) {
    // Creates a new tag from the typed text
    return new Tag("", "", completionText, "tag", UUID.randomUUID().toString());
  }

  /**
   * Always true, so suggestions are filtered for any input, including an empty one.
   */
  @Override public boolean enoughToFilter() {
    return true;
  }
}
