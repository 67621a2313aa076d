/*
 * Hosts a DirectMessageViewScreen for one direct message. Its id comes from the "id" extra that
 * the static getIntent(String) puts in the intent. onCreateSafe inflates the layout, plays a
 * left-side enter transition, sets the title and asks the screen to load the message. Back and
 * home both finish with the opposite right-side transition. Menu items other than home are passed
 * on to the screen.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.daily.R;

public class DirectMessageActivity extends ActivityBase
{
    private String mId;
    private DirectMessageViewScreen mScreen;

    public DirectMessageActivity()
    {
        // A second, boolean argument is passed to the superclass, unlike the one-argument call in
        // CreateShareActivity.
        super(null, false);
    }

    @Override
    protected void onCreateSafe(final Bundle savedInstanceState)
    {
        setContentView(R.layout.direct_message_activity);
        overridePendingTransition(R.animator.left_in, R.animator.left_out);

        mId = getIntent().getStringExtra("id");

        mScreen = (DirectMessageViewScreen) findViewById(R.id.direct_message_main_screen);

        setTitle(getResources().getString(R.string.direct_message_toolbar_title));

        setDisplayHomeAsUpEnabled(true);

        // The id can be null when the intent was not built by getIntent(String).
        mScreen.loadDirectMessageInfo(mId);
    }

    @Override
    public boolean onBackPressedSafe()
    {
        finish();
        overridePendingTransition(R.animator.right_in, R.animator.right_out);
        return true;
    }

    /**
     * Static and taking an id, so it does not override the instance getIntent() that onCreateSafe
     * reads.
     */
    public static Intent getIntent(String id)
    {
        return ActivityUtils.createIntent(DirectMessageActivity.class).putExtra("id", id);
    }

    @Override
    public ViewScreen getMainScreen()
    {
        return mScreen;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_direct_message, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
            // Home is handled here and returns at once without reaching the screen, matching the
            // back-button exit.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.animator.right_in, R.animator.right_out);
                return true;

            case R.id.menu_direct_message_add:
                mScreen.openAddParticipantListScreen();
                break;
        }

        // The add item falls through to here as well, so the screen sees it after the participant
        // list opens, and its result decides whether the item counts as handled.
        return mScreen.onOptionsItemSelected(menuItem);
    }
}
