/*
 * Binds an AskQuestionResultBindingModel to a row: a click listener on the root LinearLayout, an
 * entity icon on an IconImageView and the title on a RobotoTextView. Two observable fields are
 * watched: entityType in slot 0, which sets dirty bit 0x1, and the title in slot 1, which sets bit
 * 0x2. Bit 0x4 marks a new model and 0x8 a full invalidation. Setters and field callbacks only set
 * bits and request a rebind. executeBindings then consumes the mask and updates each view whose
 * mask of bits intersects it.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

public class ActivityAskQuestionResultBindingImpl extends ActivityAskQuestionResultBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    private final com.cytaza.android.daily.app.image.IconImageView mboundView1;
    private final com.cytaza.android.common.material.RobotoTextView mboundView2;
    // variables
    private OnClickListenerImpl mModelOnResultClickedAndroidViewViewOnClickListener;

    public ActivityAskQuestionResultBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Maps three views at indices 0 to 2, matching the three tagged views cast in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityAskQuestionResultBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares two local fields, one for each observable slot that updateRegistration uses.
        super(bindingComponent, root, 2
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.cytaza.android.daily.app.image.IconImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.cytaza.android.common.material.RobotoTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in each of the masks 0xc, 0xd and 0xe, so a full invalidation rebinds
                // all three views.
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

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 6 is accepted; any other id returns false.
        if (6 == variableId) {
            setModel((com.cytaza.android.daily.app.components.news.models.AskQuestionResultBindingModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(com.cytaza.android.daily.app.components.news.models.AskQuestionResultBindingModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // A new model sets 0x4, which is part of all three masks, because the click target and
            // both observable sources change with it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // These slot numbers must match the first argument of updateRegistration: slot 0
                // holds entityType and slot 1 holds the title.
                return onChangeModelEntityType((android.databinding.ObservableField<com.cytaza.android.daily.common.services.entities.jiveW.EntityType>) object, fieldId);
            case 1 :
                return onChangeModelTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelEntityType(android.databinding.ObservableField<com.cytaza.android.daily.common.services.entities.jiveW.EntityType> ModelEntityType, int fieldId) {
        // Only field id 0 counts as a change of the field's value; any other id is ignored and
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTitle(android.databinding.ObservableField<java.lang.String> ModelTitle, int fieldId) {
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
        // Takes and clears the mask atomically, so bits set during this pass trigger a later one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelTitleGet = null;
        com.cytaza.android.daily.common.services.entities.jiveW.EntityType modelEntityTypeGet = null;
        com.cytaza.android.daily.app.components.news.models.AskQuestionResultBindingModel Model = mModel;
        android.databinding.ObservableField<java.lang.String> ModelTitle = null;
        android.databinding.ObservableField<com.cytaza.android.daily.common.services.entities.jiveW.EntityType> ModelEntityType = null;
        com.cytaza.android.daily.databinding.ActivityAskQuestionResultBindingImpl.OnClickListenerImpl modelOnResultClickedAndroidViewViewOnClickListener = null;

        // 0xc is model plus invalidate. The click target depends on nothing observable, so a field
        // change alone (0x1 or 0x2) never rebuilds the listener.
        if ((dirtyFlags & 0xcL) != 0) {

                if (Model != null) {
                    // read (Model::onResultClicked)
                    modelOnResultClickedAndroidViewViewOnClickListener = (((mModelOnResultClickedAndroidViewViewOnClickListener == null) ? (mModelOnResultClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnResultClickedAndroidViewViewOnClickListener).setValue(Model));
                }
        }
        // 0xd adds the entityType bit. For example, a title change alone gives mask 0x2, which
        // fails this test and the 0xc test, so only the title block runs.
        if ((dirtyFlags & 0xdL) != 0) {

                if (Model != null) {
                    // read Model.entityType
                    ModelEntityType = Model.entityType;
                }
                updateRegistration(0, ModelEntityType);


                if (ModelEntityType != null) {
                    // read Model.entityType.get()
                    modelEntityTypeGet = ModelEntityType.get();
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

                // The title is read through getTitle(), while entityType is read as a public
                // field.
                if (Model != null) {
                    // read Model.title
                    ModelTitle = Model.getTitle();
                }
                // Re-registering moves observation to the new model's title field, or drops it
                // when the field is null.
                updateRegistration(1, ModelTitle);


                if (ModelTitle != null) {
                    // read Model.title.get()
                    modelTitleGet = ModelTitle.get();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.mboundView0.setOnClickListener(modelOnResultClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The icon comes from the bindEntityIcon adapter, which receives null when the model
            // or its entityType field is null.
            com.cytaza.android.daily.app.databinding.CustomAttributeBinding.bindEntityIcon(this.mboundView1, modelEntityTypeGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, modelTitleGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.cytaza.android.daily.app.components.news.models.AskQuestionResultBindingModel value;
        public OnClickListenerImpl setValue(com.cytaza.android.daily.app.components.news.models.AskQuestionResultBindingModel value) {
            this.value = value;
            // Returns null for a null model, so the row's click listener is cleared rather than
            // pointed at nothing.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onResultClicked(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
