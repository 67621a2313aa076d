/*
 * Lists posts for several screens: search content, a place's content, a user's posts and the
 * user's own drafts. The Type picks both the service call and the diagnostics source set on each
 * row. Each loaded page goes into the shared posts cache first. It is then narrowed on the client
 * by category or object type before the base adapter takes it. Filter data comes from
 * DailySmartFilterableAdapter. A successful delete event removes the matching row in place.
 */
package com.cytaza.android.daily.app.components.about.widgets.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.injection.CommonModuleService;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.recycle.SmartRecyclerAdapter;
import com.cytaza.android.common.recycle.SmartViewHolder;
import com.cytaza.android.daily.app.components.about.widgets.ContentFollowableItemView;
import com.cytaza.android.daily.app.components.main.filters.FiltersService.FiltersService;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.DailySmartAdapterPagination;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.DeletePostResultEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContentSpecialAdapter extends DailySmartFilterableAdapter<NPost, ContentFollowableItemView> {
    public enum Type {
        CONTENT,
        PLACE_CONTENT,
        PLACE_ACTIVITY,
        MY_CONTENT,
        MY_DRAFTS
    }

    /**
     * Each constant carries in mName the sort string sent to getContentsByPlace. Only
     * PLACE_CONTENT sends a sort.
     */
    public enum Sort {
        DATE_CREATED_ASC("dateCreatedDesc"),
        DATE_CREATED_DESC("latestActivityAsc"),
        LATEST_ACTIVITY_ASC("latestActivityDesc"),
        LATEST_ACTIVITY_DEST("latestActivityDesc"),
        TITLE_ASC("titleAsc");

        public final String mName;

        Sort(String name) {
            mName = name;
        }
    }

    private Type mType;
    private Sort mSort;
    /**
     * Holds the place id for PLACE_CONTENT and the user id passed to getPostsByUser for
     * MY_CONTENT.
     */
    private String mParentId;
    /**
     * Forwarded to every row's setData; only the boolean constructor changes it.
     */
    private boolean mShowChannel = true;

    /**
     * Stays null until getDailyCommonModuleService first fills it with the singleton.
     */
    private DailyCommonModuleServiceImpl mDailyCommonModuleService;


    public ContentSpecialAdapter(Activity activity, Type type, CommonModuleService service) {
        // Following the parameter names of DailySmartFilterableAdapter, this sets 15 items per
        // page, 4 pages, no cell limit, and a cache time of 60*60*1000 = 3,600,000 ms, which is
        // one hour.
        super(activity, "Explore", 15, 4, Integer.MAX_VALUE, 60 * 60 * 1000, service);
        mType = type;
        // Every constructor starts with this sort, and nothing in this class changes it
        // afterwards.
        mSort = Sort.LATEST_ACTIVITY_ASC;
    }

    public ContentSpecialAdapter(Activity activity, String parentId, Type type,
            CommonModuleService commonModuleService) {
        super(activity, "Explore", 15, 4, Integer.MAX_VALUE, 60 * 60 * 1000, commonModuleService);
        mType = type;
        mSort = Sort.LATEST_ACTIVITY_ASC;
        mParentId = parentId;

    }

    /**
     * Chains to the first constructor with the CommonModuleImpl singleton, then sets the parent id
     * and channel visibility that the chained constructor leaves at their defaults.
     */
    public ContentSpecialAdapter(Activity activity, String parentId, Type type, boolean showChannel) {
        this(activity, type, CommonModuleImpl.getInstance());
        mParentId = parentId;
        mShowChannel = showChannel;
    }

    @Override
    protected SmartViewHolder<ContentFollowableItemView> onCreateViewHolder(ViewGroup parent) {
        return new SmartViewHolder<>(new ContentFollowableItemView(parent.getContext()));
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder<ContentFollowableItemView> holder, NPost data) {
        holder.getDataView().setData(data, mShowChannel);
        // PLACE_ACTIVITY has no case here, so no source is set for its rows. Its rows still
        // receive data and the channel flag.
        switch (mType) {

            case CONTENT:
                holder.getDataView().setGlobalSource(GlobalSource.SEARCH_CONTENT_TAB);
                break;
            case PLACE_CONTENT:
                holder.getDataView().setGlobalSource(GlobalSource.PLACE_CONTENT_TAB);
                break;
            case MY_CONTENT:
                holder.getDataView().setGlobalSource(GlobalSource.PROFILE_POSTS_YOURS);
                break;
            case MY_DRAFTS:
                holder.getDataView().setGlobalSource(GlobalSource.PROFILE_DRAFTS_YOURS);
                break;
        }
    }

    @Override
    protected void onLoadSuccess(boolean background, DailySmartAdapterPagination<NPost> response,
            SmartRecyclerAdapter.Callback<NPost> callback) {
        // Builds a List<Post> copy so the cache receives the full, unfiltered page before the
        // response list is changed in place below. This only compiles because NPost is a Post
        // subtype.
        List<Post> postsCopy = new ArrayList<Post>(response.getData());
        DailyContext.getContext().getPostsDataHandler().updateToCachedItems(postsCopy, true);

        // A category filter takes precedence, and the object type is checked only when no category
        // is set. The response list is replaced in place so that super.onLoadSuccess sees only the
        // kept posts. For example, a 15-post page with 4 posts in the category reaches the base as
        // 4 posts.
        if (getCategoryName() != null) {
            List<NPost> filtered = filterPostsOnCategory(getCategoryName(), response.getData());
            response.getData().clear();
            response.getData().addAll(filtered);
        } else if (getObjectTypeFilter() != null) {
            List<NPost> filtered = filterPostsOnObjectType(getObjectTypeFilter(), response.getData());
            response.getData().clear();
            response.getData().addAll(filtered);
        }

        super.onLoadSuccess(background, response, callback);
    }

    /**
     * Returns an empty immutable list for null input and the same list object for a blank name;
     * otherwise it returns a new list. Matching uses exact contains against the lowercase
     * categories, so the name must already be lowercase: "News" would match nothing where a post
     * lists "news".
     */
    static List<NPost> filterPostsOnCategory(String categoryName, List<NPost> posts) {
        if (posts == null) {
            return Collections.emptyList();
        }

        if (StringUtils.isEmptyOrWhitespace(categoryName)) {
            return posts;
        }

        List<NPost> filtered = new ArrayList<>();
        for (NPost post : posts) {
            // Note: Use the lowercase method when using server data!
            if (!post.getCategoriesLowercase().contains(categoryName)) {
                continue;
            }
            filtered.add(post);
        }

        return filtered;
    }

    /**
     * Follows the same null and blank rules as the category filter. Here the type comparison
     * ignores case, so "DOCUMENT" matches "document".
     */
    static List<NPost> filterPostsOnObjectType(String objectType, List<NPost> posts) {
        if (posts == null) {
            return Collections.emptyList();
        }

        if (StringUtils.isEmptyOrWhitespace(objectType)) {
            return posts;
        }

        List<NPost> filtered = new ArrayList<>();
        for (NPost post : posts) {
            if (!post.getType().mObjectType.equalsIgnoreCase(objectType)) {
                continue;
            }
            filtered.add(post);
        }

        return filtered;
    }

    @Override
    protected void loadPageServiceCall(int pageSize, String query, String cursor,
            RestCallback<Pagination<NPost>> callback) {
        // PLACE_ACTIVITY has no case, so for that type no request is made and the callback is
        // never called.
        switch (mType) {
            case CONTENT:
                // With no query and no active filter, getRecentPosts is used, which takes neither
                // a query nor a filter. Otherwise the full search receives the filter data, which
                // may be null.
                if (StringUtils.isEmptyOrWhitespace(query) && isContentFilterEmpty()) {
                    getDailyCommonModuleService().getDailyService().getRecentPosts(pageSize,
                                                                                   cursor,
                                                                                   callback);
                } else {
                    getDailyCommonModuleService().getDailyService().getPosts(pageSize,
                                                                             query,
                                                                             getFilterData(),
                                                                             cursor,
                                                                             callback);
                }
                break;

            case PLACE_CONTENT:
                getDailyCommonModuleService().getDailyService().getContentsByPlace(mParentId,
                                                                                  pageSize,
                                                                                  cursor,
                                                                                  query,
                                                                                  mSort.mName,
                                                                                  callback);
                break;
            case MY_CONTENT:
                // mParentId is sent here as the user whose posts are listed.
                getDailyCommonModuleService().getDailyService().getPostsByUser(pageSize,
                                                                               mParentId,
                                                                               cursor,
                                                                               callback);
                break;
            case MY_DRAFTS:
                getDailyCommonModuleService().getDailyService().getMyDrafts(pageSize,
                                                                            cursor,
                                                                            callback);
                break;
        }
    }

    /**
     * A null filter counts as empty. Otherwise the filter is active as soon as any one of
     * ContentType, Author, Place or LastModified has server values. All four entries must be
     * present in the map, because a missing key would make get return null.
     */
    private boolean isContentFilterEmpty() {
        FiltersService.FilterData filter = getFilterData();
        if (filter == null) {
            return true;
        }

        if (!filter.filters.get(FiltersService.FilterName.ContentType).serverValues.isEmpty()) {
            return false;
        } else if (!filter.filters.get(FiltersService.FilterName.Author).serverValues.isEmpty()) {
            return false;
        } else if (!filter.filters.get(FiltersService.FilterName.Place).serverValues.isEmpty()) {
            return false;
        } else if (!filter.filters.get(FiltersService.FilterName.LastModified).serverValues.isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * Only successful deletes are handled. The first row whose id equals the event's post id is
     * removed, and then the whole list is redrawn.
     */
    public void onEventMainThread(DeletePostResultEvent response) {
        if (response.isSuccess()) {
            String postId = response.getPostId();

            // The loop returns right after the removal, so the index shift caused by remove never
            // affects a later iteration.
            for (int i = 0; i < mItems.size(); ++i) {
                if (mItems.get(i).getId().equals(postId)) {
                    mItems.remove(i);
                    notifyDataSetChanged();

                    return;
                }
            }
        }
    }

    private DailyCommonModuleServiceImpl getDailyCommonModuleService() {
        if (mDailyCommonModuleService == null) {
            mDailyCommonModuleService = DailyCommonModuleServiceImpl.getInstance();
        }
        return mDailyCommonModuleService;
    }
}
