/*
 * Renders an AskQuestionBindingModel into a container and two text views: the title text and its
 * visibility, the body text, and a container click handler that forwards to the model's onClick.
 * The model has no observed fields, so onFieldChange never marks anything. Only setModel (bit 0x1)
 * or invalidateAll (bit 0x2) schedules work. executeBindings then calls getTitle, getText and
 * titleVisibility once and applies all results together, so changes inside the model show only
 * after setModel or invalidateAll runs again.
 */
package com.cytaza.android.daily.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class AskQuestionViewBindingImpl extends AskQuestionViewBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.cytaza.android.common.material.RobotoTextView mboundView1;
    @NonNull
    private final com.cytaza.android.common.material.RobotoTextView mboundView2;
    // listeners
    private OnClickListenerImpl mModelOnClickAndroidViewViewOnClickListener;

    private long mDirtyFlags = -1L;

    public AskQuestionViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Three slots: the root layout at 0 and the title and body text views at 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AskQuestionViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since nothing in the model is observed.
        super(bindingComponent, root, 0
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
                // Either this bit or the model bit 0x1 satisfies the single 0x3 mask, so any
                // pending work rebinds every view.
                mDirtyFlags = 0x2L;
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
        // 6 is the only variable id accepted here; any other id returns false.
        if (6 == variableId) {
            setModel((com.cytaza.android.daily.app.components.news.models.AskQuestionBindingModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@android.support.annotation.Nullable com.cytaza.android.daily.app.components.news.models.AskQuestionBindingModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields the switch has no cases, and every call returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is taken and cleared under the lock so that a setModel call during the pass
            // schedules another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cytaza.android.daily.app.components.news.models.AskQuestionBindingModel model = mModel;
        android.view.View.OnClickListener modelOnClickAndroidViewViewOnClickListener = null;
        java.lang.String modelGetTitle = null;
        java.lang.String modelGetText = null;
        // With a null model this stays 0, which is View.VISIBLE, while both texts are set to null.
        int modelTitleVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                if (model != null) {
                    // read (model::onClick)::model
                    modelOnClickAndroidViewViewOnClickListener = (((mModelOnClickAndroidViewViewOnClickListener == null) ? (mModelOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnClickAndroidViewViewOnClickListener).setValue(model));
                }
                // The title, text and visibility are read together, so they always come from the
                // same model snapshot.
                if (model != null) {
                    // read model.getTitle()
                    modelGetTitle = model.getTitle();
                    // read model.getText()
                    modelGetText = model.getText();
                    // read model.titleVisibility()
                    modelTitleVisibility = model.titleVisibility();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // When the model is null the listener is null, which removes the container's click
            // handler.
            this.mboundView0.setOnClickListener(modelOnClickAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelGetTitle);
            this.mboundView1.setVisibility(modelTitleVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelGetText);
        }
    }
    /**
     * Holds the current model and forwards each click to its onClick.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.cytaza.android.daily.app.components.news.models.AskQuestionBindingModel value;
        public OnClickListenerImpl setValue(com.cytaza.android.daily.app.components.news.models.AskQuestionBindingModel value) {
            this.value = value;
            // A null return for a null model keeps a handler that would dereference null from
            // being installed.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
}
