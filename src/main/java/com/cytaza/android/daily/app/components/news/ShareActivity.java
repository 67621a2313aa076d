/*
 * Builds and shows the detail screen for one share. createIntentWithParams packs the share id and
 * a from-notification flag into an intent, and onCreateSafe hands both extras to the ShareScreen
 * found at mainScreen, which getMainScreen then returns. Leaving through the up button navigates
 * up when the activity was opened from a notification and otherwise only finishes. The back key
 * always finishes. Every exit plays the right-slide pair that mirrors the left-slide entry.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.main.MainActivity;

/**
 * Shows one share, chosen by the "shareId" extra, in a ShareScreen.
 */
public class ShareActivity extends ActivityBase {

    private ShareScreen mShareScreen;

    /**
     * The extra keys must match the ones read in onCreateSafe.
     */
    public static Intent createIntentWithParams(final String shareId, boolean fromNotification) {
        Intent intent = ActivityUtils.createIntent(ShareActivity.class);
        intent.putExtra("shareId", shareId);
        intent.putExtra("fromNotification", fromNotification);
        return intent;
    }

    public ShareActivity() {
        super(MainActivity.class);
    }

    @Override
    public ViewScreen getMainScreen() {
        return mShareScreen;
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        overridePendingTransition(R.animator.left_in, R.animator.left_out);
        setContentView(R.layout.share_activity);
        mShareScreen = (ShareScreen) findViewById(R.id.mainScreen);
        // The id must be in place before the screen is first shown, which loads the share.
        mShareScreen.setShareId(getIntent().getStringExtra("shareId"));
        // A missing flag counts as false, the same default onOptionsItemSelected uses when it
        // reads the flag again.
        mShareScreen.setIsFromNotification(getIntent().getBooleanExtra("fromNotification", false));
        setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The flag is read from the intent again instead of from the screen. So the up
            // behaviour depends only on how the activity was launched.
            if (getIntent().getBooleanExtra("fromNotification", false)) {
                navigateUp();
            } else {
                finish();
            }
            // overridePendingTransition is called after finish or navigateUp so that the slide-out
            // replaces the default exit transition.
            overridePendingTransition(R.animator.right_in, R.animator.right_out);
            return true;
        }
        // Items other than up fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onBackPressedSafe() {
        finish();
        overridePendingTransition(R.animator.right_in, R.animator.right_out);
        return true;
    }
}
