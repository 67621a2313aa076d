package com.cytaza.android.common.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;

import com.cytaza.android.common.R;

/**
 * Base for activities whose layout holds a DrawerLayout with id drawer: a navigation drawer at the
 * start, opened by the toolbar's drawer toggle, and an optional end drawer that can host a
 * ViewScreen and can be turned off.
 */
public abstract class DrawerActivityBase extends ActivityBase {

    protected DrawerLayout mDrawer;

    private final int mNavigationViewId;
    private ActionBarDrawerToggle mDrawerToggle;
    private boolean mEndDrawerEnabled = true;
    private float mLastSlideOffset;

    /**
     * @param navigationViewId id of the view in the start (navigation) drawer
     */
    public DrawerActivityBase(int navigationViewId) {
        super(null);
        mNavigationViewId = navigationViewId;
    }

    /**
     * setContentView must run before any drawer method, as it finds the drawer.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        mDrawer = (DrawerLayout) findViewById(R.id.drawer);
        // Content descriptions of 0 leave the toggle without one.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, 0, 0);
        mDrawer.addDrawerListener(new DrawerEvents());
        setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ViewScreen endDrawerScreen = getEndDrawerScreen();
        if (endDrawerScreen != null && isEndDrawerOpen()) {
            endDrawerScreen.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewScreen endDrawerScreen = getEndDrawerScreen();
        if (endDrawerScreen != null && isEndDrawerOpen()) {
            endDrawerScreen.hide();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home toggles the navigation drawer.
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back closes an open drawer first.
     */
    @Override
    protected boolean onBackPressedSafe() {
        if (mDrawer != null && (mDrawer.isDrawerOpen(GravityCompat.START) || isEndDrawerOpen())) {
            mDrawer.closeDrawers();
            return true;
        }
        return super.onBackPressedSafe();
    }

    public void closeDrawers() {
        mDrawer.closeDrawers();
    }

    public void openEndDrawer() {
        mDrawer.openDrawer(GravityCompat.END);
    }

    /**
     * A disabled end drawer is closed and locked, so it cannot be swiped open either.
     */
    public void setEndDrawerEnabled(boolean enabled) {
        mEndDrawerEnabled = enabled;
        mDrawer.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                GravityCompat.END);
    }

    public boolean isEndDrawerEnabled() {
        return mEndDrawerEnabled;
    }

    /**
     * The screen in the end drawer, shown while the drawer is open. By default there is none.
     */
    public ViewScreen getEndDrawerScreen() {
        return null;
    }

    private boolean isEndDrawerOpen() {
        return mDrawer != null && mDrawer.isDrawerOpen(GravityCompat.END);
    }

    /**
     * True for the drawer that is, or holds, the navigation view.
     */
    private boolean isNavigationDrawer(View drawerView) {
        return drawerView.findViewById(mNavigationViewId) != null;
    }

    /**
     * Called as a drawer slides.
     *
     * @param drawerView the drawer
     * @param opening    true if it moved towards open since the last call
     * @param delta      the change of its slide offset (0 closed to 1 open) since the last call
     */
    protected void onDrawerSlide(View drawerView, boolean opening, float delta) {
    }

    /**
     * Shows the end drawer's screen when the end drawer has opened.
     */
    protected void onDrawerOpened(View drawerView) {
        ViewScreen endDrawerScreen = getEndDrawerScreen();
        if (endDrawerScreen != null && !isNavigationDrawer(drawerView)) {
            endDrawerScreen.show();
        }
    }

    /**
     * Hides the end drawer's screen when the end drawer has closed.
     */
    protected void onDrawerClosed(View drawerView) {
        ViewScreen endDrawerScreen = getEndDrawerScreen();
        if (endDrawerScreen != null && !isNavigationDrawer(drawerView)) {
            endDrawerScreen.hide();
        }
    }

    /**
     * Passes the drawer events to the toggle (navigation drawer only, so the end drawer does not
     * turn the toggle icon) and to the protected hooks.
     */
    private final class DrawerEvents implements DrawerLayout.DrawerListener {

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            if (isNavigationDrawer(drawerView)) {
                mDrawerToggle.onDrawerSlide(drawerView, slideOffset);
            }
            float delta = slideOffset - mLastSlideOffset;
            mLastSlideOffset = slideOffset;
            DrawerActivityBase.this.onDrawerSlide(drawerView, delta > 0, delta);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            if (isNavigationDrawer(drawerView)) {
                mDrawerToggle.onDrawerOpened(drawerView);
            }
            mLastSlideOffset = 1;
            DrawerActivityBase.this.onDrawerOpened(drawerView);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            if (isNavigationDrawer(drawerView)) {
                mDrawerToggle.onDrawerClosed(drawerView);
            }
            mLastSlideOffset = 0;
            DrawerActivityBase.this.onDrawerClosed(drawerView);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            mDrawerToggle.onDrawerStateChanged(newState);
        }
    }
}
