/*
 * Opens an options screen for a post being created or edited and reports the outcome to the
 * caller. createIntent packs the draft's fields into extras, and onCreateSafe inflates the layout,
 * finds the screen view and hands it the unpacked extras through setData. When the screen holds a
 * published post id, finish returns RESULT_OK with "postId". Otherwise it returns RESULT_CANCELED
 * carrying the current destination and selected tags, so the caller can keep them.
 */
package com.cytaza.android.daily.app.components.create;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

import java.util.ArrayList;
import java.util.List;

public class CreateContentJiveNOptionsActivity extends ActivityBase {

  private CreateContentJiveNOptionsScreen mScreen;

  public CreateContentJiveNOptionsActivity() {
    super(null);
  }

  /**
   * The keys written here must match the keys read in setData. actualPath is converted to a String
   * array and entityType is sent as its ordinal, so passing null for either throws a
   * NullPointerException at once.
   */
  public static Intent createIntent(String editContentId, String subject, String text,
      ArrayList<String> userMentionIdsList, boolean hasMentions,
      List<String> actualPath, String mimeType, String embeddedUrl, EntityType entityType,
      PostDestination postDestination, String[] selectedTagIds, int mentionsCount, int imagesCount) {
    return ActivityUtils.createIntent(CreateContentJiveNOptionsActivity.class)
        .putExtra("editContentId", editContentId)
        .putExtra("subject", subject)
        .putExtra("body", text)
        .putStringArrayListExtra("userMentionIdsList", userMentionIdsList)
        .putExtra("hasMentions", hasMentions)
        .putExtra("actualPathList", actualPath.toArray(new String[actualPath.size()]))
        .putExtra("mimeType", mimeType)
        .putExtra("embeddedUrl", embeddedUrl)
        .putExtra("entityType", entityType.ordinal())
        .putExtra("data", postDestination)
        .putExtra("tags", selectedTagIds)
        .putExtra("mentionsCount", mentionsCount)
        .putExtra("imagesCount", imagesCount);
  }

  /**
   * Returns null until onCreateSafe has run, because mScreen is only assigned there.
   */
  @Override
  public ViewScreen getMainScreen() {
    return mScreen;
  }

  @Override
  protected void onCreateSafe(Bundle savedInstanceState) {
    setContentView(R.layout.create_content_options_activity);

    // The layout must be set first, or this lookup finds nothing and setData below fails on a null
    // screen.
    mScreen = (CreateContentJiveNOptionsScreen) findViewById(R.id.mainScreen);

    setData(getIntent());

    setDisplayHomeAsUpEnabled(true);
    setTitle(AndroidUtils.getString(R.string.menu_options));
  }

  /**
   * Missing booleans and counts fall back to false and 0. A missing entityType falls back to
   * ordinal 0, the first EntityType constant. A type sent as ordinal 2 maps back to values()[2],
   * so the enum order must be the same on both sides.
   */
  private void setData(Intent intent) {
    String subject = intent.getStringExtra("subject");
    String editContentId = intent.getStringExtra("editContentId");
    String text = intent.getStringExtra("body");
    ArrayList<String> userMentionIdsList = intent.getStringArrayListExtra("userMentionIdsList");
    boolean hasMentions = intent.getBooleanExtra("hasMentions", false);
    String[] pickedPhotoPathsArray = intent.getStringArrayExtra("actualPathList");
    String mimeType = intent.getStringExtra("mimeType");
    String embeddedUrl = intent.getStringExtra("embeddedUrl");
    int mentionsCount = intent.getIntExtra("mentionsCount", 0);
    int imagesCount = intent.getIntExtra("imagesCount", 0);
    EntityType entityType = EntityType.values()[intent.getIntExtra("entityType", 0)];

    mScreen.setData(editContentId, subject, text, userMentionIdsList, hasMentions, pickedPhotoPathsArray, mimeType, embeddedUrl, entityType, mentionsCount, imagesCount);
  }

  /**
   * Builds the result just before the activity closes, so it reflects whatever the screen holds at
   * that moment.
   */
  @Override
  public void finish() {
    if (!TextUtils.isEmpty(mScreen.getPublishedPostId())) {
      Intent data = new Intent();
      data.putExtra("postId", mScreen.getPublishedPostId());
      setResult(RESULT_OK, data);
    } else {
      Intent intent = new Intent();
      intent.putExtra("data", mScreen.getPostDestination());
      intent.putExtra("tags",
          mScreen.getSelectedTags().toArray(new String[mScreen.getSelectedTags().size()]));
      setResult(RESULT_CANCELED, intent);
    }
    super.finish();
  }
}
