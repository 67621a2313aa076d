/*
 * Switches a trending-people tile between its list and its empty view. setData shows exactly one
 * of them, depending on whether the item list is empty, and sets the title. Before setData, both
 * views are hidden.
 */
package com.cytaza.android.daily.app.components.news.models;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.TrendingPeopleTileData;

public class TrendingPeopleBindingModel {

    public final ObservableInt peopleListVisibility = new ObservableInt(View.GONE);
    public final ObservableInt emptyViewVisibility = new ObservableInt(View.GONE);
    public final ObservableField<String> title = new ObservableField<>();

    public void setData(TrendingPeopleTileData data) {
        boolean isEmpty = data.getItems().isEmpty();
        peopleListVisibility.set(isEmpty ? View.GONE : View.VISIBLE);
        emptyViewVisibility.set(isEmpty ? View.VISIBLE : View.GONE);
        title.set(data.getTitle());
    }
}
