package com.cytaza.android.common;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Lets one object act as the pager adapter and the page-change listener (the served tab strip has
 * no tab-reselect listener).
 */
public abstract class ScreenPageAdapter extends PagerAdapter
        implements ViewPager.OnPageChangeListener {
}
