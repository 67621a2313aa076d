/*
 * Keeps one content-type card in sync with a CreateAppWidgetItemConfig. The icon, name text and
 * name color come from its resource ids, and the check box follows its checked observable in both
 * directions. setWidgetItemConfig, a change to checked and invalidateAll each set bits in
 * mDirtyFlags and request a rebind; executeBindings takes and clears those bits and redraws only
 * what they cover. The check box listener is installed on a full invalidate and writes user
 * toggles back into checked.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

public class CreateAppWidgetConfigureItemBindingImpl extends CreateAppWidgetConfigureItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view ids are mapped, so mapBindings finds all four views through their tags, which the
     * constructor then clears.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.support.v7.widget.CardView mboundView0;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener createAppWidgetSelectedandroidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        // Copies the check box's new state into widgetItemConfig.checked. When the config or its
        // checked field is null, the toggle changes only the view.
        @Override
        public void onChange() {
            // Inverse of widgetItemConfig.checked
            boolean callbackArg_0 = createAppWidgetSelected.isChecked();
            // localize variables for thread safety
            // widgetItemConfig
            com.cytaza.android.daily.app.components.widgets.CreateAppWidgetItemConfig widgetItemConfig = mWidgetItemConfig;
            // widgetItemConfig.checked != null
            boolean widgetItemConfigCheckedJavaLangObjectNull = false;
            // widgetItemConfig.checked
            android.databinding.ObservableBoolean widgetItemConfigChecked = null;
            // widgetItemConfig != null
            widgetItemConfigCheckedJavaLangObjectNull = (widgetItemConfig) != (null);
            if (widgetItemConfigCheckedJavaLangObjectNull) {
                // widgetItemConfig.checked != null
                widgetItemConfigCheckedJavaLangObjectNull = (widgetItemConfig.checked) != (null);

                if (widgetItemConfigCheckedJavaLangObjectNull) {
                    // widgetItemConfig.checked
                    widgetItemConfigChecked = widgetItemConfig.checked;

                    widgetItemConfigChecked.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * All bits are set at construction, so the binding counts as pending before the constructor's
     * invalidateAll replaces them with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CreateAppWidgetConfigureItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CreateAppWidgetConfigureItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: slot 0 watches the checked observable.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.CheckBox) bindings[3]
            );
        this.createAppWidgetIcon.setTag(null);
        this.createAppWidgetName.setTag(null);
        this.createAppWidgetSelected.setTag(null);
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside both the 0x6 and 0x7 masks, so a full invalidate redraws the
                // icon, name, color and checked state and installs the listener.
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

    public void setWidgetItemConfig(com.cytaza.android.daily.app.components.widgets.CreateAppWidgetItemConfig WidgetItemConfig) {
        this.mWidgetItemConfig = WidgetItemConfig;
        synchronized(this) {
            // Example: a new config sets 0x2. Since 0x2 & 0x6 and 0x2 & 0x7 are both nonzero, the
            // icon, name, color and checked state are redrawn; with 0x4 unset, the listener is not
            // reinstalled.
            mDirtyFlags |= 0x2L;
        }
        // Reports the change under the same variable id 8 that setVariable accepts.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeWidgetItemConfigChecked((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWidgetItemConfigChecked(android.databinding.ObservableBoolean WidgetItemConfigChecked, int fieldId) {
        // Only a whole-object notice (field id 0) marks flag 0x1; any other property id returns
        // false.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int widgetItemConfigIconId = 0;
        int widgetItemConfigColorId = 0;
        boolean widgetItemConfigCheckedGet = false;
        int widgetItemConfigNameId = 0;
        com.cytaza.android.daily.app.components.widgets.CreateAppWidgetItemConfig widgetItemConfig = mWidgetItemConfig;
        android.databinding.ObservableBoolean widgetItemConfigChecked = null;

        if ((dirtyFlags & 0x7L) != 0) {

            // Resource ids are reread only when the config changed or everything is invalid. A
            // checked change (0x1) alone skips them, and the card keeps its icon and text.
            if ((dirtyFlags & 0x6L) != 0) {

                if (widgetItemConfig != null) {
                    // read widgetItemConfig.iconId
                    widgetItemConfigIconId = widgetItemConfig.iconId;
                    // read widgetItemConfig.colorId
                    widgetItemConfigColorId = widgetItemConfig.colorId;
                    // read widgetItemConfig.nameId
                    widgetItemConfigNameId = widgetItemConfig.nameId;
                }
            }

                // Unlike the ids, checked is read and re-registered on any pass that has a dirty
                // bit, so the registration tracks the current config.
                if (widgetItemConfig != null) {
                    // read widgetItemConfig.checked
                    widgetItemConfigChecked = widgetItemConfig.checked;
                }
                // With a null config or a null checked field, registering null drops the watch on
                // any earlier observable.
                updateRegistration(0, widgetItemConfigChecked);


                if (widgetItemConfigChecked != null) {
                    // read widgetItemConfig.checked.get()
                    widgetItemConfigCheckedGet = widgetItemConfigChecked.get();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // With a null config, all three ids stay 0 and are passed on as 0.
            com.cytaza.android.daily.app.databinding.CustomAttributeBinding.bindImageResourceId(this.createAppWidgetIcon, widgetItemConfigIconId);
            this.createAppWidgetName.setText(widgetItemConfigNameId);
            com.cytaza.android.daily.app.databinding.CustomAttributeBinding.bindTextColorResourceId(this.createAppWidgetName, widgetItemConfigColorId);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.createAppWidgetSelected, widgetItemConfigCheckedGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only on a full invalidate (flag 0x4), attaching the inverse listener with no
            // plain checked-change listener.
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.createAppWidgetSelected, (android.widget.CompoundButton.OnCheckedChangeListener)null, createAppWidgetSelectedandroidCheckedAttrChanged);
        }
    }
    /* flag mapping
        flag 0 (0x1L): widgetItemConfig.checked
        flag 1 (0x2L): widgetItemConfig
        flag 2 (0x4L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 8 is the only variable accepted; any other id returns false.
        if (8 == variableId) {
            setWidgetItemConfig((com.cytaza.android.daily.app.components.widgets.CreateAppWidgetItemConfig) variable);
            return true;
        }
        return false;
    }
}
