package com.cytaza.android.common;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

/**
 * Lets one object act as the pager adapter, the page-change listener and the tab-reselect
 * listener.
 */
public abstract class ScreenPageAdapter extends PagerAdapter
        implements ViewPager.OnPageChangeListener, PagerSlidingTabStrip.OnTabReselectedListener {
}
