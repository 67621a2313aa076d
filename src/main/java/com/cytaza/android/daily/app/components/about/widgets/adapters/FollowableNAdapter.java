/*
 * Lists followable entities: people, channels, a place's followers, and the user's frequent,
 * followed or owned places. The Type picks the service call for each page. Each page is written
 * into the related-data cache before the base adapter takes it; unlike the content adapter, there
 * is no copy and no client-side filtering. Rows are tagged with a diagnostics source derived from
 * the type and, for people and channels, the search type. A successful follow result for the
 * parent place triggers a background refresh, but only for PLACE_PEOPLE.
 */
package com.cytaza.android.daily.app.components.about.widgets.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.recycle.SmartRecyclerAdapter;
import com.cytaza.android.common.recycle.SmartViewHolder;
import com.cytaza.android.daily.app.components.about.widgets.ContentFollowableItemView;
import com.cytaza.android.daily.app.components.explore.ExploreListScreen;
import com.cytaza.android.daily.app.components.main.filters.FiltersService.FiltersService;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.DailySmartAdapterPagination;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.FollowEntityResultEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;

import java.util.List;

public class FollowableNAdapter extends DailySmartFilterableAdapter<Followable, ContentFollowableItemView> implements AppContextEventSubscriber {
    public enum Type {
        PEOPLE("People"),
        CHANNELS("Channels"),
        PLACE_PEOPLE("Place_People"),
        PLACE_SUB_SPACES("SubSpaces"),
        PLACES_FREQUENT("places_frequent"),
        PLACES_FOLLOWING("places_following"),
        PLACES_OWNED("places_owned");

        public final String mName;

        Type(String name) {
            mName = name;
        }
    }

    /**
     * Fixed for the adapter's lifetime, so the switches in loadPageServiceCall and getGlobalSource
     * always take the same branch.
     */
    private final Type mType;
    /**
     * The place id for PLACE_PEOPLE requests. It is also compared with the entity id of follow
     * events.
     */
    private String mParentId;

    public FollowableNAdapter(Activity activity, Type type) {
        // Uses 16 items per page, 4 pages, no cell limit and a one-hour cache (3,600,000 ms). It
        // calls the six-argument constructor, which passes no CommonModuleService.
        super(activity, "Explore", 16, 4, Integer.MAX_VALUE, 60 * 60 * 1000);
        mType = type;
    }

    public FollowableNAdapter(Activity activity, Type type, String id) {
        this(activity, type);
        mParentId = id;
    }

    @Override
    protected SmartViewHolder<ContentFollowableItemView> onCreateViewHolder(ViewGroup parent) {
        return new SmartViewHolder<>(new ContentFollowableItemView(parent.getContext()));
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder<ContentFollowableItemView> holder, Followable data) {
        holder.getDataView().setData(data);
        // The source is recomputed on every bind, so a later setSearchType affects rows as they
        // are rebound. It is null for PLACE_SUB_SPACES.
        holder.getDataView().setGlobalSource(getGlobalSource());
    }

    @Override
    protected void onLoadSuccess(boolean background, DailySmartAdapterPagination<Followable> response,
            SmartRecyclerAdapter.Callback<Followable> callback) {
        DailyContext.getContext().getRelatedDataHandler().updateToCachedItems(response.getData(), true);
        super.onLoadSuccess(background, response, callback);
    }

