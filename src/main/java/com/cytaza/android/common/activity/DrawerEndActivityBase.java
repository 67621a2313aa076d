/*
 * Base activity that hosts an end-side drawer holding a ViewScreen. It keeps that screen's show
 * and hide calls in step with both the drawer and the activity's start and stop. setContentView
 * must run first, because it looks up the DrawerLayout that every other method uses and makes the
 * activity its listener. Subclasses supply initEndDrawerScreen and may override
 * getEndDrawerScreen.
 */
package com.cytaza.android.common.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.cytaza.android.common.R;

public abstract class DrawerEndActivityBase extends ActivityBase implements DrawerLayout.DrawerListener {

    private DrawerLayout mDrawer;

    public DrawerEndActivityBase(Class activity) {
        super(activity);
    }

    public boolean isEndDrawerOpen() {
        return this.mDrawer.isDrawerOpen(Gravity.END);
    }

    public void openEndDrawer() {
        this.mDrawer.openDrawer(Gravity.END);
    }

    public void closeEndDrawer() {
        // Closes every drawer in the layout, not just the end one.
        this.mDrawer.closeDrawers();
    }

    /**
     If the drawer is open when the instance state is restored, make sure that the end drawer screen is initialized.
     **/
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring can leave the drawer open without passing through toggleDrawer, so the screen
        // is prepared here.
        if(isEndDrawerOpen()) {
            initEndDrawerScreen();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // The layout passed in must contain a DrawerLayout with id drawer, or the listener call
        // below throws on the null result.
        mDrawer = (DrawerLayout)findViewById(R.id.drawer);
        mDrawer.setDrawerListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ViewScreen endDrawerScreen = getEndDrawerScreen();
        // Only an open drawer's screen is shown on start and hidden on stop, so it follows the
        // activity's visibility.
        if(endDrawerScreen != null && isEndDrawerOpen()) {
            endDrawerScreen.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewScreen endDrawerScreen = getEndDrawerScreen();
        if(endDrawerScreen != null && isEndDrawerOpen()) {
            endDrawerScreen.hide();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button closes an open end drawer and consumes the event; otherwise
                // normal handling runs.
                if(mDrawer.isDrawerOpen(Gravity.END)) {
                    mDrawer.closeDrawers();
                    return true;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onBackPressedSafe() {
        // Back closes an open end drawer before any other back handling.
        if(mDrawer.isDrawerOpen(Gravity.END)) {
            mDrawer.closeDrawers();
            return true;
        }
        return super.onBackPressedSafe();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        ViewScreen endDrawerScreen = getEndDrawerScreen();
        if(endDrawerScreen != null) {
            endDrawerScreen.show();
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        ViewScreen endDrawerScreen = getEndDrawerScreen();
        if(endDrawerScreen != null) {
            endDrawerScreen.hide();
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // Runs on every drag, settle and idle transition, so initEndDrawerScreen must tolerate
        // repeated calls.
        initEndDrawerScreen();
    }

    protected void toggleDrawer() {
        if(this.isEndDrawerOpen()) {
            this.mDrawer.closeDrawers();
        } else {
            // Prepared before opening, so the screen exists when the opened callback shows it.
            initEndDrawerScreen();
            this.openEndDrawer();
        }
    }

    public ViewScreen getEndDrawerScreen() {
        // A null result turns off the show and hide calls in this class; subclasses return their
        // drawer screen.
        return null;
    }

    protected abstract void initEndDrawerScreen();
}
