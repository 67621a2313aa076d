/*
 * Abstract base binding for a stream-posts screen. It exposes a frame container, a create-content
 * widget, a recycler inside a swipe-refresh layout and three included loading-state layouts
 * (empty, error, empty error) as public final fields. The screen model is kept in a protected
 * field. A subclass resolves the views, passes them to the constructor and implements
 * setStreamPostsScreenModel. The getter returns whatever that setter stores.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.cytaza.android.common.databinding.ContentLoadableEmptyBinding;
import com.cytaza.android.common.databinding.ContentLoadableErrorBinding;
import com.cytaza.android.common.databinding.ContentLoadableErrorEmptyBinding;
import com.cytaza.android.daily.app.components.news.activity.StreamPostsScreenModel;
import com.cytaza.android.daily.app.components.news.widget.CreateContentScreenWidget;

public abstract class StreamPostsScreenBinding extends ViewDataBinding {
  public final FrameLayout containerStreamPosts;

  public final ContentLoadableEmptyBinding contentLoadableEmpty;

  public final ContentLoadableErrorBinding contentLoadableError;

  public final ContentLoadableErrorEmptyBinding contentLoadableErrorEmpty;

  public final CreateContentScreenWidget createContentWidget;

  public final RecyclerView streamPostsRecycler;

  public final SwipeRefreshLayout streamPostsSwipeRefresh;

  protected StreamPostsScreenModel mStreamPostsScreenModel;

  protected StreamPostsScreenBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout containerStreamPosts,
      ContentLoadableEmptyBinding contentLoadableEmpty,
      ContentLoadableErrorBinding contentLoadableError,
      ContentLoadableErrorEmptyBinding contentLoadableErrorEmpty,
      CreateContentScreenWidget createContentWidget, RecyclerView streamPostsRecycler,
      SwipeRefreshLayout streamPostsSwipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerStreamPosts = containerStreamPosts;
    this.contentLoadableEmpty = contentLoadableEmpty;
    // Each include is registered as contained right after it is assigned, so all three are linked
    // as children before the constructor returns. Unlike the place-items base, the empty-state
    // include is public here.
    setContainedBinding(this.contentLoadableEmpty);
    this.contentLoadableError = contentLoadableError;
    setContainedBinding(this.contentLoadableError);
    this.contentLoadableErrorEmpty = contentLoadableErrorEmpty;
    setContainedBinding(this.contentLoadableErrorEmpty);
    this.createContentWidget = createContentWidget;
    this.streamPostsRecycler = streamPostsRecycler;
    this.streamPostsSwipeRefresh = streamPostsSwipeRefresh;
  }

  /**
   * The subclass owns how the model is stored and how a change reaches the views.
   */
  public abstract void setStreamPostsScreenModel(StreamPostsScreenModel streamPostsScreenModel);

  public StreamPostsScreenModel getStreamPostsScreenModel() {
    // Null until the subclass setter has stored a model.
    return mStreamPostsScreenModel;
  }
}
