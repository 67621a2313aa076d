/*
 * Keeps the select-all check box in two-way sync with a CreateAppWidgetConfig: its checked state
 * follows config.allSelected and its text follows config.selectedTitle. setWidgetConfig, a change
 * to either observable (reported through onFieldChange) and invalidateAll each set a bit in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears the bits under the lock
 * and refreshes only what they cover. The check box listener writes user toggles back into
 * allSelected; while that observable is registered, this marks flag 0x2 and triggers a rebind.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.cytaza.android.daily.R;

public class CreateAppWidgetConfigureBindingImpl extends CreateAppWidgetConfigureBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only three views get ids here. The check box at slot 1 is found by its tag instead, and
        // the constructor clears that tag after lookup.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.create_app_widget_done, 3);
        sViewsWithIds.put(R.id.widget_content_types, 4);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener createAppWidgetSelectAllandroidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        // Copies the check box's new state into widgetConfig.allSelected. If the config or its
        // allSelected field is null, the change is dropped and the model keeps its value.
        @Override
        public void onChange() {
            // Inverse of widgetConfig.allSelected
            boolean callbackArg_0 = createAppWidgetSelectAll.isChecked();
            // localize variables for thread safety
            // widgetConfig
            com.cytaza.android.daily.app.components.widgets.CreateAppWidgetConfig widgetConfig = mWidgetConfig;
            // widgetConfig.allSelected != null
            boolean widgetConfigAllSelectedJavaLangObjectNull = false;
            // widgetConfig.allSelected
            android.databinding.ObservableBoolean widgetConfigAllSelected = null;
            // widgetConfig != null
            widgetConfigAllSelectedJavaLangObjectNull = (widgetConfig) != (null);
            // The flag first holds config != null and is then reused for allSelected != null, so
            // both checks must pass before set is called.
            if (widgetConfigAllSelectedJavaLangObjectNull) {
                // widgetConfig.allSelected != null
                widgetConfigAllSelectedJavaLangObjectNull = (widgetConfig.allSelected) != (null);

                if (widgetConfigAllSelectedJavaLangObjectNull) {
                    // widgetConfig.allSelected
                    widgetConfigAllSelected = widgetConfig.allSelected;

                    widgetConfigAllSelected.set(callbackArg_0);
                }
            }
        }
    };

    public CreateAppWidgetConfigureBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CreateAppWidgetConfigureBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2: slot 0 watches selectedTitle and slot 1 watches allSelected,
        // matching the ids in onFieldChange and updateRegistration.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[3]
            , (android.widget.CheckBox) bindings[1]
            , (android.support.v7.widget.Toolbar) bindings[2]
            , (android.support.v7.widget.RecyclerView) bindings[4]
            );
        this.createAppWidgetSelectAll.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x8 is enough, because both masks 0xd and 0xe in executeBindings
                // contain 0x8. A full invalidate therefore refreshes the title and the checked
                // state and installs the listener.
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

    public void setWidgetConfig(com.cytaza.android.daily.app.components.widgets.CreateAppWidgetConfig WidgetConfig) {
        this.mWidgetConfig = WidgetConfig;
        synchronized(this) {
            // 0x4 falls inside both 0xd and 0xe, so a new config refreshes the text and the
            // checked state. Lacking 0x8, it does not reinstall the listener.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeWidgetConfigSelectedTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeWidgetConfigAllSelected((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWidgetConfigSelectedTitle(android.databinding.ObservableField<java.lang.String> WidgetConfigSelectedTitle, int fieldId) {
        // Only a whole-object notice (field id 0) marks flag 0x1; any other property id is ignored
        // and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWidgetConfigAllSelected(android.databinding.ObservableBoolean WidgetConfigAllSelected, int fieldId) {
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
        synchronized(this) {
            // Reading and clearing the flags together under the lock means a change that arrives
            // mid-update sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean widgetConfigAllSelectedGet = false;
        java.lang.String widgetConfigSelectedTitleGet = null;
        com.cytaza.android.daily.app.components.widgets.CreateAppWidgetConfig widgetConfig = mWidgetConfig;
        android.databinding.ObservableField<java.lang.String> widgetConfigSelectedTitle = null;
        android.databinding.ObservableBoolean widgetConfigAllSelected = null;

        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {

                if (widgetConfig != null) {
                    // read widgetConfig.selectedTitle
                    widgetConfigSelectedTitle = widgetConfig.selectedTitle;
                }
                // Re-registers slot 0 on the current selectedTitle, so a replaced config stops
                // reporting changes from its old observable. Passing null just drops the
                // registration.
                updateRegistration(0, widgetConfigSelectedTitle);


                if (widgetConfigSelectedTitle != null) {
                    // read widgetConfig.selectedTitle.get()
                    widgetConfigSelectedTitleGet = widgetConfigSelectedTitle.get();
                }
            }
            // Example: after allSelected flips, dirtyFlags is 0x2. Since 0x2 & 0xd is 0 and 0x2 &
            // 0xe is 0x2, only this branch runs and only setChecked is called below.
            if ((dirtyFlags & 0xeL) != 0) {

                if (widgetConfig != null) {
                    // read widgetConfig.allSelected
                    widgetConfigAllSelected = widgetConfig.allSelected;
                }
                updateRegistration(1, widgetConfigAllSelected);


                if (widgetConfigAllSelected != null) {
                    // read widgetConfig.allSelected.get()
                    widgetConfigAllSelectedGet = widgetConfigAllSelected.get();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.createAppWidgetSelectAll, widgetConfigAllSelectedGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The title becomes the check box's own text; with no config or no title, the value
            // passed is null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.createAppWidgetSelectAll, widgetConfigSelectedTitleGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Runs only on a full invalidate (flag 0x8), attaching the inverse listener with no
            // plain checked-change listener.
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.createAppWidgetSelectAll, (android.widget.CompoundButton.OnCheckedChangeListener)null, createAppWidgetSelectAllandroidCheckedAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): widgetConfig.selectedTitle
        flag 1 (0x2L): widgetConfig.allSelected
        flag 2 (0x4L): widgetConfig
        flag 3 (0x8L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 10 is the only variable this layout accepts; any other id returns false, so the
        // caller knows nothing was set.
        if (10 == variableId) {
            setWidgetConfig((com.cytaza.android.daily.app.components.widgets.CreateAppWidgetConfig) variable);
            return true;
        }
        return false;
    }
}