    @Override
    protected void loadPageServiceCall(int pageSize, String query, String cursor,
            RestCallback<Pagination<Followable>> callback) {
        boolean isQueryEmpty = StringUtils.isEmptyOrWhitespace(query);
        // PLACE_SUB_SPACES has no case, so no request is made for it.
        switch (mType) {
            case PEOPLE:
                // With no query and no active people filter, recent users are fetched; that call
                // takes no cursor or filter, so these pages are always requested without a cursor.
                if (isQueryEmpty && isPeopleFilterEmpty()) {
                    DailyCommonModuleServiceImpl.getInstance().getDailyService().getRecentUsers(pageSize, callback);
                } else {
                    // The fourth argument tells the service whether any filter data exists, even
                    // when all of its entries are empty.
                    DailyCommonModuleServiceImpl.getInstance().getDailyService().getUsers(pageSize,
                                                                                          query,
                                                                                          getFilterData(),
                                                                                          getFilterData() != null,
                                                                                          cursor,
                                                                                          callback);
                }
                break;

            case CHANNELS:
                // Channels decide between recent and search by the PlaceType filter alone.
                if (isQueryEmpty && isPlaceFilterEmpty()) {
                    DailyCommonModuleServiceImpl.getInstance().getDailyService().getRecentChannels(pageSize, callback);
                } else {
                    DailyCommonModuleServiceImpl.getInstance().getDailyService().getChannels(pageSize,
                                                                                             query,
                                                                                             getFilterData(),
                                                                                             getFilterData() != null,
                                                                                             cursor,
                                                                                             callback);
                }
                break;

            case PLACE_PEOPLE:
                // The order here is id, page size, query, cursor, which differs from
                // getContentsByPlace, where the cursor comes before the query.
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getGroupFollowersById(mParentId, pageSize,
                                                                                                   query, cursor,
                                                                                                   callback);
                break;

            case PLACES_FREQUENT:
                // Frequent places take only a page size, so every page request is made without a
                // cursor or query.
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getFrequentChannels(pageSize, callback);
                break;

            case PLACES_FOLLOWING:
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getFollowingChannels(pageSize, cursor,
                                                                                                  callback);
                break;

            case PLACES_OWNED:
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getOwnedChannels(pageSize, cursor,
                                                                                              callback);
                break;
        }
    }

    /**
     * Returns true when the filter data is null or has no PlaceType entry. Otherwise it is empty
     * exactly when that entry has no server values.
     */
    private boolean isPlaceFilterEmpty() {
        FiltersService.FilterData filterData = getFilterData();
        if (filterData == null) {
            return true;
        }
        FiltersService.ValuesPair type = filterData.filters.get(FiltersService.FilterName.PlaceType);
        if (type == null) {
            return true;
        }

        if (!type.serverValues.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Reads pretty names, not server values, and treats a first entry of "1" as on. For example,
     * MatchNamesOnly ["0"] with ShowDeactivatedUsers ["1"] gives false, so a search is run. Both
     * entries must be present in the map.
     */
    private boolean isPeopleFilterEmpty() {
        FiltersService.FilterData filterData = getFilterData();
        if (filterData == null) {
            return true;
        }

        List<String> matchName = filterData.filters.get(FiltersService.FilterName.MatchNamesOnly).prettyNames;
        if (!matchName.isEmpty() && "1".equals(matchName.get(0))) {
            return false;
        }
        List<String> showDeactivated = filterData.filters.get(FiltersService.FilterName.ShowDeactivatedUsers).prettyNames;
        return showDeactivated.isEmpty() || !"1".equals(showDeactivated.get(0));
    }

    public void onEventMainThread(FollowEntityResultEvent event) {
        // Events that are null, carry an error, or concern another entity are ignored, as are
        // adapters of any type other than PLACE_PEOPLE. getEntity is dereferenced whenever the
        // error is null.
        if (event != null && (event.getError() == null) && (event.getEntity().getId()
                .equals(mParentId)) && Type.PLACE_PEOPLE.equals(mType)) {
            refreshBackground();
        }
    }

    public GlobalSource getGlobalSource() {
        switch (mType) {
            case PEOPLE:
                // The RECENTLY_VIEWED search type selects the recent variant of each tab source;
                // any other value, including null, selects the plain tab.
                return getSearchType() == ExploreListScreen.SearchType.RECENTLY_VIEWED ?
                       GlobalSource.SEARCH_PEOPLE_TAB_RECENT :
                       GlobalSource.SEARCH_PEOPLE_TAB;


            case CHANNELS:
                return getSearchType() == ExploreListScreen.SearchType.RECENTLY_VIEWED ?
                       GlobalSource.SEARCH_PLACES_TAB_RECENT :
                       GlobalSource.SEARCH_PLACES_TAB;

            case PLACE_PEOPLE:
                return GlobalSource.PLACE_PEOPLE_TAB;

            case PLACES_FREQUENT:
                return GlobalSource.PLACES_FREQUENT;

            case PLACES_FOLLOWING:
                return GlobalSource.PLACES_FOLLOWING;

            case PLACES_OWNED:
                return GlobalSource.PLACES_OWNED;
        }

        // Reached only for PLACE_SUB_SPACES, which has no case above.
        return null;
    }
}
