/*
 * Hosts the attendee list of one event. Callers build the launching intent with
 * createIntentWithParam. Its "type" and "id" extras are read here for the title and by
 * EventUsersListScreen for the data. The screen comes from the layout, and getMainScreen returns
 * it once onCreateSafe has run.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Intent;
import android.os.Bundle;

import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.daily.R;

public class EventUsersListActivity extends ActivityBase {

    private EventUsersListScreen mScreen;

    /**
     * Use {@link #createIntentWithParam(int, String)} to create a new intent of this object.
     */
    public EventUsersListActivity() {
        super(null);
    }

    public static Intent createIntentWithParam(final int type, final String eventId) {
        final Intent intent = ActivityUtils.createIntent(EventUsersListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", eventId);
        return intent;
    }

    @Override
    public ViewScreen getMainScreen() {
        return mScreen;
    }

    @Override
    protected void onCreateSafe(final Bundle savedInstanceState) {
        setContentView(R.layout.event_users_list_activity);
        mScreen = (EventUsersListScreen) findViewById(R.id.mainScreen);

        setTitle(getTitleString());
        setDisplayHomeAsUpEnabled(true);
    }

    private String getTitleString() {
        // Type values map to titles: 1 is "Going", 2 "Not Going", 3 "Maybe Going" and 0 "Not
        // Responded". A missing extra or any other value falls back to "Going".
        int type = getIntent().getIntExtra("type", 1);
        switch (type) {
            case 1:
                return "Going";
            case 2:
                return "Not Going";
            case 3:
                return "Maybe Going";
            case 0:
                return "Not Responded";
            default:
                return "Going";
        }
    }
}
