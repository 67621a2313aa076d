/*
 * Abstract paging adapter that binds Activity items to PostsListItemView rows, passing four
 * display flags and a global source to each row. Subclasses choose the flags through the protected
 * setters, which are read at bind time, so they should be set before rows are bound. Each loaded
 * page has its images prefetched and adjacent repeats of the same content removed before the base
 * class takes it. An identity change clears the list, and a successful post deletion removes that
 * post's row.
 */
package com.cytaza.android.daily.app.components;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.cytaza.android.common.events.IdentityChangedEvent;
import com.cytaza.android.common.image.ImageHandler;
import com.cytaza.android.common.recycle.SmartRecyclerAdapter;
import com.cytaza.android.common.recycle.SmartViewHolder;
import com.cytaza.android.daily.common.DailySmartAdapter;
import com.cytaza.android.daily.common.DailySmartAdapterPagination;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.DeletePostResultEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.Activity;
import com.cytaza.android.daily.common.services.entities.jiveN.NPagination;

import java.util.List;

public abstract class PostsAdapterBase extends DailySmartAdapter<Activity, PostsListItemView, NPagination<Activity>> {

  protected boolean mShowStreamName;
  protected boolean mShowChannel;
  protected boolean mShowActivityVerb;
  protected boolean mShowHeader;

  /**
   * Both constructors set the same defaults: stream name, channel and header shown, activity verb
   * hidden.
   */
  protected PostsAdapterBase(android.app.Activity activity, String requestTag) {
    super(activity, requestTag);
    mShowStreamName = true;
    mShowChannel = true;
    mShowActivityVerb = false;
    mShowHeader = true;
  }

  protected PostsAdapterBase(android.app.Activity activity, String requestTag, int batchSize, int prefetchCount) {
    super(activity, requestTag, batchSize, prefetchCount);
    mShowStreamName = true;
    mShowChannel = true;
    mShowActivityVerb = false;
    mShowHeader = true;
  }

  protected void showStreamName(boolean show) {
    mShowStreamName = show;
  }

  protected void showHeader(boolean show) {
    mShowHeader = show;
  }

  protected void showChannel(boolean show) {
    mShowChannel = show;
  }

  protected void showVerb(boolean show) {
    mShowActivityVerb = show;
  }

  private GlobalSource mGlobalSource;

  public void setGlobalSource(GlobalSource globalSource) {
    mGlobalSource = globalSource;
  }

  @Override
  protected SmartViewHolder<PostsListItemView> onCreateViewHolder(ViewGroup parent) {
    return new SmartViewHolder<>(new PostsListItemView(parent.getContext()));
  }

  @Override
  protected void onBindViewHolder(SmartViewHolder<PostsListItemView> holder, Activity item) {
    holder.getDataView().setData(item,
        mShowStreamName,
        mShowChannel,
        mShowActivityVerb,
        mShowHeader,
        mGlobalSource);
  }

  @Override
  public void onEventMainThread(IdentityChangedEvent event) {
    clear(false);
  }

  @Override
  protected void onLoadSuccess(boolean isLoadingMore, DailySmartAdapterPagination<Activity> pagination, SmartRecyclerAdapter.Callback<Activity> callback) {
    // Images are only downloaded here, one avatar and two cover sizes per post, so later binds can
    // show them. Entries that are later dropped as duplicates are still prefetched.
    for (Activity post : pagination.getData()) {
      ImageHandler imageHandler = DailyCommonModuleServiceImpl.getInstance().getImageHandler();

      if (post.getActorAsUser() != null && post.getActorAsUser().getAvatar() != null) {
        imageHandler.downloadOnly(ImageSpecs.AVATAR.applySpec(post.getActorAsUser().getAvatar()));
      }

      if (post.getCover() != null && post.getCover().getUrl() != null) {
        String applySpecCoverStream = ImageSpecs.COVER_PHOTO_STREAM.applySpec(post.getCover().getUrl());
        String applySpecCoverFull = ImageSpecs.COVER_PHOTO_FULL.applySpec(post.getCover().getUrl());

        imageHandler.downloadOnly(applySpecCoverStream);
        imageHandler.downloadOnly(applySpecCoverFull);
      }
    }

    List<Activity> data = pagination.getData();
    // Removes an item whose content id equals the one before it, then steps back so the next item
    // is compared with the kept one: ids A, A, B, A become A, B, A. TextUtils.equals also matches
    // two null ids, so adjacent items without a content id collapse as well.
    for (int i = 1; i < data.size(); i++) {
      if (TextUtils.equals(data.get(i).getContentId(), data.get(i - 1).getContentId())) {
        data.remove(i);
        i--;
      }
    }

    super.onLoadSuccess(isLoadingMore, pagination, callback);
  }

  /**
   * Only a successful delete changes the list. The first item whose id equals the deleted id is
   * removed with a single-row notification, and items scanned before a match must have non-null
   * ids.
   */
  public void onEventMainThread(DeletePostResultEvent event) {
    if (event.isSuccess()) {
      String postId = event.getPostId();

      for (int i = 0; i < mItems.size(); i++) {
        if (mItems.get(i).getId().equals(postId)) {
          mItems.remove(i);
          notifyItemRemoved(i);
          break;
        }
      }

    }
  }
}
