/*
 * Concrete binding for the licenses screen. The constructor maps the root LinearLayout and the
 * dependencies list out of one root view. The remaining methods keep a single dirty bit for a
 * layout that binds no variables, so a rebind changes no view.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.cytaza.android.daily.R;

public class LicensesActivityBindingImpl extends LicensesActivityBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The dependencies view has an id but no binding tag, so this table tells mapBindings to store
   * it in slot 1. The tagged root takes slot 0.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.dependencies, 1);
  }
  private final android.widget.LinearLayout mboundView0;

  public LicensesActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The array has two slots: the root LinearLayout at 0 and the RecyclerView at 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private LicensesActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.support.v7.widget.RecyclerView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Only the root was found by its binding tag, so its tag is the only one cleared.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // Swapping the flags to zero under the lock is the whole pass. This is what makes
    // hasPendingBindings report false afterwards.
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
