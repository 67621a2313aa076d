/*
 * Binds a TrendingPeopleBindingModel to a LinearLayout that holds a title text, the people
 * RecyclerView and an empty-state text. Three observer slots watch model.title,
 * emptyViewVisibility and peopleListVisibility; a change sets one dirty bit and requests a rebind.
 * executeBindings then re-reads only the properties whose bits are set. Setting the model (bit
 * 0x8) or calling invalidateAll (bit 0x10) selects every branch.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.cytaza.android.daily.app.components.news.models.TrendingPeopleBindingModel;

public class TrendingPeopleViewBindingImpl extends TrendingPeopleViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no includes and no id-only views, mapBindings fills all four slots from the
        // layout's bound views: 0 the root, 1 the title text, 2 the list and 3 the empty text.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.cytaza.android.common.material.RobotoTextView mboundView1;
    @NonNull
    private final com.cytaza.android.common.material.RobotoTextView mboundView3;

    public TrendingPeopleViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TrendingPeopleViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observer slots, matching cases 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3
            , (android.support.v7.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.cytaza.android.common.material.RobotoTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (com.cytaza.android.common.material.RobotoTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.trendingPeopleList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of all three property masks, so the next pass re-reads the title
                // and both visibilities.
                mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 6 is the model; any other id returns false, and a non-null value of another
        // type throws ClassCastException.
        if (6 == variableId) {
            setModel((TrendingPeopleBindingModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable TrendingPeopleBindingModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x8 sits in masks 0x19, 0x1a and 0x1c, so a new model is read in full and all
            // three observer slots move onto its fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateRegistration calls in executeBindings; an unknown slot
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelTitle((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeModelEmptyViewVisibility((ObservableInt) object, fieldId);
            case 2 :
                return onChangeModelPeopleListVisibility((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelTitle(ObservableField<String> ModelTitle, int fieldId) {
        // Only field id 0, the whole-observable change that ObservableField.set reports, marks bit
        // 0x1; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelEmptyViewVisibility(ObservableInt ModelEmptyViewVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPeopleListVisibility(ObservableInt ModelPeopleListVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps any change that arrives during the pass for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TrendingPeopleBindingModel model = mModel;
        // Defaults when the model or a field is null: visibility 0 is View.VISIBLE and the title
        // is null.
        int modelEmptyViewVisibilityGet = 0;
        ObservableField<String> model1Title = null;
        ObservableInt modelEmptyViewVisibility = null;
        java.lang.String modelTitleGet = null;
        int modelPeopleListVisibilityGet = 0;
        ObservableInt modelPeopleListVisibility = null;

        // 0x1f is the union of the three masks below and covers every bit this class sets.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: a title change sets 0x1; 0x1 & 0x19 is nonzero while 0x1 & 0x1a and 0x1 &
            // 0x1c are zero, so only the title is read and only mboundView1's text is written.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (model != null) {
                        // read model.title
                        model1Title = model.title;
                    }
                    // Re-points observer slot 0 at the current title field, or passes null when
                    // the model is null so nothing is observed.
                    updateRegistration(0, model1Title);


                    if (model1Title != null) {
                        // read model.title.get()
                        modelTitleGet = model1Title.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (model != null) {
                        // read model.emptyViewVisibility
                        modelEmptyViewVisibility = model.emptyViewVisibility;
                    }
                    updateRegistration(1, modelEmptyViewVisibility);


                    if (modelEmptyViewVisibility != null) {
                        // read model.emptyViewVisibility.get()
                        modelEmptyViewVisibilityGet = modelEmptyViewVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (model != null) {
                        // read model.peopleListVisibility
                        modelPeopleListVisibility = model.peopleListVisibility;
                    }
                    updateRegistration(2, modelPeopleListVisibility);


                    if (modelPeopleListVisibility != null) {
                        // read model.peopleListVisibility.get()
                        modelPeopleListVisibilityGet = modelPeopleListVisibility.get();
                    }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // modelTitleGet is still null here when the model or its title is null, and that null
            // is passed on.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelTitleGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.mboundView3.setVisibility(modelEmptyViewVisibilityGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The list and the empty text read separate visibility fields, so nothing in this
            // class keeps the two exclusive.
            this.trendingPeopleList.setVisibility(modelPeopleListVisibilityGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.title
        flag 1 (0x2L): model.emptyViewVisibility
        flag 2 (0x4L): model.peopleListVisibility
        flag 3 (0x8L): model
        flag 4 (0x10L): null
    flag mapping end*/
}
