/*
 * Binds one announcement model to a single ellipsized text view. The subject text goes through the
 * model's bindSwitch adapter, and a click on the view calls the model's onViewDetails. All pending
 * work lives in mDirtyFlags: 0x1 means the observed subject field changed, 0x2 means a new model
 * was set, and 0x4 means a full rebind. Setters and field callbacks OR in bits and request a
 * rebind. executeBindings later takes and clears the mask under the same lock and updates only the
 * parts whose bits are set.
 */
package com.cytaza.android.daily.databinding;

import android.support.annotation.Nullable;
import android.view.View;

public class AnnouncementItemBindingImpl extends AnnouncementItemBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // listeners
    private OnClickListenerImpl mAnnouncementOnViewDetailsAndroidViewViewOnClickListener;

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public AnnouncementItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // One view slot is mapped; with no includes and no id table, the single bound view ends up
        // at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private AnnouncementItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.cytaza.android.common.material.CustomEllipsizedTextView) bindings[0]
            );
        this.subject.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first binding pass fills the text and the click handler.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is inside both the 0x7 and 0x6 masks in executeBindings, so a full rebind
                // refreshes both the text and the listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one left by a setter whose rebind has not
            // run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the only variable id this binding accepts; any other id returns false and changes
        // nothing.
        if (12 == variableId) {
            setAnnouncement((com.cytaza.android.daily.app.components.news.models.AnnouncementItemBindingModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAnnouncement(@android.support.annotation.Nullable com.cytaza.android.daily.app.components.news.models.AnnouncementItemBindingModel Announcement) {
        this.mAnnouncement = Announcement;
        synchronized(this) {
            // Bit 0x2 marks a new model, which affects both the subject read and the click
            // listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the subject ObservableField registered during executeBindings.
                return onChangeAnnouncementSubject((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAnnouncementSubject(android.databinding.ObservableField<java.lang.String> AnnouncementSubject, int fieldId) {
        // Only fieldId 0 marks the subject dirty; any other id returns false without touching the
        // flags.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared in one locked step, so a change that arrives during
        // binding sets fresh bits and schedules a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cytaza.android.daily.app.components.news.models.AnnouncementItemBindingModel announcement = mAnnouncement;
        java.lang.String announcementSubjectGet = null;
        android.databinding.ObservableField<java.lang.String> announcementSubject = null;
        android.view.View.OnClickListener announcementOnViewDetailsAndroidViewViewOnClickListener = null;

        // 0x7 covers a subject change, a new model and a full rebind. A subject change alone gives
        // 0x1, which passes here but fails the 0x6 test below, so the listener is not touched.
        if ((dirtyFlags & 0x7L) != 0) {


                if (announcement != null) {
                    // read announcement.subject
                    announcementSubject = announcement.subject;
                }
                // Runs even when the field is null, so registration slot 0 always follows whatever
                // the current model holds.
                updateRegistration(0, announcementSubject);


                if (announcementSubject != null) {
                    // read announcement.subject.get()
                    announcementSubjectGet = announcementSubject.get();
                }
            if ((dirtyFlags & 0x6L) != 0) {

                    if (announcement != null) {
                        // read (announcement::onViewDetails)::announcement
                        announcementOnViewDetailsAndroidViewViewOnClickListener = (((mAnnouncementOnViewDetailsAndroidViewViewOnClickListener == null) ? (mAnnouncementOnViewDetailsAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mAnnouncementOnViewDetailsAndroidViewViewOnClickListener).setValue(announcement));
                    }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // When the model is null the listener variable stays null, which removes any click
            // handler.
            this.subject.setOnClickListener(announcementOnViewDetailsAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Receives null text when either the model or its subject field is null.
            com.cytaza.android.daily.app.components.news.models.AnnouncementItemBindingModel.bindSwitch(this.subject, announcementSubjectGet);
        }
    }
    /**
     * Holds the current model and forwards each click to its onViewDetails.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.cytaza.android.daily.app.components.news.models.AnnouncementItemBindingModel value;
        public OnClickListenerImpl setValue(com.cytaza.android.daily.app.components.news.models.AnnouncementItemBindingModel value) {
            this.value = value;
            // Returning null for a null model keeps a handler from being installed that would
            // dereference null in onClick.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onViewDetails(arg0); 
        }
    }
}
