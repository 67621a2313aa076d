/*
 * Declares the typed binding for an announcement item, exposing its subject text view and the
 * AnnouncementItemBindingModel that subclasses bind through setAnnouncement.
 */
package com.cytaza.android.daily.databinding;

import android.view.View;

public abstract class AnnouncementItemBinding extends android.databinding.ViewDataBinding {
    // variables
    protected com.cytaza.android.daily.app.components.news.models.AnnouncementItemBindingModel mAnnouncement;
    // views
    public final com.cytaza.android.common.material.CustomEllipsizedTextView subject;

    protected AnnouncementItemBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , com.cytaza.android.common.material.CustomEllipsizedTextView subject) {
        super(_bindingComponent, _root, _localFieldCount);
        // The subclass passes in the mapped subject view, so the field is set once here.
        this.subject = subject;
    }
    public abstract void setAnnouncement(com.cytaza.android.daily.app.components.news.models.AnnouncementItemBindingModel Announcement);
}
