/*
 * Screen that hosts a FollowInListScreen for one user or channel. createIntentWithParams packs the
 * entity id, its type and an optional global source into the intent. onCreateSafe reads them back,
 * looks up the entity through the related data handler, and passes it and the source to the list
 * screen. getMainScreen returns the screen only after onCreateSafe has run.
 */
package com.cytaza.android.daily.app.components;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;

public class FollowInActivity extends ActivityBase {
    private FollowInListScreen mFollowInListScreen;

    public FollowInActivity() {
        super(null);
    }

    public static Intent createIntentWithParams(String followableId, EntityType followableType, GlobalSource globalSource) {
        Intent intent = ActivityUtils.createIntent(FollowInActivity.class);
        intent.putExtra("followableId", followableId);
        intent.putExtra("followableType", followableType);
        if (globalSource != null) {
            // Stored as the enum ordinal, so it reads back correctly only while GlobalSource keeps
            // the same constant order.
            intent.putExtra("GlobalSource", globalSource.ordinal());
        }
        return intent;
    }

    @Override
    public ViewScreen getMainScreen() {
        return mFollowInListScreen;
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        setContentView(R.layout.follow_activity);
        // The layout must contain a FollowInListScreen with id mainScreen, or this cast fails.
        mFollowInListScreen = (FollowInListScreen) findViewById(R.id.mainScreen);

        String followableId = getIntent().getStringExtra("followableId");
        EntityType followableType = (EntityType) getIntent().getSerializableExtra("followableType");
        Followable followable = getFollowable(followableId, followableType);
        // Passes null when the type is missing or is neither user nor channel.
        mFollowInListScreen.setFollowable(followable);
        mFollowInListScreen.setGlobalSource(getGlobalSource());
        setDisplayHomeAsUpEnabled(true);
    }

    private GlobalSource getGlobalSource() {
        if (getIntent().hasExtra("GlobalSource")) {
            // A missing extra gives null rather than the constant at ordinal 0. The default of 0
            // is never used because hasExtra was checked first.
            return GlobalSource.values()[getIntent().getIntExtra("GlobalSource", 0)];
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.follow_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private Followable getFollowable(String followableId, EntityType followableType) {
        Followable followable = null;
        if (followableType != null) {
            if (followableType.isUser()) {
                followable = DailyContext.getContext().getRelatedDataHandler().getUser(followableId, false);
            } else if (followableType.isChannel()) {
                followable = DailyContext.getContext().getRelatedDataHandler().getChannel(followableId, false);
            }
        }

        return followable;
    }
}
