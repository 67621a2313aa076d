/*
 * Hosts the screen listing a direct message's participants and lets the user go on to add people
 * to it. onCreateSafe reads the conversation id from the launching intent, finds the participant
 * screen in the layout and wires up the add row. Tapping that row starts the add-people activity
 * with request code 2 and the ids the screen has loaded so far. Its result is passed back to
 * whoever started this activity. The menu's home item and the back button both close it with a
 * right-slide transition.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.daily.R;

public class DirectMessageParticipantsActivity extends ActivityBase implements View.OnClickListener {
    private DirectMessageParticipantsViewScreen mScreen;
    private String mId;
    private LinearLayout mAddLayout;

    public DirectMessageParticipantsActivity() {
        super(null);
    }

    /**
     * The extra key must match the one DirectMessageParticipantsViewScreen reads from the same
     * intent in its own onCreate.
     */
    public static Intent createIntentWithParams(String id) {
        Intent intent = ActivityUtils.createIntent(DirectMessageParticipantsActivity.class);
        intent.putExtra("direct_message_id", id);

        return intent;
    }

    @Override
    public ViewScreen getMainScreen() {
        return mScreen;
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        setContentView(R.layout.direct_message_participants_activity);

        overridePendingTransition(R.animator.left_in, R.animator.left_out);

        mScreen = (DirectMessageParticipantsViewScreen) findViewById(R.id.directMessageParticipantsViewScreen);

        mId = getIntent().getStringExtra("direct_message_id");
        mAddLayout = (LinearLayout) findViewById(R.id.direct_message_participants_add);
        mAddLayout.setOnClickListener(this);

        setTitle(getResources().getString(R.string.direct_message_participants_toolbar_title));
        setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.direct_message_participants_add) {
            openDirectMessageAddPeopleActivity(mId);
        }
    }

    private void openDirectMessageAddPeopleActivity(String id) {
        // getParticipantsIds lists only what the screen has already fetched, so a tap before the
        // first load finishes sends an empty list. Request code 2 must match the check in
        // onActivityResult.
        ActivityUtils.startActivity(DirectMessageAddPeopleActivity.createIntentWithParams(id, mScreen.getParticipantsIds()), 2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_only, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.animator.right_in, R.animator.right_out);
                return true;
        }

        // Any item other than home, such as the search item, is handed to the screen.
        return mScreen.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK also finishes this activity, handing the result up the chain. A cancel or the
        // 999 code just records the same result and keeps the participants list open.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, new Intent());
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                setResult(RESULT_CANCELED, new Intent());
            } else if (resultCode == 999) {
                setResult(999, new Intent());
            }
        }
    }

    @Override
    public boolean onBackPressedSafe() {
        finish();
        overridePendingTransition(R.animator.right_in, R.animator.right_out);
        return true;
    }
}
