package com.cytaza.android.daily.app.components.notification;

import android.os.Bundle;

import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.main.MainActivity;

/**
 * Hosts the NotificationsListScreen from the layout. The "start_with_slide" extra, true unless
 * given, makes the screen slide in from the side and slide out the same way when it closes; the
 * drawer's inbox row opens it without the slide.
 */
public class NotificationsListActivity extends ActivityBase {

    private NotificationsListScreen mScreen;
    private boolean mStartWithSlide;

    public NotificationsListActivity() {
        super(MainActivity.class);
    }

    @Override
    public ViewScreen getMainScreen() {
        return mScreen;
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        mStartWithSlide = getIntent().getBooleanExtra("start_with_slide", true);
        if (mStartWithSlide) {
            overridePendingTransition(R.animator.left_in, R.animator.left_out);
        }
        setContentView(R.layout.notifications_list_activity);
        mScreen = (NotificationsListScreen) findViewById(R.id.mainScreen);
        setDisplayHomeAsUpEnabled(true);
        setTitle(mScreen.getTitle());
    }

    @Override
    public void finish() {
        super.finish();
        if (mStartWithSlide) {
            overridePendingTransition(R.animator.right_in, R.animator.right_out);
        }
    }
}
