package com.cytaza.android.daily.app.components.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.events.ShareLoadedEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Share;

/**
 * Shows the comments of one share, chosen by the "shareId" extra, in a CommentsScreen. The comments
 * screen needs the share itself, so a share that is not in memory yet is loaded first and the
 * screen is shown once it has arrived.
 */
public class ShareCommentsActivity extends ActivityBase implements AppContextEventSubscriber {

    private CommentsScreen mCommentsScreen;
    private String mShareId;
    private boolean mShareSet;

    /**
     * The extra key must match the one read in onCreateSafe.
     */
    public static Intent CreateIntentWithParams(final String shareId) {
        Intent intent = ActivityUtils.createIntent(ShareCommentsActivity.class);
        intent.putExtra("shareId", shareId);
        return intent;
    }

    public ShareCommentsActivity() {
        super(null);
    }

    /**
     * Null until the share is known, so the comments screen is not shown without it.
     */
    @Override
    public ViewScreen getMainScreen() {
        return mShareSet ? mCommentsScreen : null;
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        overridePendingTransition(R.animator.left_in, R.animator.left_out);
        setContentView(R.layout.share_comments_activity);
        setTitle(R.string.news_postResponses_title_comments);
        mCommentsScreen = (CommentsScreen) findViewById(R.id.mainScreen);
        mShareId = getIntent().getStringExtra("shareId");
        setDisplayHomeAsUpEnabled(true);
        // Loads the share when it is not in memory; ShareLoadedEvent tells when it is.
        setShare(DailyContext.getContext().getSharesDataHandler().getShare(mShareId, false));
    }

    @Override
    protected void onStart() {
        // A share that arrived while this activity was stopped is taken from memory.
        if (!mShareSet && mShareId != null) {
            setShare(DailyContext.getContext().getSharesDataHandler().getShare(mShareId, false));
        }
        super.onStart();
    }

    private void setShare(Share share) {
        if (share != null) {
            mCommentsScreen.setEntity(mShareId, EntityType.N_SHARE, share);
            mShareSet = true;
        }
    }

    /**
     * Delivered only while this activity is started, so the screen can be shown at once.
     */
    public void onEventMainThread(ShareLoadedEvent event) {
        if (!mShareSet && event.getShareId().equals(mShareId) && event.getShare() != null) {
            setShare(event.getShare());
            mCommentsScreen.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.animator.right_in, R.animator.right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onBackPressedSafe() {
        finish();
        overridePendingTransition(R.animator.right_in, R.animator.right_out);
        return true;
    }
}
