/*
 * Binds an ActivityAskQuestionBindingModel to the ask-question views through bits in mDirtyFlags.
 * The model's five observables own bits 0x1 (query hint), 0x2 (progress visibility), 0x4 (button
 * label), 0x8 (empty view visibility) and 0x10 (results visibility); a model change sets 0x20, and
 * invalidateAll sets 0x40. setModel and the onFieldChange handlers set bits and ask for a rebind.
 * executeBindings then takes and clears the flags in one step, reads only the dirty values and
 * writes them to the matching views. All flag access is synchronized on this binding, so a change
 * that arrives during a pass is not lost.
 */
package com.cytaza.android.daily.databinding;

import android.view.View;

import com.cytaza.android.daily.app.components.news.models.ActivityAskQuestionBindingModel;

public class ActivityAskQuestionBindingImpl extends ActivityAskQuestionBinding  {

    /**
     * Both are null, so mapBindings has no included layouts or extra id lookups to resolve.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView3;
    /**
     * The progress indicator, whose visibility follows progressVisibility.
     */
    private final android.widget.ProgressBar mboundView5;
    // listeners
    private OnClickListenerImpl mModelOnAskMyQuestionClickedAndroidViewViewOnClickListener;

    public ActivityAskQuestionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 6 is the number of bound views, at indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityAskQuestionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots, matching cases 0 to 4 in onFieldChange. The
        // view indices are 0 for the root, 1 for search, 2 for results, 3 for the empty layout, 4
        // for the button and 5 for progress.
        super(bindingComponent, root, 5
            , (android.support.v7.widget.SearchView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.Button) bindings[4]
            , (android.support.v7.widget.RecyclerView) bindings[2]
            );
        // The layout's binding tags are cleared once the views are mapped, so the tags do not stay
        // on the views.
        this.actionAskQuestionSearch.setTag(null);
        this.activityAskQuestion.setTag(null);
        this.askQuestionCreateNew.setTag(null);
        this.askQuestionSearchResults.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.ProgressBar) bindings[5];
        this.mboundView5.setTag(null);
        // Records this binding on the root view, so that it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough, because every mask tested in executeBindings
                // contains 0x40, so this one bit refreshes every view.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any change until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setModel(ActivityAskQuestionBindingModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number that executeBindings passed to updateRegistration, so
        // slot n maps to case n. Each handler returns true so that a rebind is requested; unknown
        // slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelAskQuestionQueryHint((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelProgressVisibility((android.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeModelAskQuestionButtonLabel((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeModelEmptyViewVisibility((android.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeModelRecyclerViewVisibility((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelAskQuestionQueryHint(android.databinding.ObservableField<java.lang.String> ModelAskQuestionQueryHint, int fieldId) {
        // fieldId 0 means the observable's own value changed; any other id is ignored and no bit
        // is set.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelProgressVisibility(android.databinding.ObservableInt ModelProgressVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelAskQuestionButtonLabel(android.databinding.ObservableField<java.lang.String> ModelAskQuestionButtonLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelEmptyViewVisibility(android.databinding.ObservableInt ModelEmptyViewVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelRecyclerViewVisibility(android.databinding.ObservableInt ModelRecyclerViewVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared together, so a change made while the views are being
        // updated sets fresh bits and leads to another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelAskQuestionQueryHint = null;
        android.databinding.ObservableField<java.lang.String> ModelAskQuestionQueryHint = null;
        int modelProgressVisibilityGet = 0;
        android.databinding.ObservableInt ModelProgressVisibility = null;
        java.lang.String modelAskQuestionButtonLabel = null;
        // The model is read once, so a concurrent setModel cannot mix two models within one pass.
        ActivityAskQuestionBindingModel model = mModel;
        android.view.View.OnClickListener modelOnAskMyQuestionClickedAndroidViewViewOnClickListener = null;
        android.databinding.ObservableField<java.lang.String> ModelAskQuestionButtonLabel = null;
        int modelEmptyViewVisibilityGet = 0;
        android.databinding.ObservableInt ModelEmptyViewVisibility = null;
        int modelRecyclerViewVisibilityGet = 0;
        android.databinding.ObservableInt ModelRecyclerViewVisibility = null;

        // 0x7f covers all seven bits; with none set, nothing is read and every view write below is
        // skipped.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is the hint bit plus the model and invalidate bits. For example, when only
            // progress changed, the flags are 0x2, so only the 0x62 block runs and the hint is not
            // read again.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (model != null) {
                        // read model.askQuestionQueryHint
                        ModelAskQuestionQueryHint = model.askQuestionQueryHint;
                    }
                    // Moves slot 0's listener onto the current observable, or drops it when that
                    // is null, so an old model's field stops reporting changes. It runs even when
                    // the model is null for that reason.
                    updateRegistration(0, ModelAskQuestionQueryHint);


                    if (ModelAskQuestionQueryHint != null) {
                        // read model.askQuestionQueryHint.get()
                        modelAskQuestionQueryHint = ModelAskQuestionQueryHint.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (model != null) {
                        // read model.progressVisibility
                        ModelProgressVisibility = model.progressVisibility;
                    }
                    updateRegistration(1, ModelProgressVisibility);


                    // Without a model or an observable the value stays 0, which is View.VISIBLE,
                    // so the view is shown.
                    if (ModelProgressVisibility != null) {
                        // read model.progressVisibility.get()
                        modelProgressVisibilityGet = ModelProgressVisibility.get();
                    }
            }
            // The click listener depends only on which model is bound, so it is refreshed on the
            // model and invalidate bits only.
            if ((dirtyFlags & 0x60L) != 0) {



                    // The cached listener is pointed at the current model and reused, rather than
                    // a new one being created on each pass.
                    if (model != null) {
                        // read model::onAskMyQuestionClicked
                        modelOnAskMyQuestionClickedAndroidViewViewOnClickListener = (((mModelOnAskMyQuestionClickedAndroidViewViewOnClickListener == null) ? (mModelOnAskMyQuestionClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnAskMyQuestionClickedAndroidViewViewOnClickListener).setValue(model));
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (model != null) {
                        // read model.askQuestionButtonLabel
                        ModelAskQuestionButtonLabel = model.askQuestionButtonLabel;
                    }
                    updateRegistration(2, ModelAskQuestionButtonLabel);


                    if (ModelAskQuestionButtonLabel != null) {
                        // read model.askQuestionButtonLabel.get()
                        modelAskQuestionButtonLabel = ModelAskQuestionButtonLabel.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (model != null) {
                        // read model.emptyViewVisibility
                        ModelEmptyViewVisibility = model.emptyViewVisibility;
                    }
                    updateRegistration(3, ModelEmptyViewVisibility);


                    if (ModelEmptyViewVisibility != null) {
                        // read model.emptyViewVisibility.get()
                        modelEmptyViewVisibilityGet = ModelEmptyViewVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (model != null) {
                        // read model.recyclerViewVisibility
                        ModelRecyclerViewVisibility = model.recyclerViewVisibility;
                    }
                    updateRegistration(4, ModelRecyclerViewVisibility);


                    if (ModelRecyclerViewVisibility != null) {
                        // read model.recyclerViewVisibility.get()
                        modelRecyclerViewVisibilityGet = ModelRecyclerViewVisibility.get();
                    }
            }
        }
        // Every view write uses the same mask as its read above, so views whose values are not
        // dirty keep their current state.
        if ((dirtyFlags & 0x61L) != 0) {

            this.actionAskQuestionSearch.setQueryHint(modelAskQuestionQueryHint);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            this.askQuestionCreateNew.setOnClickListener(modelOnAskMyQuestionClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.askQuestionCreateNew, modelAskQuestionButtonLabel);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // With no model, the default 0 makes the results list visible.
            this.askQuestionSearchResults.setVisibility(modelRecyclerViewVisibilityGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.mboundView3.setVisibility(modelEmptyViewVisibilityGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            this.mboundView5.setVisibility(modelProgressVisibilityGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model that receives clicks; setValue replaces it on each rebind.
         */
        private ActivityAskQuestionBindingModel value;
        public OnClickListenerImpl setValue(ActivityAskQuestionBindingModel value) {
            this.value = value;
            // Returning null for a null model leaves the button with no listener instead of one
            // that would dereference null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Hands the click view to the model's onAskMyQuestionClicked.
            this.value.onAskMyQuestionClicked(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.askQuestionQueryHint
        flag 1 (0x2L): model.progressVisibility
        flag 2 (0x4L): model.askQuestionButtonLabel
        flag 3 (0x8L): model.emptyViewVisibility
        flag 4 (0x10L): model.recyclerViewVisibility
        flag 5 (0x20L): model
        flag 6 (0x40L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 6, the model variable, is accepted; any other id is refused with false.
        if (6 == variableId) {
            setModel((ActivityAskQuestionBindingModel) variable);
            return true;
        }
        return false;
    }
}
