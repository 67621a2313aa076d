/*
 * Holds the load-more list item: it exposes the item's clickable FrameLayout and declares the
 * setter through which a LoadMoreIndicatorModel reaches the concrete binding.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;

import com.cytaza.android.daily.app.components.news.models.LoadMoreIndicatorModel;

public abstract class LoadMoreItemBinding extends ViewDataBinding {
  public final FrameLayout loadMore;
  /**
   * Holds the last model passed to the setter. It may be null.
   */
  protected LoadMoreIndicatorModel mLoadMoreIndicator;

  protected LoadMoreItemBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, FrameLayout loadMore) {
    super(bindingComponent, root_, localFieldCount);
    this.loadMore = loadMore;
  }
  public abstract void setLoadMoreIndicator(LoadMoreIndicatorModel loadMoreIndicator);
}
