/*
 * Holds observable counter and title strings that an announcement layout binds to directly.
 */
package com.cytaza.android.daily.app.components.news.models;

import android.databinding.ObservableField;

public class AnnouncementBindingModel {

    public final ObservableField<String> counter = new ObservableField<>();
    public final ObservableField<String> title = new ObservableField<>();

}
