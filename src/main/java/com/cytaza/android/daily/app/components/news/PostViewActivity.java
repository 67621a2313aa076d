package com.cytaza.android.daily.app.components.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.UpdateableActivity;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.main.MainActivity;
import com.cytaza.android.daily.app.components.news.widget.JiveContentWebView;

/**
 * Shows one post, chosen by the "postId" extra, in a PostViewScreen with the post's toolbar menu:
 * like, save, share, responses, edit and delete. Videos of the post can play full screen over the
 * whole activity.
 */
public final class PostViewActivity extends ActivityBase implements UpdateableActivity, JiveContentWebView.FullScreenViewer {

    private PostViewScreen mPostViewScreen;

    private View mContentScreen;
    private FrameLayout mFullScreen;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private boolean mIsFullScreenPlaying;

    /**
     * The extra keys must match the ones read here and in PostViewScreen. A post opened after an
     * edit reuses the post view already open instead of stacking a second one on it.
     */
    public static Intent createIntentWithParams(final String postId, boolean fromNotification, boolean fromEdit) {
        Intent intent = ActivityUtils.createIntent(PostViewActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("fromNotification", fromNotification);
        intent.putExtra("fromEdit", fromEdit);
        if (fromEdit) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return intent;
    }

    public PostViewActivity() {
        super(MainActivity.class);
    }

    @Override
    public ViewScreen getMainScreen() {
        return mPostViewScreen;
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        overridePendingTransition(R.animator.left_in, R.animator.left_out);
        setContentView(R.layout.post_view_activity);
        mContentScreen = findViewById(R.id.post_view_activity_container);
        mFullScreen = (FrameLayout) findViewById(R.id.fullscreen);
        mPostViewScreen = (PostViewScreen) findViewById(R.id.mainScreen);
        mPostViewScreen.setIsFromNotification(getIntent().getBooleanExtra("fromNotification", false));
        setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onNewIntentSafe() {
        mPostViewScreen.setIsFromNotification(getIntent().getBooleanExtra("fromNotification", false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen's web views exist only once it has been shown, so the viewer is handed on
        // every resume.
        mPostViewScreen.setFullScreenViewer(this);
    }

    @Override
    protected void onPause() {
        // Full screen ends before pausing, so the web content is told its custom view was hidden.
        if (mIsFullScreenPlaying) {
            hideFullScreen();
        }
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.news_post_view, menu);
        // The base class hands the menu to the screen, which shows the items the post allows.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Opened from a notification there is no screen of the app below, so up opens the
            // root one.
            if (getIntent().getBooleanExtra("fromNotification", false)) {
                navigateUp();
            } else {
                finish();
            }
            overridePendingTransition(R.animator.right_in, R.animator.right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onBackPressedSafe() {
        if (mIsFullScreenPlaying) {
            hideFullScreen();
            return true;
        }
        finish();
        overridePendingTransition(R.animator.right_in, R.animator.right_out);
        return true;
    }

    /**
     * The post was loaded again: the menu is built anew so its items follow the post.
     */
    @Override
    public void onDataUpdated() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void showFullScreen(View view, WebChromeClient.CustomViewCallback callback) {
        mCustomViewCallback = callback;
        mFullScreen.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mContentScreen.setVisibility(View.GONE);
        mFullScreen.setVisibility(View.VISIBLE);
        mIsFullScreenPlaying = true;
    }

    @Override
    public void hideFullScreen() {
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
        }
        mContentScreen.setVisibility(View.VISIBLE);
        mFullScreen.setVisibility(View.GONE);
        mFullScreen.removeAllViews();
        mIsFullScreenPlaying = false;
        mCustomViewCallback = null;
    }
}
