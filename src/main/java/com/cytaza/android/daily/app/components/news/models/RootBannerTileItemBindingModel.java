/*
 * Binds a banner tile item. setData copies the image and title into observables and keeps the item
 * for clicks; it is called by the item constructor, or later on an instance made with the empty
 * constructor. A click hands the item's action URL to the API handler's link handling, tagged as
 * general news.
 */
package com.cytaza.android.daily.app.components.news.models;

import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.BannerContentItem;

public class RootBannerTileItemBindingModel {

    public final ObservableField<String> sourceUrl = new ObservableField<>();
    public final ObservableField<String> title = new ObservableField<>();

    private BannerContentItem data;

    public RootBannerTileItemBindingModel() {
    }

    public RootBannerTileItemBindingModel(BannerContentItem item) {
        setData(item);
    }

    public void onViewDetails(View view) {
        // setData must have run, because data is read directly. A null or empty action URL makes
        // the click do nothing.
        if (!TextUtils.isEmpty(data.getActionUrl())) {
            DailyCommonModuleServiceImpl.getInstance().
                    getApiHandler().
                    handleLinkClick(data.getActionUrl(), GlobalSource.GENERAL_NEWS);
        }
    }

    public void setData(BannerContentItem data) {
        this.data = data;
        this.sourceUrl.set(data.getImage());
        this.title.set(data.getTitle());
    }
}
