/*
 * An activity that hosts the screen listing who voted on an idea. createIntentWithParams stores
 * the idea id under "idea_id", and the screen reads it back from this activity's intent.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Intent;
import android.os.Bundle;

import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.daily.R;

public class IdeaUsersVotesListActivity extends ActivityBase {

    private IdeaUsersVotesListScreen mScreen;

    public IdeaUsersVotesListActivity() {
        super(null);
    }

    /**
     * The "idea_id" key must match the key the screen reads.
     */
    public static Intent createIntentWithParams(String id) {
        final Intent intent = ActivityUtils.createIntent(IdeaUsersVotesListActivity.class);
        intent.putExtra("idea_id", id);
        return intent;
    }


    @Override
    public ViewScreen getMainScreen() {
        return this.mScreen;
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        setContentView(R.layout.idea_users_votes_list_activity);
        // The screen comes from the layout, and getMainScreen returns it.
        this.mScreen = ((IdeaUsersVotesListScreen) findViewById(R.id.mainScreen));

        setTitle("Voters");
        setDisplayHomeAsUpEnabled(true);
    }
}
