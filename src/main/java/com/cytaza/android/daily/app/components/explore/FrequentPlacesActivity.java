/*
 * Shows three ExploreListScreen tabs of places (frequent, followed and owned) in a view pager.
 * onCreateSafe links the tab adapter to the layout and calls showPlaces, which closes the adapter
 * and adds the three tabs again; a new intent goes through the same path. onResume refreshes every
 * tab. Back and home both finish with a right-side slide animation, the counterpart of the
 * left-side one used on entry.
 */
package com.cytaza.android.daily.app.components.explore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.DynamicTabAdapter;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.PostViewActivity;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

public final class FrequentPlacesActivity extends ActivityBase {
    private PlacesTabAdapter mPlacesTabAdapter;
    private User mUser;
    private ViewPager viewPager;

    public FrequentPlacesActivity() {
        super(PostViewActivity.class);
    }

    public static Intent createIntentWithParams() {
        return ActivityUtils.createIntent(FrequentPlacesActivity.class);
    }

    @Override
    public ViewScreen getMainScreen() {
        // Null before onCreateSafe has built the adapter.
        return (mPlacesTabAdapter != null) ? mPlacesTabAdapter.getCurrentScreen() : null;
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        this.overridePendingTransition(R.animator.left_in, R.animator.left_out);
        setContentView(R.layout.view_pager_activity);
        getSupportActionBar().setTitle(R.string.frequent_places_activity_title);

        mPlacesTabAdapter = new PlacesTabAdapter();
        mPlacesTabAdapter.linkAdapter(findViewById(R.id.view_pager_activity_container));
        viewPager = (ViewPager) findViewById(R.id.pager);

        showPlaces();
    }

    private void initAdapter() {
        // The adapter is closed before the tabs are added, because this runs both on creation and
        // on every new intent.
        mPlacesTabAdapter.close();
        mUser = DailyContext.getContext().getRelatedDataHandler().getMe();

        // The order matters: PlacesTabAdapter titles tabs by position 0, 1 and 2, not by their
        // type.
        ExploreListScreen frequentPlaces = new ExploreListScreen(this, FindScreen.Type.PLACES_FREQUENT);
        mPlacesTabAdapter.addView(frequentPlaces);

        ExploreListScreen followedPlaces = new ExploreListScreen(this, FindScreen.Type.PLACES_FOLLOWING);
        mPlacesTabAdapter.addView(followedPlaces);

        ExploreListScreen ownedPlaces = new ExploreListScreen(this, FindScreen.Type.PLACES_OWNED);
        mPlacesTabAdapter.addView(ownedPlaces);

        mPlacesTabAdapter.reLink();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes only once a current screen exists; the cast holds because initAdapter adds
        // only ExploreListScreen tabs.
        if (mPlacesTabAdapter != null && mPlacesTabAdapter.getCurrentScreen() != null) {
            for (int index = 0; index < mPlacesTabAdapter.getCount(); index++) {
                ExploreListScreen exploreListScreen = (ExploreListScreen) mPlacesTabAdapter.getView(index);
                exploreListScreen.refresh();
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlacesTabAdapter != null) {
            mPlacesTabAdapter.close();
        }
    }

    @Override
    protected void onNewIntentSafe() {
        showPlaces();
    }

    private void showPlaces() {
        initAdapter();
    }

    @Override
    public void navigateUp() {
        super.navigateUp();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Home and back both finish with the reverse slide animation and consume the event.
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
     * Titles depend only on position, so they match the add order in initAdapter; any position
     * beyond 2 gets an empty title.
     */
    private class PlacesTabAdapter extends DynamicTabAdapter<ViewScreen> {
        @Override
        public CharSequence getPageTitle(int pos) {
            switch (pos) {
            case 0:
                return AndroidUtils.getString(R.string.explore_frequentPlaces_frequentTabTitle);
            case 1:
                return AndroidUtils.getString(R.string.explore_frequentPlaces_followingTabTitle);
            case 2:
                return AndroidUtils.getString(R.string.explore_frequentPlaces_ownedTabTitle);
            default:
                return "";
            }
        }
    }
}
