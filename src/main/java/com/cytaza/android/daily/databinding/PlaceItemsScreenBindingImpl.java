/*
 * Binds the place-items screen to a PlaceItemsScreenModel whose observable fields drive the
 * visibility of five containers and the swipe-refresh spinner. mDirtyFlags gives one bit to each
 * watched observable (bits 0 to 7), one to a new model (0x100) and one to a full invalidation
 * (0x200). The setter and onFieldChange set bits and request a rebind. executeBindings takes the
 * bits under the lock, re-registers listeners for the fields it reads and writes only the views
 * whose masks match. Three included loading-state bindings are invalidated, polled and executed
 * alongside this one.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.cytaza.android.common.databinding.ContentLoadableEmptyBinding;
import com.cytaza.android.common.databinding.ContentLoadableErrorBinding;
import com.cytaza.android.common.databinding.ContentLoadableErrorEmptyBinding;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.activity.PlaceItemsScreenModel;
import com.cytaza.android.daily.app.databinding.CustomAttributeBinding;

public class PlaceItemsScreenBindingImpl extends PlaceItemsScreenBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // The ten slots are: 0 root frame, 1 swipe refresh, 2 recycler, 3 to 6 the empty,
    // full-progress, empty-error and error frames, and 7 to 9 the included bindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    // Each entry ties a parent slot to the layout it includes and to the slot its binding gets.
    // For example, the frame in slot 3 receives content_loadable_empty, which is bound into slot
    // 7.
    sIncludes.setIncludes(3, new String[]{"content_loadable_empty"}, new int[]{7}, new int[]{R.layout.content_loadable_empty});
    sIncludes.setIncludes(5, new String[]{"content_loadable_error_empty"}, new int[]{8}, new int[]{R.layout.content_loadable_error_empty});
    sIncludes.setIncludes(6, new String[]{"content_loadable_error"}, new int[]{9}, new int[]{R.layout.content_loadable_error});
    // With no id map, only views tagged in the layout end up in the bindings array.
    sViewsWithIds = null;
  }

  private final FrameLayout emptyContainer;

  private final FrameLayout fullProgressContainer;

  private final FrameLayout emptyErrorContainer;

  private final FrameLayout errorContainer;

  private final ContentLoadableEmptyBinding contentLoadableEmpty;
  // dirty flag
  private long mDirtyFlags = -1L;

  public PlaceItemsScreenBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private PlaceItemsScreenBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The local field count 8 matches the listener ids 0 to 7 handled by onFieldChange.
    super(bindingComponent, root, 8, (android.widget.FrameLayout) bindings[0], (com.cytaza.android.common.databinding.ContentLoadableErrorBinding) bindings[9], (com.cytaza.android.common.databinding.ContentLoadableErrorEmptyBinding) bindings[8], (android.support.v7.widget.RecyclerView) bindings[2], (android.support.v4.widget.SwipeRefreshLayout) bindings[1]);
    // Clearing each tag drops the marker used to locate that view once the reference is stored.
    this.containerStreamPosts.setTag(null);
    this.emptyContainer = (android.widget.FrameLayout) bindings[3];
    this.emptyContainer.setTag(null);
    this.contentLoadableEmpty = (com.cytaza.android.common.databinding.ContentLoadableEmptyBinding) bindings[7];
    setContainedBinding(this.contentLoadableEmpty);
    this.fullProgressContainer = (android.widget.FrameLayout) bindings[4];
    this.fullProgressContainer.setTag(null);
    this.emptyErrorContainer = (android.widget.FrameLayout) bindings[5];
    this.emptyErrorContainer.setTag(null);
    this.errorContainer = (android.widget.FrameLayout) bindings[6];
    this.errorContainer.setTag(null);
    this.streamPostsRecycler.setTag(null);
    this.streamPostsSwipeRefresh.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces all bits with 0x200, which lies in every mask of executeBindings, so the next
      // pass rereads each model field and rewrites every view.
      mDirtyFlags = 0x200L;
    }
    // Included bindings keep their own dirty state, so each is invalidated separately before this
    // rebind is requested.
    contentLoadableEmpty.invalidateAll();
    contentLoadableErrorEmpty.invalidateAll();
    contentLoadableError.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reports true if this binding or any of the three includes still has bits waiting, checking
    // this binding's flags first.
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (contentLoadableEmpty.hasPendingBindings()) {
      return true;
    }
    if (contentLoadableErrorEmpty.hasPendingBindings()) {
      return true;
    }
    if (contentLoadableError.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setPlaceItemsScreenModel(PlaceItemsScreenModel PlaceItemsScreenModel) {
    this.mPlaceItemsScreenModel = PlaceItemsScreenModel;
    synchronized (this) {
      // Bit 0x100 is in every field mask, so a new model, even null, refreshes all visibilities
      // and moves the listeners to the new model's observables.
      mDirtyFlags |= 0x100L;
    }
    // 1 is the same id that setVariable accepts for this model.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the id the listener was registered under; each case casts the object to the
    // type held under that id and sets one bit. Unknown ids return false.
    switch (localFieldId) {
      case 0: {
        return onChangePlaceItemsScreenModelRefreshInProgress((ObservableBoolean) object, fieldId);
      }
      case 1: {
        return onChangePlaceItemsScreenModelEmptyVisibility((ObservableInt) object, fieldId);
      }
      case 2: {
        return onChangeContentLoadableError((ContentLoadableErrorBinding) object, fieldId);
      }
      case 3: {
        return onChangePlaceItemsScreenModelEmptyErrorVisibility((ObservableInt) object, fieldId);
      }
      case 4: {
        return onChangePlaceItemsScreenModelErrorVisibility((ObservableInt) object, fieldId);
      }
      case 5: {
        return onChangePlaceItemsScreenModelRecyclerVisibility((ObservableInt) object, fieldId);
      }
      case 6: {
        return onChangePlaceItemsScreenModelFullProgressVisibility((ObservableInt) object, fieldId);
      }
      case 7: {
        return onChangeContentLoadableErrorEmpty((ContentLoadableErrorEmptyBinding) object, fieldId);
      }
    }
    return false;
  }

  private boolean onChangePlaceItemsScreenModelRefreshInProgress(
      ObservableBoolean placeItemsScreenModelRefreshInProgress, int fieldId) {
    // Only fieldId 0 sets the bit and returns true; any other id returns false and schedules
    // nothing. The handlers below follow the same pattern.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangePlaceItemsScreenModelEmptyVisibility(
      ObservableInt placeItemsScreenModelEmptyVisibility, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeContentLoadableError(
      ContentLoadableErrorBinding contentLoadableError, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        // Bits 0x4 and 0x80 for the included bindings lie in none of the masks in executeBindings,
        // so they rewrite no view of this binding.
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangePlaceItemsScreenModelEmptyErrorVisibility(
      ObservableInt placeItemsScreenModelEmptyErrorVisibility, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangePlaceItemsScreenModelErrorVisibility(
      ObservableInt placeItemsScreenModelErrorVisibility, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangePlaceItemsScreenModelRecyclerVisibility(
      ObservableInt placeItemsScreenModelRecyclerVisibility, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangePlaceItemsScreenModelFullProgressVisibility(
      ObservableInt placeItemsScreenModelFullProgressVisibility, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeContentLoadableErrorEmpty(
      ContentLoadableErrorEmptyBinding contentLoadableErrorEmpty, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copying and zeroing under the lock means a change that arrives during the pass sets fresh
      // bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Defaults apply when the model or an observable is null. false stops refreshing, and 0 equals
    // View.VISIBLE, so every container is then shown.
    boolean placeItemsScreenModelRefreshInProgressGet = false;
    PlaceItemsScreenModel placeItemsScreenModel = mPlaceItemsScreenModel;
    int placeItemsScreenModelEmptyVisibilityGet = 0;
    int placeItemsScreenModelEmptyErrorVisibilityGet = 0;
    int placeItemsScreenModelErrorVisibilityGet = 0;
    int placeItemsScreenModelRecyclerVisibilityGet = 0;
    int placeItemsScreenModelFullProgressVisibilityGet = 0;

    // 0x37b is the union of the six field masks below. It skips all reads when only the include
    // bits 0x4 or 0x80 are set.
    if ((dirtyFlags & 0x37bL) != 0) {

      // Each mask is 0x300 plus one field bit. For example, an emptyVisibility change sets 0x2:
      // 0x2 & 0x302 is non-zero while 0x2 & 0x301 is zero, so only the empty container is reread
      // and updated.
      if ((dirtyFlags & 0x301L) != 0) {
        ObservableBoolean placeItemsScreenModelRefreshInProgress = null;
        // A null model leaves the observable null, which the registration below then drops.
        if (placeItemsScreenModel != null) {
          // read placeItemsScreenModel.refreshInProgress
          placeItemsScreenModelRefreshInProgress = placeItemsScreenModel.refreshInProgress;
        }
        // Re-registering under id 0 moves the listener to the current observable, or removes it
        // when null, so later changes arrive at onFieldChange case 0.
        updateRegistration(0, placeItemsScreenModelRefreshInProgress);
        if (placeItemsScreenModelRefreshInProgress != null) {
          placeItemsScreenModelRefreshInProgressGet = placeItemsScreenModelRefreshInProgress.get();
        }
      }
      if ((dirtyFlags & 0x302L) != 0) {
        ObservableInt placeItemsScreenModelEmptyVisibility = null;
        if (placeItemsScreenModel != null) {
          // read placeItemsScreenModel.emptyVisibility
          placeItemsScreenModelEmptyVisibility = placeItemsScreenModel.emptyVisibility;
        }
        updateRegistration(1, placeItemsScreenModelEmptyVisibility);
        if (placeItemsScreenModelEmptyVisibility != null) {
          placeItemsScreenModelEmptyVisibilityGet = placeItemsScreenModelEmptyVisibility.get();
        }
      }
      if ((dirtyFlags & 0x308L) != 0) {
        ObservableInt placeItemsScreenModelEmptyErrorVisibility = null;
        if (placeItemsScreenModel != null) {
          // read placeItemsScreenModel.emptyErrorVisibility
          placeItemsScreenModelEmptyErrorVisibility = placeItemsScreenModel.emptyErrorVisibility;
        }
        updateRegistration(3, placeItemsScreenModelEmptyErrorVisibility);
        if (placeItemsScreenModelEmptyErrorVisibility != null) {
          placeItemsScreenModelEmptyErrorVisibilityGet = placeItemsScreenModelEmptyErrorVisibility.get();
        }
      }
      if ((dirtyFlags & 0x310L) != 0) {
        ObservableInt placeItemsScreenModelErrorVisibility = null;
        if (placeItemsScreenModel != null) {
          // read placeItemsScreenModel.errorVisibility
          placeItemsScreenModelErrorVisibility = placeItemsScreenModel.errorVisibility;
        }
        updateRegistration(4, placeItemsScreenModelErrorVisibility);
        if (placeItemsScreenModelErrorVisibility != null) {
          placeItemsScreenModelErrorVisibilityGet = placeItemsScreenModelErrorVisibility.get();
        }
      }
      if ((dirtyFlags & 0x320L) != 0) {
        ObservableInt placeItemsScreenModelRecyclerVisibility = null;
        if (placeItemsScreenModel != null) {
          // read placeItemsScreenModel.recyclerVisibility
          placeItemsScreenModelRecyclerVisibility = placeItemsScreenModel.recyclerVisibility;
        }
        updateRegistration(5, placeItemsScreenModelRecyclerVisibility);
        if (placeItemsScreenModelRecyclerVisibility != null) {
          placeItemsScreenModelRecyclerVisibilityGet = placeItemsScreenModelRecyclerVisibility.get();
        }
      }
      if ((dirtyFlags & 0x340L) != 0) {
        ObservableInt placeItemsScreenModelFullProgressVisibility = null;
        if (placeItemsScreenModel != null) {
          // read placeItemsScreenModel.fullProgressVisibility
          placeItemsScreenModelFullProgressVisibility = placeItemsScreenModel.fullProgressVisibility;
        }
        updateRegistration(6, placeItemsScreenModelFullProgressVisibility);
        if (placeItemsScreenModelFullProgressVisibility != null) {
          placeItemsScreenModelFullProgressVisibilityGet = placeItemsScreenModelFullProgressVisibility.get();
        }
      }
    }
    // View writes use the same masks as the reads above, so a view is set only when its value was
    // just read.
    if ((dirtyFlags & 0x302L) != 0) {
      this.emptyContainer.setVisibility(placeItemsScreenModelEmptyVisibilityGet);
    }
    if ((dirtyFlags & 0x340L) != 0) {
      this.fullProgressContainer.setVisibility(placeItemsScreenModelFullProgressVisibilityGet);
    }
    if ((dirtyFlags & 0x308L) != 0) {
      this.emptyErrorContainer.setVisibility(placeItemsScreenModelEmptyErrorVisibilityGet);
    }
    if ((dirtyFlags & 0x310L) != 0) {
      this.errorContainer.setVisibility(placeItemsScreenModelErrorVisibilityGet);
    }
    if ((dirtyFlags & 0x320L) != 0) {
      // The recycler and its swipe-refresh wrapper share recyclerVisibility, so they are shown and
      // hidden together.
      this.streamPostsRecycler.setVisibility(placeItemsScreenModelRecyclerVisibilityGet);
      this.streamPostsSwipeRefresh.setVisibility(placeItemsScreenModelRecyclerVisibilityGet);
    }
    if ((dirtyFlags & 0x301L) != 0) {
      // The refreshing state goes through a custom binding adapter rather than a direct setter
      // call.
      CustomAttributeBinding.bindSwipeRefreshing(this.streamPostsSwipeRefresh, placeItemsScreenModelRefreshInProgressGet);
    }
    // The included bindings run their own pending work after this binding's views are set.
    executeBindingsOn(contentLoadableEmpty);
    executeBindingsOn(contentLoadableErrorEmpty);
    executeBindingsOn(contentLoadableError);
  }
  // flag mapping
  // flag 0 (0x1L): placeItemsScreenModel.refreshInProgress
  // flag 1 (0x2L): placeItemsScreenModel.emptyVisibility
  // flag 2 (0x4L): contentLoadableError
  // flag 3 (0x8L): placeItemsScreenModel.emptyErrorVisibility
  // flag 4 (0x10L): placeItemsScreenModel.errorVisibility
  // flag 5 (0x20L): placeItemsScreenModel.recyclerVisibility
  // flag 6 (0x40L): placeItemsScreenModel.fullProgressVisibility
  // flag 7 (0x80L): contentLoadableErrorEmpty
  // flag 8 (0x100L): placeItemsScreenModel
  // flag 9 (0x200L): null
  // flag mapping end

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id other than 1 returns false, telling the caller this layout has no such variable.
        if (1 == variableId) {
            setPlaceItemsScreenModel((PlaceItemsScreenModel) variable);
            return true;
        }
        return false;
    }
}
