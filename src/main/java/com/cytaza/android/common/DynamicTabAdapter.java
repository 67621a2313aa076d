package com.cytaza.android.common;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.cytaza.android.common.activity.ViewScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages a changing list of screens in the ViewPager with id pager, with tabs in the
 * PagerSlidingTabStrip with id pagerTabs. The selected page's screen is shown and the one before
 * it hidden. After close() and new addView calls, reLink() puts the new pages in place.
 */
public abstract class DynamicTabAdapter<T extends ViewScreen> extends ScreenPageAdapter {

    /**
     * Told about every page selection.
     */
    public interface PageSelectedListener {
        void onPageSelected(int position);
    }

    private final List<T> mViews = new ArrayList<>();
    private final TabNotifier mTabNotifier = new TabNotifier();
    private final Runnable mMaxTabWidthApplier = new Runnable() {
        @Override
        public void run() {
            applyMaxTabWidth();
        }
    };

    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabs;
    private PageSelectedListener mPageSelectedListener;
    private int mPosition = -1;
    private int mMaxTabWidth;

    /**
     * Links this adapter to the pager and tabs found in the container.
     */
    public void linkAdapter(View container) {
        mViewPager = (ViewPager) container.findViewById(R.id.pager);
        mTabs = (PagerSlidingTabStrip) container.findViewById(R.id.pagerTabs);
        mTabNotifier.tabs = mTabs;

        mViewPager.setAdapter(this);
        mViewPager.addOnPageChangeListener(this);
        if (mTabs != null) {
            mTabs.setViewPager(mViewPager);
            mTabs.setIndicatorColor(getIndicatorColor());
        }
    }

    /**
     * Puts the current list of screens into the pager again and selects the first page.
     */
    public void reLink() {
        notifyDataSetChanged();
        if (mViewPager != null) {
            // Setting the adapter again rebuilds every page and moves the pager to page 0.
            mViewPager.setAdapter(this);
            if (mTabs != null) {
                mTabs.setViewPager(mViewPager);
            }
            if (getCount() > 0) {
                // The pager does not report the selection of its first page.
                onPageSelected(mViewPager.getCurrentItem());
            }
        }
    }

    /**
     * Hides and destroys every screen and empties the list.
     */
    public void close() {
        T current = getCurrentScreen();
        if (current != null) {
            current.hide();
        }
        for (T view : mViews) {
            view.destroy();
        }
        mViews.clear();
        mPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * @return the position of the added screen
     */
    public int addView(T view) {
        return addView(view, mViews.size());
    }

    /**
     * @return the position of the added screen
     */
    public int addView(T view, int index) {
        mViews.add(index, view);
        notifyDataSetChanged();
        return index;
    }

    public T getView(int position) {
        return mViews.get(position);
    }

    /**
     * The selected page, or -1 while none is.
     */
    public int getPosition() {
        return mPosition;
    }

    public T getCurrentScreen() {
        return mPosition > -1 && mPosition < mViews.size() ? mViews.get(mPosition) : null;
    }

    public void setCurrentScreen(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    public void setPageSelectedListener(PageSelectedListener pageSelectedListener) {
        mPageSelectedListener = pageSelectedListener;
    }

    public void setTabsVisibility(int visibility) {
        if (mTabs != null) {
            mTabs.setVisibility(visibility);
        }
    }

    /**
     * Caps the width of every tab, in pixels.
     */
    public void setMaxTabWidth(int maxTabWidth) {
        mMaxTabWidth = maxTabWidth;
        applyMaxTabWidth();
    }

    /**
     * The tab indicator's color. By default the one the tabs already have.
     */
    protected int getIndicatorColor() {
        return mTabs.getIndicatorColor();
    }

    /**
     * Shows the current screen along with the screen that holds the pager.
     */
    public void onShow() {
        T current = getCurrentScreen();
        if (current != null) {
            current.show();
        }
    }

    public void onHide() {
        T current = getCurrentScreen();
        if (current != null) {
            current.hide();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (mTabs != null) {
            // The strip makes its tab views first: the pager's change reaches the strip's page
            // listener, which reads them.
            mTabNotifier.run();
            mTabs.removeCallbacks(mMaxTabWidthApplier);
            mTabs.post(mMaxTabWidthApplier);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T view = mViews.get(position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        int position = mViews.indexOf(object);
        return position > -1 ? position : POSITION_NONE;
    }

    @Override
    public void onPageSelected(int position) {
        T previous = getCurrentScreen();
        mPosition = position;
        T current = getCurrentScreen();
        if (previous != null && previous != current) {
            previous.hide();
        }
        if (current != null) {
            current.show();
        }
        if (mPageSelectedListener != null) {
            mPageSelectedListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void applyMaxTabWidth() {
        // The strip keeps its tabs in a single LinearLayout child and rebuilds them on every
        // change, so the cap is applied again after each one.
        if (mMaxTabWidth > 0 && mTabs != null && mTabs.getChildAt(0) instanceof LinearLayout) {
            LinearLayout tabsContainer = (LinearLayout) mTabs.getChildAt(0);
            for (int i = 0; i < tabsContainer.getChildCount(); i++) {
                View tab = tabsContainer.getChildAt(i);
                if (tab instanceof TextView) {
                    ((TextView) tab).setMaxWidth(mMaxTabWidth);
                }
            }
        }
    }
}
