/*
 * Hosts the DisplayUsersScreen inflated from its layout, with slide-in and slide-out transitions.
 * Options other than home are forwarded to the screen, and both home and back finish with the
 * reverse animation.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.daily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper activity for displayUsersScreen
 */
public class DisplayUsersActivity extends ActivityBase {
  private DisplayUsersScreen mScreen;

  public DisplayUsersActivity() {
    super(null);
  }

  /**
   * The list must actually be an ArrayList because of the cast. A null list adds no "user_ids"
   * extra.
   */
  public static Intent createIntentWithParams(final List<String> userNames) {
    Intent intent = ActivityUtils.createIntent(DisplayUsersActivity.class);
    if (userNames != null) {
      intent.putStringArrayListExtra("user_ids", (ArrayList<String>) userNames);
    }
    return intent;
  }

  @Override public ViewScreen getMainScreen() {
    return mScreen;
  }

  @Override protected void onCreateSafe(final Bundle savedInstanceState) {
    setContentView(R.layout.display_users_activity);
    overridePendingTransition(R.animator.left_in, R.animator.left_out);

    // Set during creation and returned by getMainScreen, which the base activity uses as its main
    // screen.
    mScreen = (DisplayUsersScreen) findViewById(R.id.displayUsersScreen);

    setTitle(AndroidUtils.getString(R.string.post_header_view_display_users_title));
    setDisplayHomeAsUpEnabled(true);
  }

  //Creates the option menu
  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_search_only, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(final MenuItem item) {
    final int itemId = item.getItemId();
    switch (itemId) {
      case android.R.id.home:
        // Home explicitly returns RESULT_CANCELED with an empty intent before closing.
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.animator.right_in, R.animator.right_out);
        return true;
      default:
        return mScreen.onOptionsItemSelected(item);
    }
  }

  @Override public boolean onBackPressedSafe() {
    finish();
    overridePendingTransition(R.animator.right_in, R.animator.right_out);
    return true;
  }
}
