/*
 * Holds a load-more footer's state for the layout to flip while loading: text shown, spinner
 * hidden, clickable at start.
 */
package com.cytaza.android.daily.app.components.news.models;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.view.View;

public class LoadMoreIndicatorModel {

    public final ObservableInt textVisibility = new ObservableInt(View.VISIBLE);
    public final ObservableInt progressVisibility = new ObservableInt(View.GONE);
    public final ObservableBoolean clickable = new ObservableBoolean(true);

}
