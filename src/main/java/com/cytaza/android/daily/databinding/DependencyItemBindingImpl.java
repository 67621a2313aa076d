/*
 * Turns one licenses-list entry and its click handler into the row's texts, description
 * visibility, licence links and click listener. Each setter stores its value, sets a dirty bit and
 * asks for a rebind. executeBindings later takes and clears the bits under the lock, reads the
 * dependency's fields once and touches only the views whose mask was hit. The handler is wrapped
 * in one reused OnClickListenerImpl that forwards row clicks to it.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Binds one Dependency to a licenses row: slot 0 is the clickable LinearLayout root, slot 1 the
 * name-and-version text, slot 2 the description (hidden when empty) and slot 3 the licence links.
 * All four are found by their layout tags. Dirty bits: 0x1 the dependency changed, 0x2 the event
 * handler changed, 0x4 a full invalidate.
 */
public class DependencyItemBindingImpl extends DependencyItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    // listeners
    private OnClickListenerImpl mEventHandlerOnClickAndroidViewViewOnClickListener;

    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows the flags to 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DependencyItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root and returns a four-slot array, which the private constructor
        // casts slot by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DependencyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields: the dependency's values are plain fields read on each rebind.
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Once a view is captured its layout tag is no longer needed, so it is cleared.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Ties the root view to this binding object, so the binding can be looked up from the root
        // later.
        setRootTag(root);
        // Schedules a first full bind, so the row is filled even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing: 0x4 lies in both the 0x5 and 0x6 masks, so every view
                // is rebound and earlier bits add nothing.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 4 is the dependency variable id and 11 the event handler's, as BR numbers them.
        if (4 == variableId) {
            setDependency((com.cytaza.android.daily.app.components.main.licenses.Dependency) variable);
        }
        else if (11 == variableId) {
            setEventHandler((com.cytaza.android.daily.app.components.main.licenses.DependencyEventHandler) variable);
        }
        else {
            // An unknown id returns false, telling the caller this layout has no such variable.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDependency(com.cytaza.android.daily.app.components.main.licenses.Dependency Dependency) {
        // The field is written before the dirty bit, so the rebind that follows reads the new
        // dependency.
        this.mDependency = Dependency;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setEventHandler(com.cytaza.android.daily.app.components.main.licenses.DependencyEventHandler EventHandler) {
        this.mEventHandler = EventHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No case is listed because no observed field was registered (the count passed to super is
        // 0), so field changes never mark this binding dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs while binding sets fresh
        // bits and triggers another pass, instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals freeze the current objects, so a setter running mid-pass cannot mix old and new
        // values in one bind.
        com.cytaza.android.daily.app.components.main.licenses.Dependency dependency = mDependency;
        com.cytaza.android.daily.app.components.main.licenses.DependencyEventHandler eventHandler = mEventHandler;
        java.lang.String dependencyName = null;
        java.lang.String dependencyFriendlyName = null;
        java.lang.String dependencyVersion = null;
        java.lang.String dependencyDescription = null;
        int dependencyDescriptionVisibility = 0;
        java.util.List<com.cytaza.android.daily.app.components.main.licenses.License> dependencyLicenses = null;
        android.view.View.OnClickListener eventHandlerOnClickAndroidViewViewOnClickListener = null;

        // 0x5 is dependency changed or full invalidate. Example: after only setEventHandler the
        // flags are 0x2, and 0x2 & 0x5 is 0, so the texts are not reread.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null dependency the locals stay null and 0, so the texts are cleared and
                // the description gets visibility 0, which is View.VISIBLE.
                if (dependency != null) {
                    // read dependency.name, friendlyName, version, description, licenses
                    dependencyName = dependency.name;
                    dependencyFriendlyName = dependency.friendlyName;
                    dependencyVersion = dependency.version;
                    dependencyDescription = dependency.description;
                    // read dependency.getDescriptionVisibility()
                    dependencyDescriptionVisibility = dependency.getDescriptionVisibility();
                    dependencyLicenses = dependency.licenses;
                }
        }
        // 0x6 is handler changed or full invalidate. A dependency-only change, 0x1, leaves the
        // listener alone.
        if ((dirtyFlags & 0x6L) != 0) {

                // A null handler leaves the local null, so the row's click listener is cleared.
                if (eventHandler != null) {
                    // read eventHandler::onClick
                    eventHandlerOnClickAndroidViewViewOnClickListener = (((mEventHandlerOnClickAndroidViewViewOnClickListener == null) ? (mEventHandlerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mEventHandlerOnClickAndroidViewViewOnClickListener).setValue(eventHandler));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView0.setOnClickListener(eventHandlerOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The friendly name, name and version go to one static adapter on Dependency, which
            // builds the single line shown.
            com.cytaza.android.daily.app.components.main.licenses.Dependency.bindDependencyNameAndVersion(this.mboundView1, dependencyFriendlyName, dependencyName, dependencyVersion);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dependencyDescription);
            // The visibility comes from the dependency, so an empty description is hidden by the
            // model, not by this binding.
            this.mboundView2.setVisibility(dependencyDescriptionVisibility);
            // The licence list is handed whole to a static adapter that fills the third text view.
            com.cytaza.android.daily.app.components.main.licenses.Dependency.bindDependencyLicenses(this.mboundView3, dependencyLicenses);
        }
    }
    /* flag mapping
        flag 0 (0x1L): dependency
        flag 1 (0x2L): eventHandler
        flag 2 (0x4L): null
    flag mapping end*/

    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.cytaza.android.daily.app.components.main.licenses.DependencyEventHandler value;
        /**
         * One instance is kept and re-pointed at each new handler, so rebinding creates no new
         * listener.
         */
        public OnClickListenerImpl setValue(com.cytaza.android.daily.app.components.main.licenses.DependencyEventHandler value) {
            this.value = value;
            // Returns null for a null handler, so the caller installs null and the row stops
            // reacting to clicks.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The listener is installed only when setValue returned it, which requires a non-null
            // handler.
            this.value.onClick(arg0);
        }
    }
}
