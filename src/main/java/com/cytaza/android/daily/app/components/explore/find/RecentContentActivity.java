/*
 * Activity that hosts a RecentContentListScreen and sets the list type, title and empty text from
 * the "Type" string extra. createIntentWithParams builds the intent with that extra. onCreateSafe
 * inflates the layout, finds the screen, and maps "RecentlyContents" to recent content and
 * "RecentlyBookmarked" to bookmarks. getMainScreen returns the screen found there, so it returns
 * null before onCreateSafe runs.
 */
package com.cytaza.android.daily.app.components.explore.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.daily.R;

public class RecentContentActivity extends ActivityBase {
    private RecentContentListScreen mFindListScreen;

    public RecentContentActivity() {
        super(null);
    }

    @Override
    public ViewScreen getMainScreen() {
        return mFindListScreen;
    }

    public static Intent createIntentWithParams(Context packageContext, String type) {
        Intent intent = new Intent(packageContext, RecentContentActivity.class);
        intent.putExtra("Type", type);
        return intent;
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        setContentView(R.layout.find_view_more_activity);
        mFindListScreen = (RecentContentListScreen)findViewById(R.id.mainScreen);
        String type = getIntent().getExtras().getString("Type");
        // Any other value leaves the screen without a type, title or empty text set here, so
        // callers must pass one of the two exact labels.
        switch (type) {
            case "RecentlyContents":
                setTitle(R.string.find_recently_viewed);
                mFindListScreen.setType(FindType.RECENT_CONTENT);
                mFindListScreen.setEmptyViewText(AndroidUtils.getString(R.string.find_empty_content));
                break;

            case "RecentlyBookmarked":
                setTitle(R.string.find_bookmarks);
                mFindListScreen.setType(FindType.BOOKMARK);
                mFindListScreen.setEmptyViewText(AndroidUtils.getString(R.string.find_empty_bookmarks));
                break;

            default:
                break;
        }

        setDisplayHomeAsUpEnabled(true);
    }
}
