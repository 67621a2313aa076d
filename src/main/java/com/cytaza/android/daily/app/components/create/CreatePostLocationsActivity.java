/*
 * Hosts CreatePostLocationsScreen, which is inflated from the layout and returned as the main
 * screen, with an up button and the main menu. createIntent builds the launch intent that carries
 * the follower-header flag and the content type the screen reads.
 */
package com.cytaza.android.daily.app.components.create;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public class CreatePostLocationsActivity extends ActivityBase {

  public static final String EXT_CONTENT_TYPE = "EXT_CONTENT_TYPE";
  public static final String EXT_SHOW_FOLLOWERS = "EXT_SHOW_FOLLOWERS";

  private CreatePostLocationsScreen mCreatePostLocationsScreen;

  public CreatePostLocationsActivity() {
    super(null);
  }

  @Override
  public ViewScreen getMainScreen() {
    return mCreatePostLocationsScreen;
  }

  @Override
  protected void onCreateSafe(Bundle savedInstanceState) {
    setContentView(R.layout.create_post_locations_activity);
    // The screen comes from the inflated layout, so getMainScreen returns null until onCreateSafe
    // has run.
    mCreatePostLocationsScreen = (CreatePostLocationsScreen) findViewById(R.id.create_post_locations_screen);
    setDisplayHomeAsUpEnabled(true);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main_main, menu);
    return super.onCreateOptionsMenu(menu);
  }

  public static Intent createIntent(String channelPath, String channelId, boolean showFollowers, EntityType contentType) {
    Intent intent = new Intent(AppApplication.application(), CreatePostLocationsActivity.class);
    // The extra name is the caller's channelPath. CreatePostLocationsScreen looks up the
    // pre-chosen channel under the "ChannelId" extra.
    intent.putExtra(channelPath,channelId);
    intent.putExtra(EXT_SHOW_FOLLOWERS, showFollowers);
    // Stored as an ordinal. The screen maps it back with EntityType.values(), so the EntityType
    // constant order decides the meaning.
    intent.putExtra(EXT_CONTENT_TYPE, contentType.ordinal());
    return intent;
  }

}
