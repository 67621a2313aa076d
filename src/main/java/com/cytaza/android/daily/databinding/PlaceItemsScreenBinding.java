/*
 * Abstract base binding for a place-items screen. It exposes a frame container, a recycler inside
 * a swipe-refresh layout and two included error layouts as public final fields. It also holds the
 * screen model that a subclass fills in through setPlaceItemsScreenModel. The constructor only
 * stores views that the subclass has already resolved.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.cytaza.android.common.databinding.ContentLoadableErrorBinding;
import com.cytaza.android.common.databinding.ContentLoadableErrorEmptyBinding;
import com.cytaza.android.daily.app.components.news.activity.PlaceItemsScreenModel;

public abstract class PlaceItemsScreenBinding extends ViewDataBinding {
  public final FrameLayout containerStreamPosts;

  public final ContentLoadableErrorBinding contentLoadableError;

  public final ContentLoadableErrorEmptyBinding contentLoadableErrorEmpty;

  public final RecyclerView streamPostsRecycler;

  public final SwipeRefreshLayout streamPostsSwipeRefresh;

  protected PlaceItemsScreenModel mPlaceItemsScreenModel;

  protected PlaceItemsScreenBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout containerStreamPosts,
      ContentLoadableErrorBinding contentLoadableError,
      ContentLoadableErrorEmptyBinding contentLoadableErrorEmpty, RecyclerView streamPostsRecycler,
      SwipeRefreshLayout streamPostsSwipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerStreamPosts = containerStreamPosts;
    this.contentLoadableError = contentLoadableError;
    // Each included binding is registered as contained right after it is stored, linking it to
    // this binding as a child. The empty-state include is not exposed here and stays a private
    // field of the implementation.
    setContainedBinding(this.contentLoadableError);
    this.contentLoadableErrorEmpty = contentLoadableErrorEmpty;
    setContainedBinding(this.contentLoadableErrorEmpty);
    this.streamPostsRecycler = streamPostsRecycler;
    this.streamPostsSwipeRefresh = streamPostsSwipeRefresh;
  }

  public abstract void setPlaceItemsScreenModel(PlaceItemsScreenModel placeItemsScreenModel);

  /**
   * Returns what the last setter call stored, or null before any model has been set.
   */
  public PlaceItemsScreenModel getPlaceItemsScreenModel() {
    return mPlaceItemsScreenModel;
  }
}
