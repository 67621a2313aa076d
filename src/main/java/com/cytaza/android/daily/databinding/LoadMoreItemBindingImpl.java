/*
 * Binds a LoadMoreIndicatorModel to the load-more item. The model's textVisibility and
 * progressVisibility observables set the visibility of the label and the progress bar, and its
 * clickable observable decides whether the loadMore frame accepts clicks. setLoadMoreIndicator, or
 * setVariable with id 3, stores the model and sets one dirty bit. A change in one observable
 * reported through onFieldChange sets only that field's bit. executeBindings then takes the bits
 * under the lock, re-registers listeners on the current model's observables, and writes only the
 * views whose bits are set.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.cytaza.android.daily.app.components.news.models.LoadMoreIndicatorModel;

public class LoadMoreItemBindingImpl extends LoadMoreItemBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;
  private final android.widget.FrameLayout mboundView0;
  private final com.cytaza.android.common.material.RobotoTextView mboundView2;
  private final android.widget.ProgressBar mboundView3;

  public LoadMoreItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings returns four tagged slots: root frame 0, loadMore 1, label 2 and progress bar 3.
    // No id table is needed.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private LoadMoreItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 3 passed up is the number of observables this binding listens to. It matches
    // localFieldId 0 to 2 in onFieldChange.
    super(bindingComponent, root, 3
        , (android.widget.FrameLayout) bindings[1]
        );
    this.loadMore.setTag(null);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (com.cytaza.android.common.material.RobotoTextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.ProgressBar) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 is tied to no field, and every mask in executeBindings includes it. Setting this
        // one bit forces all three views to be rewritten.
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

  @Override
  public void setLoadMoreIndicator(LoadMoreIndicatorModel LoadMoreIndicator) {
    this.mLoadMoreIndicator = LoadMoreIndicator;
    synchronized(this) {
      // 0x8 is part of all three view masks. A new model, or null, therefore refreshes every view
      // and moves each listener onto the new model's observables.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration: 0 is text visibility, 1 is progress
    // visibility and 2 is clickable. Returning true makes the base class request a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeLoadMoreIndicatorTextVisibility((android.databinding.ObservableInt) object, fieldId);
      case 1 :
        return onChangeLoadMoreIndicatorProgressVisibility((android.databinding.ObservableInt) object, fieldId);
      case 2 :
        return onChangeLoadMoreIndicatorClickable((android.databinding.ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLoadMoreIndicatorTextVisibility(android.databinding.ObservableInt LoadMoreIndicatorTextVisibility, int fieldId) {
    // fieldId 0 is the id an observable uses when its whole value changes. Any other id leaves the
    // flags alone.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLoadMoreIndicatorProgressVisibility(android.databinding.ObservableInt LoadMoreIndicatorProgressVisibility, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLoadMoreIndicatorClickable(android.databinding.ObservableBoolean LoadMoreIndicatorClickable, int fieldId) {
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
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // The model is read once into a local, so every lookup below sees the same object.
    LoadMoreIndicatorModel loadMoreIndicator = mLoadMoreIndicator;
    // 0 is View.VISIBLE. With a null model, both views are therefore shown and the frame is not
    // clickable.
    int loadMoreIndicatorTextVisibilityGet = 0;
    int localFieldLoadMoreIndicatormProgressVisibilityGet = 0;
    boolean localFieldLoadMoreIndicatormClickableGet = false;
    // 0x1f is the union of all five bits, so this test skips every lookup when nothing is dirty.
    if ((dirtyFlags & 0x1fL) != 0) {

        // 0x19 combines text bit 0x1, model bit 0x8 and refresh bit 0x10. For example, a
        // textVisibility change alone (0x1) runs only this block.
        if ((dirtyFlags & 0x19L) != 0) {
            ObservableInt loadMoreIndicatorTextVisibility = null;
            if (loadMoreIndicator != null) {
                loadMoreIndicatorTextVisibility = loadMoreIndicator.textVisibility;
            }
            // This call moves the slot-0 listener onto the current observable and drops the
            // listener on the previous one. A null observable just unregisters.
            updateRegistration(0, loadMoreIndicatorTextVisibility);
            if (loadMoreIndicatorTextVisibility != null) {
                loadMoreIndicatorTextVisibilityGet = loadMoreIndicatorTextVisibility.get();
            }
        }
        // 0x1a combines progress bit 0x2 with 0x8 and 0x10.
        if ((dirtyFlags & 0x1aL) != 0) {
            ObservableInt loadMoreIndicatorProgressVisibility = null;
            if (loadMoreIndicator != null) {
                loadMoreIndicatorProgressVisibility = loadMoreIndicator.progressVisibility;
            }
            updateRegistration(1, loadMoreIndicatorProgressVisibility);
            if (loadMoreIndicatorProgressVisibility != null) {
                localFieldLoadMoreIndicatormProgressVisibilityGet = loadMoreIndicatorProgressVisibility.get();
            }
        }
        // 0x1c combines clickable bit 0x4 with 0x8 and 0x10.
        if ((dirtyFlags & 0x1cL) != 0) {
            ObservableBoolean loadMoreIndicatorClickable = null;
            if (loadMoreIndicator != null) {
                loadMoreIndicatorClickable = loadMoreIndicator.clickable;
            }
            updateRegistration(2, loadMoreIndicatorClickable);
            if (loadMoreIndicatorClickable != null) {
                localFieldLoadMoreIndicatormClickableGet = loadMoreIndicatorClickable.get();
            }
        }
    }
    // The view writes reuse the same masks, so a view is touched only when its value was
    // recomputed above.
    if ((dirtyFlags & 0x1aL) != 0) {

        this.mboundView3.setVisibility(localFieldLoadMoreIndicatormProgressVisibilityGet);
    }
    if ((dirtyFlags & 0x19L) != 0) {

        this.mboundView2.setVisibility(loadMoreIndicatorTextVisibilityGet);
    }
    if ((dirtyFlags & 0x1cL) != 0) {

        this.loadMore.setClickable(localFieldLoadMoreIndicatormClickableGet);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): loadMoreIndicator.textVisibility
      flag 1 (0x2L): loadMoreIndicator.progressVisibility
      flag 2 (0x4L): loadMoreIndicator.clickable
      flag 3 (0x8L): loadMoreIndicator
      flag 4 (0x10L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 3 is the only variable id handled here. Any other id returns false, telling the caller
        // the value was not taken.
        if (3 == variableId) {
            setLoadMoreIndicator((LoadMoreIndicatorModel) variable);
            return true;
        }
        return false;
    }
}
