/*
 * Builds one carousel page as a fragment whose whole view is a CarouselImageView filled from a
 * CarouselContentItem. getInstance stores the item in the argument bundle under "carouselItem",
 * and onCreateView reads it back from there, so the item survives fragment re-creation.
 */
package com.cytaza.android.daily.app.components.news.widget.carousel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.CarouselContentItem;

public class CarouselFragment extends Fragment {

    private CarouselImageView mCarouselImageView;

    /**
     * Creating pages only through this factory guarantees the "carouselItem" argument exists,
     * which getCarouselItem relies on.
     */
    public static CarouselFragment getInstance(CarouselContentItem CarouselContentItem) {
        CarouselFragment carouselItemFragment = new CarouselFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("carouselItem", CarouselContentItem);
        carouselItemFragment.setArguments(bundle);

        return carouselItemFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Prefers the container's context and falls back to the fragment's own context when the
        // fragment is created without a parent container.
        mCarouselImageView = new CarouselImageView(container != null ? container.getContext() : getContext());

        mCarouselImageView.setDate(getCarouselItem());

        return mCarouselImageView;
    }

    private CarouselContentItem getCarouselItem() {
        // Throws if the fragment was built without arguments, because getArguments() would then be
        // null.
        return (CarouselContentItem) getArguments().getParcelable("carouselItem");
    }
}
