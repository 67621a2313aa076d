/*
 * Keeps the see-all button's label and click handler in step with an
 * ActivityAskQuestionBindingModel. It uses the model's seeAllButtonLabel field and its
 * onViewAllResultsClicked handler. Dirty bit 0x1 marks the observed label, 0x2 a new model and 0x4
 * a full invalidation. Setters and field callbacks only set bits and request a rebind.
 * executeBindings consumes the mask, updating the text for mask 0x7 and the listener for mask 0x6.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

public class ActivityAskQuestionSeeAllBindingImpl extends ActivityAskQuestionSeeAllBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // variables
    private OnClickListenerImpl mModelOnViewAllResultsClickedAndroidViewViewOnClickListener;

    public ActivityAskQuestionSeeAllBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Maps one view only: the root itself is the button at index 0, so no container field is
        // kept.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ActivityAskQuestionSeeAllBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[0]
            );
        this.askQuestionSeeAll.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both tested masks, so this rebinds both the text and the
                // listener.
                mDirtyFlags = 0x4L;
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
            setModel((com.cytaza.android.daily.app.components.news.models.ActivityAskQuestionBindingModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(com.cytaza.android.daily.app.components.news.models.ActivityAskQuestionBindingModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x2 is in both masks, because a new model changes both the label source and the
            // click target.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelSeeAllButtonLabel((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelSeeAllButtonLabel(android.databinding.ObservableField<java.lang.String> ModelSeeAllButtonLabel, int fieldId) {
        // Only field id 0 marks the label dirty; any other id returns false.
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
        // Copies and clears the mask under the lock, so bits set during the rebind are kept for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ModelSeeAllButtonLabelGet = null;
        com.cytaza.android.daily.app.components.news.models.ActivityAskQuestionBindingModel Model = mModel;
        android.databinding.ObservableField<java.lang.String> ModelSeeAllButtonLabel = null;
        com.cytaza.android.daily.databinding.ActivityAskQuestionSeeAllBindingImpl.OnClickListenerImpl modelOnViewAllResultsClickedAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (Model != null) {
                    // read Model.seeAllButtonLabel
                    ModelSeeAllButtonLabel = Model.seeAllButtonLabel;
                }
                // Registers even a null field, which drops observation of an earlier model's
                // label.
                updateRegistration(0, ModelSeeAllButtonLabel);


                if (ModelSeeAllButtonLabel != null) {
                    // read Model.seeAllButtonLabel.get()
                    ModelSeeAllButtonLabelGet = ModelSeeAllButtonLabel.get();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // Reuses one listener object and retargets it. A null model leaves the local null,
                // so the click listener is cleared.
                if (Model != null) {
                    // read (Model::onViewAllResultsClicked)
                    modelOnViewAllResultsClickedAndroidViewViewOnClickListener = (((mModelOnViewAllResultsClickedAndroidViewViewOnClickListener == null) ? (mModelOnViewAllResultsClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnViewAllResultsClickedAndroidViewViewOnClickListener).setValue(Model));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.askQuestionSeeAll.setOnClickListener(modelOnViewAllResultsClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // For example, a label change alone gives mask 0x1, so only the text is reset and the
            // listener is left as it is.
            TextViewBindingAdapter.setText(this.askQuestionSeeAll, ModelSeeAllButtonLabelGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.cytaza.android.daily.app.components.news.models.ActivityAskQuestionBindingModel value;
        public OnClickListenerImpl setValue(com.cytaza.android.daily.app.components.news.models.ActivityAskQuestionBindingModel value) {
            this.value = value;
            // Returns null for a null model, so onClick never runs with a null target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click and the tapped view to the model bound at the last setValue.
            this.value.onViewAllResultsClicked(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
