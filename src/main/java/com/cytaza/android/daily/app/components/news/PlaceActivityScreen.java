/*
 * Activity tab of a place: a PlaceItemsScreenBase with a multi-tile list and the
 * PLACE_ACTIVITY_TAB source. It takes its tab title from a string resource. It loads the next page
 * whenever a LoadMoreEvent arrives, and it sends an analytics event each time it is shown.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.diagnostics.events.PlaceViewActivityAnalyticsEvent;
import com.cytaza.android.daily.common.events.LoadMoreEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.Page;

public final class PlaceActivityScreen extends PlaceItemsScreenBase {
  public PlaceActivityScreen(Context context, String placeId, Page page) {
    super(context, placeId, page, GlobalSource.PLACE_ACTIVITY_TAB, false);
    DailyCommonModuleServiceImpl.getInstance().getApiHandler();
  }

  @Override
  public String getName() {
    // Gives "View Channel/ACTIVITY".
    return "View Channel" + "/" + Type.ACTIVITY.name();
  }

  @Override
  public Type getType() {
    return Type.ACTIVITY;
  }

  @Override
  public String getTabName() {
    return getContext().getString(R.string.channel_n_screen_page_title_activity);
  }

  /**
   * Category and object-type filters are accepted but have no effect on this tab.
   */
  @Override
  public void filterContentByCategory(String category) {
  }

  @Override
  public void filterContentByObjectType(String category) {
  }


  /**
   * Every LoadMoreEvent triggers loadMore, whatever its source. mBinding is set in onCreate, so
   * this needs onCreate to have run.
   */
  public void onEventMainThread(LoadMoreEvent event) {
    mBinding.getPlaceItemsScreenModel().loadMore();
  }

  public void onShow() {
    // super.onShow turns the announcements on before the analytics event is sent.
    super.onShow();
    DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new PlaceViewActivityAnalyticsEvent());
  }

}
