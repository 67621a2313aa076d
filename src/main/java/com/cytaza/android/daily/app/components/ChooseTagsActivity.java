/*
 * Hosts the tag chooser. onCreateSafe sets the layout, finds the ChooseTagsListScreen under
 * R.id.mainScreen and enables Up navigation. The menu it inflates holds the done item that the
 * screen handles.
 */
package com.cytaza.android.daily.app.components;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.daily.R;

public class ChooseTagsActivity extends ActivityBase {

  private ChooseTagsListScreen chooseTagsListScreen;

  public ChooseTagsActivity() {
    super(null);
  }

  /**
   * This returns null until onCreateSafe has run and found the screen.
   */
  @Override public ViewScreen getMainScreen() {
    return chooseTagsListScreen;
  }

  @Override protected void onCreateSafe(Bundle savedInstanceState) {
    setContentView(R.layout.choose_tags_activity);

    chooseTagsListScreen = (ChooseTagsListScreen) findViewById(R.id.mainScreen);

    setDisplayHomeAsUpEnabled(true);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.choose_tags_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }
}
