/*
 * Concrete binding for the floating indicator layout, which declares no variables. The constructor
 * finds both text views, and the bookkeeping methods track a single dirty bit. Because
 * executeBindings only clears that bit, a rebind writes nothing to the views. hasPendingBindings
 * turns false once a rebind has run.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class FloatingIndicatorViewBindingImpl extends FloatingIndicatorViewBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  public FloatingIndicatorViewBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
    // mapBindings walks the roots and fills a two-slot array by binding tag. Slot 1 becomes
    // actionTextView and slot 0 becomes titleTextView, following the argument order of the parent
    // constructor.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
  }
  private FloatingIndicatorViewBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0
        , (com.cytaza.android.common.material.RobotoTextView) bindings[1]
        , (com.cytaza.android.common.material.RobotoTextView) bindings[0]
        );
    // The binding tags are needed only while mapBindings locates views, so they are cleared once
    // both views are captured.
    this.actionTextView.setTag(null);
    this.titleTextView.setTag(null);
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag this layout uses. Any nonzero value makes hasPendingBindings report
        // true.
        mDirtyFlags = 0x1L;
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

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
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
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // this layout declares no variables
        return false;
    }
}
