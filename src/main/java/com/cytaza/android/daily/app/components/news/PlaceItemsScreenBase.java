/*
 * Base for the tabs of a place that list stream posts in a RecyclerView with pull-to-refresh.
 * onCreate binds the layout and builds a StreamPostsAdapter. It passes the adapter to a
 * PlaceItemsScreenModel, which both the swipe refresh and the retry buttons call. It then starts
 * the first load. Subclasses supply the name, type and tab title. A StreamLoadedEvent records that
 * the screen loaded and puts any error message into the error views. The adapter is created in
 * onCreate, so onShow and onHide need onCreate to have run first.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.Screen;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.channel.channelN.ChannelNTabScreen;
import com.cytaza.android.daily.app.components.news.activity.LoadMoreAwareLineDecoration;
import com.cytaza.android.daily.app.components.news.activity.PlaceItemsScreenModel;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.StreamLoadedEvent;
import com.cytaza.android.daily.common.services.entities.jiveN.Page;
import com.cytaza.android.daily.databinding.PlaceItemsScreenBinding;

public abstract class PlaceItemsScreenBase extends ViewScreen implements View.OnClickListener,
                                                                         Screen,
                                                                         AppContextEventSubscriber,
                                                                         ChannelNTabScreen,
                                                                         StreamRefreshListener {
  protected final String mPlaceId;
  protected final Page mPage;
  protected final GlobalSource mGlobalSource;

  /**
   * Passed to the adapter as its second argument: true for the tiles tab, false for the activity
   * tab.
   */
  private final boolean mSingleTileList;
  private StreamPostsAdapter mAdapter;
  private PlaceItemsScreenModel mPlaceItemsScreenModel;
  /**
   * Null until onCreate, so subclasses must check it before onCreate runs, as
   * PlaceTilesScreen.getTabName does.
   */
  protected PlaceItemsScreenBinding mBinding;

  public PlaceItemsScreenBase(Context context, String placeId, Page page, GlobalSource globalSource, boolean singleTileList) {
    super(context);
    mPlaceId = placeId;
    mPage = page;
    mGlobalSource = globalSource;
    mSingleTileList = singleTileList;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    mBinding = (PlaceItemsScreenBinding) bindContentView(R.layout.place_items_screen);
    mAdapter = new StreamPostsAdapter(true, mSingleTileList);
    mAdapter.setGlobalSource(mGlobalSource);
    mBinding.streamPostsRecycler.setAdapter(mAdapter);
    mBinding.streamPostsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
    mBinding.streamPostsRecycler.addItemDecoration(new LoadMoreAwareLineDecoration());
    // The model gets the adapter, so the adapter must exist before this line.
    mPlaceItemsScreenModel = new PlaceItemsScreenModel(mAdapter, mPlaceId, mPage);
    mBinding.setPlaceItemsScreenModel(mPlaceItemsScreenModel);

    mBinding.streamPostsSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.theme_refreshableProgress_background);
    mBinding.streamPostsSwipeRefresh.setColorSchemeResources(R.color.theme_refreshableProgress_arrow1, R.color.theme_refreshableProgress_arrow2);
    // The model is the refresh listener, so a pull gesture reaches the model directly.
    mBinding.streamPostsSwipeRefresh.setOnRefreshListener(mPlaceItemsScreenModel);

    // Both error layouts, the empty one and the general one, share this retry action, which
    // reloads through the model.
    View.OnClickListener onClickListener = v -> mPlaceItemsScreenModel.refresh();
    mBinding.contentLoadableErrorEmpty.contentLoadableErrorRetryView.setOnClickListener(onClickListener);
    mBinding.contentLoadableError.contentLoadableErrorRetryView.setOnClickListener(onClickListener);

    // Starts the first load once every listener is in place.
    mBinding.getPlaceItemsScreenModel().refresh();
  }

  @Override
  public void runSearch(String query) {
  }

  @Override
  public String getSearchToken() {
    return null;
  }

  @Override
  public abstract String getName();

  @Override
  public abstract Type getType();

  @Override
  protected void onDestroy() {
  }

  @Override
  public void onResume() {
  }

  /**
   * Announcements are shown only while the tab is visible.
   */
  public void onShow() {
    mAdapter.setShowAnnouncements(true);
  }

  public void onHide() {
    mAdapter.setShowAnnouncements(false);
  }

  @Override
  public void onClick(View v) {
  }

  public void onEventMainThread(StreamLoadedEvent event) {
    // Tracks the screen load for every StreamLoadedEvent, with or without an error.
    CommonModuleImpl.getInstance().getAnalyticsService().getScreenTracker().trackScreenLoaded(this);

    RestError restError = event.getRestError();
    // The same message goes into both error views. The layout decides which one is seen. With no
    // error the old text is kept.
    if (restError != null) {
      String errorMessage = AndroidUtils.getErrorMessage(restError);
      mBinding.contentLoadableErrorEmpty.contentLoadableErrorTextView.setText(errorMessage);
      mBinding.contentLoadableError.contentLoadableErrorTextView.setText(errorMessage);
    }
  }
}
