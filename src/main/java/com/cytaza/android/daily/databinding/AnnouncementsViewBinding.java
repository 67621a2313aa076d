/*
 * Base type for the announcements layout binding: it exposes the view pager and holds the
 * announcement model that the implementation renders. Callers inflate it through the static
 * methods, which pass the layout resource to DataBindingUtil, and then supply the model with
 * setAnnouncement.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.AdjustableViewPager;
import com.cytaza.android.daily.app.components.news.models.AnnouncementBindingModel;

public abstract class AnnouncementsViewBinding extends ViewDataBinding {
    @NonNull
    public final AdjustableViewPager announcementsViewPager;
    /**
     * Assigned only through setAnnouncement and read during each binding pass.
     */
    @Bindable
    protected AnnouncementBindingModel mAnnouncement;

    protected AnnouncementsViewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , AdjustableViewPager announcementsViewPager
        ) {
        super(bindingComponent, root, localFieldCount);
        this.announcementsViewPager = announcementsViewPager;
    }
    public abstract void setAnnouncement(@Nullable AnnouncementBindingModel Announcement);

    @NonNull
    public static AnnouncementsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component when the caller supplies none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AnnouncementsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds because this layout resource maps to this binding type. root and
        // attachToRoot keep their usual LayoutInflater meaning.
        return (AnnouncementsViewBinding)DataBindingUtil.inflate(inflater, R.layout.announcements_view, root, attachToRoot, bindingComponent);
    }
}
