package com.cytaza.android.daily.app.components;

import android.support.v4.view.ViewPager;

/**
 * <p>A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.</p>
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
