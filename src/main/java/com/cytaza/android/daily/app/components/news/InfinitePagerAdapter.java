/*
 * Fakes an endless ViewPager by reporting a thousand times the real item count for lists of two or
 * more items, then mapping each virtual position back to a real index with modulo, so swiping
 * keeps cycling through the same items. setItems and attachViewPager can be called in either
 * order, and each one recenters the pager once both a pager and a multi-item list are present.
 * Subclasses build each page from the item and its real index.
 */
package com.cytaza.android.daily.app.components.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

public abstract class InfinitePagerAdapter<T> extends FragmentStatePagerAdapter {

    protected ViewPager mViewPager;

    private List<T> items;

    public InfinitePagerAdapter(FragmentManager fm) {
        super(fm);
    }


    public void setItems(List<T> items) {
        this.items = items;
        this.notifyDataSetChanged();
        setCurrentPageInMiddle();
    }

    public void attachViewPager(ViewPager viewPager) {
        viewPager.setAdapter(this);
        mViewPager = viewPager;
        setCurrentPageInMiddle();
    }

    @Override
    public int getCount() {

        if (items == null) {
            return 0;
        }

        if (items.size() <= 1) {
            return items.size();
        }

        // Example: 3 items give 3000 pages; recentering selects page 1500, and 1500 % 3 = 0, so
        // the pager opens on the first real item.
        return items.size() * 1000;
    }

    public int getRealCount() {
        return items != null ? items.size() : 0;
    }

    public int getRealPosition(int position) {
        return (items != null && items.isEmpty() == false) ? position % items.size() : position;
    }


    private void setCurrentPageInMiddle() {
        if (mViewPager != null && items != null && items.size() > 1) {
            mViewPager.setCurrentItem(getCount() / 2);
        }
    }

    @Override
    public final Fragment getItem(int position) {
        // Reduces the virtual position to a real index before lookup, so the subclass only ever
        // sees indexes from 0 to size - 1.
        position = position % items.size();
        return getItem(items.get(position), position);
    }

    protected abstract Fragment getItem(T item, int position);

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every existing page rebuild after notifyDataSetChanged, so a new
        // list from setItems replaces old fragments instead of keeping stale ones.
        return POSITION_NONE;
    }

    public List<T> getItems() {
        return items;
    }
}
