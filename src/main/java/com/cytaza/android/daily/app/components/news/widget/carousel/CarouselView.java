/*
 * Hosts a swipeable, indicator-marked carousel of content items for a tile. init inflates the
 * data-bound layout and, when the context is an AppCompatActivity, creates a fragment-based
 * infinite pager adapter and links the circle indicator to the pager. setItems takes a TileModel
 * of CarouselTileData, hands its item list to the adapter, and toggles between the pager and an
 * empty-state text. The height is switched between two dimension resources. Each page is a
 * CarouselFragment built from the item at that position.
 */
package com.cytaza.android.daily.app.components.news.widget.carousel;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.InfinitePagerAdapter;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.CarouselContentItem;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.CarouselTileData;
import com.cytaza.android.daily.databinding.CarouselViewBinding;

public class CarouselView extends FrameLayout {

    private CarouselViewBinding binding;
    private CarouselPagerAdapter mPagerAdapter;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout params set here use the normal carousel height; setItems later replaces them with
     * the empty height when there are no items.
     */
    private void init(Context context) {
        binding = CarouselViewBinding.inflate(LayoutInflater.from(context), this, true);
        setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.carousel_item_height))
        );

        // The adapter needs the activity's support FragmentManager, so it is created only when the
        // context is an AppCompatActivity; otherwise mPagerAdapter stays null.
        if (getContext() instanceof AppCompatActivity) {
            mPagerAdapter = new CarouselPagerAdapter(((AppCompatActivity) getContext()).getSupportFragmentManager());
            // Gives the pager a freshly generated id so that each CarouselView instance carries a
            // distinct pager id, even though all are inflated from the same layout.
            binding.carouselViewPager.setId(View.generateViewId());
            mPagerAdapter.attachViewPager(binding.carouselViewPager);
        }

        binding.circlePageIndicator.setViewPager(binding.carouselViewPager);
    }

    //////////////////////////
    // property setter
    //////////////////////////

    public void setItems(final TileModel<CarouselTileData> item) {

        // Compares list references, not contents: passing the same list instance again skips
        // resetting the adapter, while a new list with equal items still replaces it.
        if (mPagerAdapter.getItems() != item.getData().getItems()) {
            mPagerAdapter.setItems(item.getData().getItems());
        }

        // With 0 or 1 items the indicator is INVISIBLE rather than GONE, so it keeps its space and
        // the layout height stays stable.
        binding.circlePageIndicator.setVisibility(item.getData().getItems().size() < 2 ? View.INVISIBLE : View.VISIBLE);

        // Empty data collapses the view to the empty-item height and swaps the pager for the empty
        // text; any other count restores the full height and the pager.
        if (item.getData().getItems().isEmpty()) {
            setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.carousel_empty_item_height))
            );
            binding.carouselViewPager.setVisibility(GONE);
            binding.emptyText.setVisibility(VISIBLE);
        } else {
            setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.carousel_item_height))
            );
            binding.carouselViewPager.setVisibility(VISIBLE);
            binding.emptyText.setVisibility(GONE);
        }
    }

    /**
     * Supplies CarouselFragment pages to the InfinitePagerAdapter base, which owns the item list
     * exposed through getItems().
     */
    private class CarouselPagerAdapter extends InfinitePagerAdapter<CarouselContentItem> {

        public CarouselPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        protected Fragment getItem(CarouselContentItem item, int position) {
            // Builds the page from getItems().get(position) and does not use the item argument, so
            // position must index the adapter's current list.
            return CarouselFragment.getInstance(getItems().get(position));
        }
    }
}
