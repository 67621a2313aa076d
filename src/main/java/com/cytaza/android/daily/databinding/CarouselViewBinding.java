/*
 * Base type for the carousel layout binding, which only exposes views: a view pager, a page
 * indicator and an empty-state text view. It declares no bindable variable, so callers use the
 * inflated binding to reach these views directly. One inflate overload uses the default component;
 * the other passes the given component and the layout resource to DataBindingUtil.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.InfiniteCirclePageIndicator;

public abstract class CarouselViewBinding extends ViewDataBinding {
    public final ViewPager carouselViewPager;
    @NonNull
    public final InfiniteCirclePageIndicator circlePageIndicator;
    @NonNull
    public final RobotoTextView emptyText;

    protected CarouselViewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ViewPager carouselViewPager
        , InfiniteCirclePageIndicator circlePageIndicator
        , RobotoTextView emptyText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.carouselViewPager = carouselViewPager;
        this.circlePageIndicator = circlePageIndicator;
        this.emptyText = emptyText;
    }
    @NonNull
    public static CarouselViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Equivalent to calling the other overload with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CarouselViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds because this layout resource maps to this binding type. root supplies
        // layout parameters and becomes the parent only when attachToRoot is true.
        return (CarouselViewBinding)DataBindingUtil.inflate(inflater, R.layout.carousel_view, root, attachToRoot, bindingComponent);
    }
}
