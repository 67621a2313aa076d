/*
 * Hosts the PostsListScreen found in its layout as the main screen, with up navigation and a fixed
 * title; the screen reads its list parameters from this activity's intent.
 */
package com.cytaza.android.daily.app.components.about;

import android.os.Bundle;

import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.daily.R;

public class PostsListActivity extends ActivityBase {
    private PostsListScreen mScreen;

    public PostsListActivity() {
        super(null);
    }

    @Override
    public ViewScreen getMainScreen() {
        return mScreen;
    }

    @Override
    protected void onCreateSafe(final Bundle savedInstanceState) {
        setContentView(R.layout.about_posts_list_activity);
        mScreen = (PostsListScreen)findViewById(R.id.mainScreen);
        setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.posts_list_title));
    }

}
