/*
 * Binds a banner-tiles layout with several root views, so it is built from a View array and passes
 * the first root to the superclass. Two views are found by id and three by layout tag. The layout
 * declares no variables, so the dirty flag only drives a binding pass that writes nothing.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class RootGroupBannerTilesViewBindingImpl extends RootGroupBannerTilesViewBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // The ids map to slots 3 and 4. Slots 0 to 2 (root layout, linear container, empty-banner
    // text) come from tags, which is why only those three have their tags cleared in the
    // constructor.
    sViewsWithIds.put(com.cytaza.android.daily.R.id.bannersTitle, 3);
    sViewsWithIds.put(com.cytaza.android.daily.R.id.viewAllTxt, 4);
  }

  private final android.widget.LinearLayout rootLayout;
  // dirty flag
  private long mDirtyFlags = -1L;

  public RootGroupBannerTilesViewBindingImpl(DataBindingComponent bindingComponent,
      View[] roots) {
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5, sIncludes, sViewsWithIds));
  }

  private RootGroupBannerTilesViewBindingImpl(DataBindingComponent bindingComponent, View[] roots,
      Object[] bindings) {
    // The superclass takes the views in the order title (3), empty text (2), container (1),
    // view-all (4), not in slot order.
    super(bindingComponent, roots[0], 0, (com.cytaza.android.common.material.RobotoTextView) bindings[3], (com.cytaza.android.common.material.RobotoTextView) bindings[2], (android.widget.LinearLayout) bindings[1], (com.cytaza.android.common.material.RobotoTextView) bindings[4]);
    this.emptyBannerTextView.setTag(null);
    this.linearContainer.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Setting the single bit keeps hasPendingBindings true until executeBindings zeroes it.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // flag mapping
  // flag 0 (0x1L): null
  // flag mapping end

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // this layout declares no variables
        return false;
    }
}
