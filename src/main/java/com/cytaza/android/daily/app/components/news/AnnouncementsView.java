/*
 * The view inflates its data-binding layout once and hands the pager a private adapter that keeps
 * its own copy of the announcement list. setAnnouncements refills that copy, jumps to the first
 * page and rewrites the counter. Swiping rewrites the counter through the listener added in init.
 * The title and counter live in an AnnouncementBindingModel, so updates reach the layout through
 * data binding, not direct setText calls.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.models.AnnouncementBindingModel;
import com.cytaza.android.daily.app.components.news.models.AnnouncementItemBindingModel;
import com.cytaza.android.daily.common.services.entities.jiveN.AnnouncementData;
import com.cytaza.android.daily.databinding.AnnouncementItemBinding;
import com.cytaza.android.daily.databinding.AnnouncementsViewBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Announcements of a stream or a place: a title, a "current/total" counter and a pager with one
 * page per announcement. A tap on a page opens the announcement.
 */
public class AnnouncementsView extends FrameLayout {

    /**
     * Set in init, which every constructor calls, so it is not null once construction ends.
     */
    private AnnouncementsViewBinding mBinding;
    private final AnnouncementBindingModel mModel = new AnnouncementBindingModel();
    private final AnnouncementsPagerAdapter mAdapter = new AnnouncementsPagerAdapter();

    /**
     * For rows made in code: full width, as tall as the announcements.
     */
    public AnnouncementsView(Context context) {
        super(context);
        // Only this constructor sets layout params; the XML constructor gets them from the
        // inflating parent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        init(context);
    }

    public AnnouncementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true, the inflated layout is placed inside this FrameLayout.
        mBinding = AnnouncementsViewBinding.inflate(LayoutInflater.from(context), this, true);
        mModel.title.set(AndroidUtils.getString(R.string.announcements_view_title));
        mBinding.setAnnouncement(mModel);
        mBinding.announcementsViewPager.setAdapter(mAdapter);
        mBinding.announcementsViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateCounter(position);
            }
        });
    }

    /**
     * Shows these announcements from the first one. A null list shows none.
     */
    public void setAnnouncements(List<AnnouncementData> announcements) {
        mAdapter.setItems(announcements);
        // Called after setItems so the pager already knows the new count; false jumps without the
        // scroll animation.
        mBinding.announcementsViewPager.setCurrentItem(0, false);
        // Called directly because setCurrentItem reports no selection when the pager is already on
        // page 0. The listener alone would then leave the old counter in place.
        updateCounter(0);
        // Flushes the binding now, so the new counter and pages show without waiting for the next
        // pending-binding pass.
        mBinding.executePendingBindings();
    }

    private void updateCounter(int position) {
        int count = mAdapter.getCount();
        // position is zero-based, so the first of three announcements passes 1 and 3 to the
        // counter string. An empty list clears the counter to "".
        mModel.counter.set(count == 0 ? "" : getResources().getString(R.string.announcements_view_counter, position + 1, count));
    }

    /**
     * One page per announcement, each an announcement_item binding.
     */
    private static final class AnnouncementsPagerAdapter extends PagerAdapter {

        private final List<AnnouncementData> mItems = new ArrayList<>();

        /**
         * Copies the items, so later changes to the caller's list reach the pager only through
         * another setItems call.
         */
        void setItems(List<AnnouncementData> items) {
            mItems.clear();
            if (items != null) {
                mItems.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AnnouncementItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()),
                    R.layout.announcement_item, container, false);
            AnnouncementItemBindingModel model = new AnnouncementItemBindingModel();
            // Each page gets its own model, filled once from the item's bundle. A page is not
            // updated afterwards, so changes show only when pages are rebuilt.
            model.setData(AnnouncementItemBindingModel.asBundle(mItems.get(position)));
            binding.setAnnouncement(model);
            binding.executePendingBindings();
            // The page must be added to the container here. The returned root is what
            // isViewFromObject compares against.
            container.addView(binding.getRoot());
            return binding.getRoot();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Pages are rebuilt whenever the list changes.
         */
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every object makes notifyDataSetChanged destroy each
            // live page and call instantiateItem for it again.
            return POSITION_NONE;
        }
    }
}
