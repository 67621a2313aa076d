/*
 * Shows the user's own content as two swipeable tabs, posts first and drafts second, each an
 * ExploreListScreen of a different FindScreen type. onCreateSafe inflates the pager layout, links
 * a MyContentTabAdapter to its container and then builds the tabs, and a new intent rebuilds them
 * the same way. initAdapter closes the adapter before adding the two screens and calls reLink
 * after adding them. Back and home both finish the activity with a right-side transition, while
 * entry uses a left-side one.
 */
package com.cytaza.android.daily.app.components.news;

import android.os.Bundle;
import android.view.MenuItem;

import com.cytaza.android.common.DynamicTabAdapter;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.injection.CommonModuleService;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.explore.ExploreListScreen;
import com.cytaza.android.daily.app.components.explore.FindScreen;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;

public class MyContentActivity extends ActivityBase {

    private MyContentTabAdapter mContentsTabAdapter;

    private DailyCommonModuleServiceImpl mDailyCommonModuleService;

    private CommonModuleService mCommonModuleService;

    public MyContentActivity() {
        super(MyContentActivity.class);
    }

    @Override
    public ViewScreen getMainScreen() {
        // Returns null until onCreateSafe has created the adapter; after that the adapter reports
        // whichever screen is shown.
        return mContentsTabAdapter != null ? mContentsTabAdapter.getCurrentScreen() : null;
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        overridePendingTransition(R.animator.left_in, R.animator.left_out);
        setContentView(R.layout.view_pager_activity);

        getSupportActionBar().setTitle(R.string.my_content_activity_title);

        mContentsTabAdapter = new MyContentTabAdapter();
        mContentsTabAdapter.linkAdapter( findViewById( R.id.view_pager_activity_container ) );

        showMyContents();
    }

    private void initAdapter() {
        // initAdapter runs on every create and every new intent, so the adapter is closed first
        // and the two screens are then added to it again.
        mContentsTabAdapter.close();

        ExploreListScreen postsScreen = new ExploreListScreen(this, FindScreen.Type.MY_CONTENT, getDailyCommonModuleService(), getCommonModuleService());
        mContentsTabAdapter.addView( postsScreen );

        ExploreListScreen draftsScreen = new ExploreListScreen(this, FindScreen.Type.MY_DRAFTS,
                getDailyCommonModuleService(), getCommonModuleService());
        mContentsTabAdapter.addView( draftsScreen );

        mContentsTabAdapter.reLink();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before onCreateSafe has created the adapter.
        if ( mContentsTabAdapter != null ) {
            mContentsTabAdapter.close();
        }
    }

    @Override
    protected void onNewIntentSafe() {
        showMyContents();
    }

    public void showMyContents() {
        initAdapter();
    }

    @Override
    public void navigateUp() {
        super.navigateUp();
        // Calls finish after the base up-navigation, so this activity is closed as well.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemID = item.getItemId();
        switch (itemID) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.animator.right_in, R.animator.right_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onBackPressedSafe() {
        finish();
        overridePendingTransition(R.animator.right_in, R.animator.right_out);
        return true;
    }

    /**
     * Fetched on first use and kept in the field, so both screens built in one pass receive the
     * same instance.
     */
    private DailyCommonModuleServiceImpl getDailyCommonModuleService() {
        if ( mDailyCommonModuleService == null ) {
            mDailyCommonModuleService = DailyCommonModuleServiceImpl.getInstance();
        }
        return mDailyCommonModuleService;
    }

    private CommonModuleService getCommonModuleService() {
        if ( mCommonModuleService == null ) {
            mCommonModuleService = CommonModuleImpl.getInstance();
        }
        return mCommonModuleService;
    }

    public class MyContentTabAdapter extends DynamicTabAdapter<ViewScreen> {

        @Override
        public CharSequence getPageTitle( int position ) {
            switch (position) {
                case 0:
                    return getString(R.string.my_content_activity_tab_posts_title);
                case 1:
                    return getString(R.string.my_content_activity_tab_drafts_title);
            }

            return "";

        }

    }
}
