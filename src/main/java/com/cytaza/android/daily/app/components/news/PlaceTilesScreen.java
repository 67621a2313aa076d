/*
 * Tiles tab of a place: a PlaceItemsScreenBase with a single-tile list and the PLACE_TILE_PAGE_TAB
 * source. Its tab title comes from the data instead of a fixed resource.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;

import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.Page;

public final class PlaceTilesScreen extends PlaceItemsScreenBase {
  public PlaceTilesScreen(Context context, String placeId, Page page) {
    super(context, placeId, page, GlobalSource.PLACE_TILE_PAGE_TAB, true);
    DailyCommonModuleServiceImpl.getInstance().getApiHandler();
  }

  @Override
  public String getName() {
    // Gives "View Channel/TILES".
    return "View Channel" + "/" + Type.TILES.name();
  }

  @Override
  public Type getType() {
    return Type.TILES;
  }

  @Override
  public String getTabName() {
    // Before onCreate has bound the model, the title comes from the Page passed in. After that it
    // comes from the model's page name.
    return mBinding != null && mBinding.getPlaceItemsScreenModel() != null ?
           mBinding.getPlaceItemsScreenModel().getPageName() :
           mPage.getName();
  }

  @Override
  public void filterContentByCategory(String category) {
  }

  @Override
  public void filterContentByObjectType(String category) {
  }
}
