/*
 * Binds an announcement model's title and counter ObservableFields to two text views in the
 * announcements layout; the view pager is only mapped and exposed. mDirtyFlags tracks pending
 * work: 0x1 for a counter change, 0x2 for a title change, 0x4 for a new model and 0x8 for a full
 * rebind. Setters and field callbacks set bits and request a rebind. executeBindings takes and
 * clears the mask under the lock, re-registers each observed field, and writes only the text views
 * whose masks overlap the bits taken.
 */
package com.cytaza.android.daily.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cytaza.android.daily.R;

public class AnnouncementsViewBindingImpl extends AnnouncementsViewBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The pager has no binding expression, so it is mapped by id into slot 3, after the tagged
        // views in slots 0 to 2.
        sViewsWithIds.put(R.id.announcementsViewPager, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.cytaza.android.common.material.RobotoTextView mboundView1;
    @NonNull
    private final com.cytaza.android.common.material.RobotoTextView mboundView2;

    private long mDirtyFlags = -1L;

    public AnnouncementsViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Four slots: 0 to 2 for the tagged root and two text views, and 3 for the pager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AnnouncementsViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: the counter is registered as 0 and the title as 1, matching the cases
        // in onFieldChange.
        super(bindingComponent, root, 2
            , (com.cytaza.android.daily.app.components.news.AdjustableViewPager) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.cytaza.android.common.material.RobotoTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.cytaza.android.common.material.RobotoTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of both 0xd and 0xe, so a full rebind refreshes title and counter
                // together.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the only variable id accepted here; any other id returns false.
        if (12 == variableId) {
            setAnnouncement((com.cytaza.android.daily.app.components.news.models.AnnouncementBindingModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAnnouncement(@android.support.annotation.Nullable com.cytaza.android.daily.app.components.news.models.AnnouncementBindingModel Announcement) {
        this.mAnnouncement = Announcement;
        synchronized(this) {
            // 0x4 is also in both masks, so a new model rereads both fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field ids follow the updateRegistration calls in executeBindings: 0 is the
        // counter and 1 is the title.
        switch (localFieldId) {
            case 0 :
                return onChangeAnnouncementCounter((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeAnnouncementTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAnnouncementCounter(android.databinding.ObservableField<java.lang.String> AnnouncementCounter, int fieldId) {
        // Only fieldId 0 marks the counter dirty; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAnnouncementTitle(android.databinding.ObservableField<java.lang.String> AnnouncementTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a field change made during this pass schedules
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cytaza.android.daily.app.components.news.models.AnnouncementBindingModel announcement = mAnnouncement;
        java.lang.String announcementCounterGet = null;
        java.lang.String announcementTitleGet = null;
        android.databinding.ObservableField<java.lang.String> announcementTitle = null;
        android.databinding.ObservableField<java.lang.String> announcementCounter = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is the counter bit 0x1 plus 0x4 and 0x8. A title change alone gives 0x2, which
            // skips this block and leaves the counter text as it was.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (announcement != null) {
                        // read announcement.counter
                        announcementCounter = announcement.counter;
                    }
                    // Re-registering slot 0 each time keeps the observer on the current model's
                    // counter, or on none when it is null.
                    updateRegistration(0, announcementCounter);


                    if (announcementCounter != null) {
                        // read announcement.counter.get()
                        announcementCounterGet = announcementCounter.get();
                    }
            }

            // 0xe is the title bit 0x2 plus 0x4 and 0x8.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (announcement != null) {
                        // read announcement.title
                        announcementTitle = announcement.title;
                    }
                    updateRegistration(1, announcementTitle);


                    if (announcementTitle != null) {
                        // read announcement.title.get()
                        announcementTitleGet = announcementTitle.get();
                    }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The first text view shows the title; it gets null when the model or its title field
            // is null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, announcementTitleGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The second text view shows the counter, under the same null rule.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, announcementCounterGet);
        }
    }
}
