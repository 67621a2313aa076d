/*
 * Keeps one button's label and click handler in step with an ActivityAskQuestionBindingModel.
 * Setting the model, or a change in its observed label field, sets bits in a shared dirty mask and
 * requests a rebind. executeBindings later takes and clears that mask under the object's lock,
 * re-reads only the values whose bits are set, and pushes them onto the button. Bit 0x1 tracks the
 * label field, 0x2 the model reference and 0x4 a full invalidation.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.Button;

public class ActivityAskQuestionCreateNewBindingImpl extends ActivityAskQuestionCreateNewBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    // variables
    private OnClickListenerImpl mModelOnAskMyQuestionClickedAndroidViewViewOnClickListener;

    public ActivityAskQuestionCreateNewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Maps two views from the root, index 0 the LinearLayout and index 1 the button, with no
        // included layouts and no id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityAskQuestionCreateNewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (Button) bindings[1]
            );
        this.askQuestionCreateNew.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the full-invalidate bit, so the first rebind runs every branch of executeBindings,
        // because the masks 0x7 and 0x6 both contain 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 already falls inside every mask that
                // executeBindings tests.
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
            // Bit 0x2 reaches both the label test (0x7) and the listener test (0x6), because a new
            // model changes both the label source and the click target.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelAskQuestionButtonLabel((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelAskQuestionButtonLabel(android.databinding.ObservableField<java.lang.String> ModelAskQuestionButtonLabel, int fieldId) {
        // Only field id 0 marks the label dirty; any other id returns false and sets no bit.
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
        // Copies and clears the mask under the lock, so changes that arrive during the rebind set
        // fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ModelAskQuestionButtonLabelGet = null;
        com.cytaza.android.daily.app.components.news.models.ActivityAskQuestionBindingModel Model = mModel;
        android.databinding.ObservableField<java.lang.String> ModelAskQuestionButtonLabel = null;
        com.cytaza.android.daily.databinding.ActivityAskQuestionCreateNewBindingImpl.OnClickListenerImpl modelOnAskMyQuestionClickedAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (Model != null) {
                    // read Model.askQuestionButtonLabel
                    ModelAskQuestionButtonLabel = Model.askQuestionButtonLabel;
                }
                // Registers even a null field, which moves observation to the current model's
                // label and drops any observation of an earlier model's label.
                updateRegistration(0, ModelAskQuestionButtonLabel);


                if (ModelAskQuestionButtonLabel != null) {
                    // read Model.askQuestionButtonLabel.get()
                    ModelAskQuestionButtonLabelGet = ModelAskQuestionButtonLabel.get();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // The listener object is created once and reused. With a null model the local
                // stays null, and the button's click listener is cleared.
                if (Model != null) {
                    // read (Model::onAskMyQuestionClicked)
                    modelOnAskMyQuestionClickedAndroidViewViewOnClickListener = (((mModelOnAskMyQuestionClickedAndroidViewViewOnClickListener == null) ? (mModelOnAskMyQuestionClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnAskMyQuestionClickedAndroidViewViewOnClickListener).setValue(Model));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.askQuestionCreateNew.setOnClickListener(modelOnAskMyQuestionClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null model or a null label field gives null text. For example, mask 0x1 alone runs
            // only this block and the label read; the listener blocks are skipped.
            TextViewBindingAdapter.setText(this.askQuestionCreateNew, ModelAskQuestionButtonLabelGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.cytaza.android.daily.app.components.news.models.ActivityAskQuestionBindingModel value;
        public OnClickListenerImpl setValue(com.cytaza.android.daily.app.components.news.models.ActivityAskQuestionBindingModel value) {
            this.value = value;
            // Returns null for a null model, so no listener is set that would dereference null in
            // onClick.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAskMyQuestionClicked(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
