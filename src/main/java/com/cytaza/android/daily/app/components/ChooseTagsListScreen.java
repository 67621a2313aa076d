/*
 * A screen for picking tags as pills in a token autocomplete field, which returns the chosen names
 * to the activity that started it. onCreate wires the field to the adapter and to a
 * TagTokenListener, then adds a pill for each name passed in under "SELECTED_TAGS_LIST_KEY". The
 * listener keeps selectedTags and the adapter's selection in step as pills are added or removed.
 * The done menu item sends the list back under the same key with RESULT_OK and then finishes the
 * activity.
 */
package com.cytaza.android.daily.app.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

import com.cytaza.android.common.activity.Screen;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.services.entities.jiveW.Tag;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.List;

public class ChooseTagsListScreen extends ViewScreen implements Screen {

  private TagPillsTextView tagPillsTextView;
  private ContentTagNAdapter adapter;
  /**
   * This holds tag names in the order they were added, and onCreate can replace it with the list
   * from the intent.
   */
  private List<String> selectedTags = new ArrayList<String>();

  public ChooseTagsListScreen(Context context) {
    super(context);
  }

  public ChooseTagsListScreen(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ChooseTagsListScreen(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override protected void onOptionsMenuCreated(Menu menu) {
    super.onOptionsMenuCreated(menu);
  }

  @Override protected boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.choose_tags_menu_done) {
      Intent data = new Intent();
      tagPillsTextView.clear();
      // The result carries a new ArrayList, so it is a snapshot that later changes to selectedTags
      // do not touch.
      data.putStringArrayListExtra("SELECTED_TAGS_LIST_KEY",
          new ArrayList<String>(selectedTags));
      getActivity().setResult(Activity.RESULT_OK, data);
      getActivity().finish();
    }
    // The superclass is still called, so other menu items fall through to its handling.
    return super.onOptionsItemSelected(item);
  }

  @Override public String getName() {
    return ChooseTagsListScreen.class.getName();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.search_tags_view);

    // The adapter is created only if none exists, so it is reused if onCreate runs again while one
    // is held.
    if (adapter == null) {
      adapter = new ContentTagNAdapter();
    }

    tagPillsTextView = (TagPillsTextView) findViewById(R.id.tag_pills);
    tagPillsTextView.setAdapter(adapter);
    // With a threshold of 1, suggestions appear after the first typed character.
    tagPillsTextView.setThreshold(1);
    tagPillsTextView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
    tagPillsTextView.setTokenListener(new TagTokenListener(this, adapter));

    tagPillsTextView.setPrefix(getActivity().getString(R.string.choose_tags_tag_pills_prefix));

    Resources res = getResources();
    int generalMargin = res.getDimensionPixelSize(R.dimen.general_margin);
    int paddingMargin = res.getDimensionPixelSize(R.dimen.general_margin_x3);
    tagPillsTextView.setPadding(paddingMargin, paddingMargin, paddingMargin, paddingMargin);

    // The field's and dropdown's backgrounds are removed, and the dropdown is pushed down by the
    // general margin.
    tagPillsTextView.setBackgroundDrawable(null);
    tagPillsTextView.setDropDownBackgroundDrawable(null);
    tagPillsTextView.setDropDownVerticalOffset(generalMargin);

    Intent intent = getActivity().getIntent();
    if (intent != null) {
      List<String> initialTags = intent.getStringArrayListExtra("SELECTED_TAGS_LIST_KEY");
      if (initialTags != null) {
        // The intent's own list becomes selectedTags, so the listener edits that list from here
        // on. If adding these pills reports back through onTokenAdded, the contains check there
        // keeps each name only once.
        selectedTags = initialTags;
        for (String tag : selectedTags) {
          tagPillsTextView.addObject(tagPillsTextView.defaultObject(tag));
        }
      }
    }
  }

  @Override protected void onDestroy() {
    if (adapter != null) {
      adapter = null;
    }
  }

  @Override protected void onShow() {
    // Running the adapter's filter with an empty query each time the screen is shown rebuilds its
    // suggestions without any typed text.
    adapter.getFilter().filter("");
  }

  @Override protected void onHide() {

  }

  /**
   * This is a static class that holds the screen explicitly, and it changes the screen's
   * selectedTags directly.
   */
  private static class TagTokenListener
      implements TokenCompleteTextView.TokenListener<Tag> {
    private final ChooseTagsListScreen screen;
    private final ContentTagNAdapter adapter;

    private TagTokenListener(ChooseTagsListScreen screen, ContentTagNAdapter adapter) {
      this.screen = screen;
      this.adapter = adapter;
    }

    @Override public void onTokenAdded(Tag token) {
      String tagName = token.name;
      // Duplicate names are ignored, and the adapter is told only when the list changes. For
      // example, with [a] selected, adding a does nothing, while adding b gives [a, b] and pushes
      // that list to the adapter.
      if (!screen.selectedTags.contains(tagName)) {
        screen.selectedTags.add(tagName);
        adapter.setSelectedTags(screen.selectedTags);
      }
    }

    @Override public void onTokenRemoved(Tag token) {
      // remove drops the first matching name. If the name is absent the list is unchanged, but the
      // adapter is still updated.
      screen.selectedTags.remove(token.name);
      adapter.setSelectedTags(screen.selectedTags);
    }
  }
}
