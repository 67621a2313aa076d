/*
 * Wires the terms-and-conditions screen's accept button and check box to the bound
 * TermsAndConditionsActivity. Both listeners are built once in the constructor with source ids 1
 * and 2, and they call back into this binding. The binding reads the current activity when the
 * event fires, so a later setView retargets them without a rebind. No observable fields are
 * watched, and executeBindings attaches the listeners only when the full-invalidate bit 0x2 is
 * set.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.InverseBindingListener;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.view.View;

public class ActivityTermsAndConditionsBindingImpl extends ActivityTermsAndConditionsBinding implements com.cytaza.android.daily.generated.callback.OnCheckedChangeListener.Listener, com.cytaza.android.daily.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The WebView has an id but no binding tag, so it is found through this id table and
        // placed at index 3 of the four mapped views.
        sViewsWithIds.put(com.cytaza.android.daily.R.id.webView, 3);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;

    public ActivityTermsAndConditionsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityTermsAndConditionsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because nothing observable is registered.
        super(bindingComponent, root, 0
            , (com.cytaza.android.common.material.RobotoButton) bindings[2]
            , (com.cytaza.android.common.material.RobotoCheckBox) bindings[1]
            , (android.webkit.WebView) bindings[3]
            );
        this.btnAcceptTermsConditions.setTag(null);
        this.cbAcceptTermsConditions.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.cytaza.android.daily.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.cytaza.android.daily.generated.callback.OnCheckedChangeListener(this, 1);
        // The rebind this schedules attaches mCallback1 and mCallback2, so they are assigned
        // first.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit executeBindings tests, so invalidation is what attaches the
                // listeners.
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

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is accepted; any other id returns false.
        if (2 == variableId) {
            setView((com.cytaza.android.daily.app.components.TermsAndConditionsActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setView(com.cytaza.android.daily.app.components.TermsAndConditionsActivity View) {
        this.mView = View;
        synchronized(this) {
            // Bit 0x1 is never tested in executeBindings. The callbacks read mView when events
            // fire, so no view update is needed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cytaza.android.daily.app.components.TermsAndConditionsActivity View = mView;

        if ((dirtyFlags & 0x2L) != 0) {

            this.btnAcceptTermsConditions.setOnClickListener(mCallback2);
            // The inverse listener is null, so checking the box updates no bound value; it only
            // fires mCallback1.
            CompoundButtonBindingAdapter.setListeners(this.cbAcceptTermsConditions, mCallback1, (InverseBindingListener) null);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // View
        com.cytaza.android.daily.app.components.TermsAndConditionsActivity View = mView;
        // View != null
        boolean ViewJavaLangObjectNull = false;



        ViewJavaLangObjectNull = (View) != (null);
        // With no activity bound, the check change is ignored. The sourceId and the checked state
        // are not passed on.
        if (ViewJavaLangObjectNull) {




            View.checkBoxChangeListener();
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // View != null
        boolean ViewJavaLangObjectNull = false;
        // View
        com.cytaza.android.daily.app.components.TermsAndConditionsActivity View = mView;



        ViewJavaLangObjectNull = (View) != (null);
        // A click before setView does nothing; otherwise the activity's acceptTermsAndConditions
        // runs.
        if (ViewJavaLangObjectNull) {




            View.acceptTermsAndConditions();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
