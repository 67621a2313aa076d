/*
 * Base type for the root banner tile binding: it exposes the image, title and container views and
 * holds the RootBannerTileItemBindingModel. It declares no inflate helpers; the implementation
 * provides setBannerTile and the binding logic.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.app.components.news.models.RootBannerTileItemBindingModel;
import com.cytaza.android.daily.app.image.CacheImageView;

public abstract class BannerTileRootItemViewBinding extends ViewDataBinding {
    @NonNull
    public final CacheImageView bannerImage;
    @NonNull
    public final RobotoTextView bannerTitle;
    @NonNull
    public final LinearLayout container;
    /**
     * Assigned only through setBannerTile and read during each binding pass.
     */
    @Bindable
    protected RootBannerTileItemBindingModel mBannerTile;

    protected BannerTileRootItemViewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , CacheImageView bannerImage
        , RobotoTextView bannerTitle
        , LinearLayout container
        ) {
        super(bindingComponent, root, localFieldCount);
        this.bannerImage = bannerImage;
        this.bannerTitle = bannerTitle;
        this.container = container;
    }
    public abstract void setBannerTile(@Nullable RootBannerTileItemBindingModel BannerTile);
}
