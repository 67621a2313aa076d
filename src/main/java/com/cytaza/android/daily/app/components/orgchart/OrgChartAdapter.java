/*
 * Feeds one horizontal org chart row with users fetched from a URL: either a single user (mode 1)
 * or a cursor-paged list (modes 2 and 3). setOrgChartQuery resets the list, bumps a query counter
 * and calls loadUsers, and the callbacks drop results once the row type or counter has changed.
 * Binding a position near the end fetches the next page while a cursor remains. The adapter and
 * each view holder listen on the activity event bus: holder clicks post OnOrgChartUserClicked,
 * which the adapter uses to scroll, select or reload, and every load end posts
 * OnOrgChartLoadSuccess so holders refresh their spinners.
 */
package com.cytaza.android.daily.app.components.orgchart;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.orgchart.event.OnOrgChartLoadFail;
import com.cytaza.android.daily.app.components.orgchart.event.OnOrgChartLoadSuccess;
import com.cytaza.android.daily.app.components.orgchart.event.OnOrgChartManagerNotFound;
import com.cytaza.android.daily.app.components.orgchart.event.OnOrgChartUserClicked;
import com.cytaza.android.daily.app.image.AvatarImageView;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUser;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * The adapter provides a binding from an app-specific data set to views that are displayed within a {@link RecyclerView}.
 */
public class OrgChartAdapter extends RecyclerView.Adapter<OrgChartAdapter.OrgChartViewHolder> {
    /**
     * Used to scroll to the selected user or the centre item, and to follow clicks with a smooth
     * scroll.
     */
    private final HorizontalListViewLayoutManager mLayoutManager;
    private final Activity mActivity;
    /**
     * getUsers hands out this same list, so callers see every later change to it.
     */
    private ArrayList<NUser> mUsers = new ArrayList<>();
    /**
     * True between onLoadUsersStart and onLoadUsersEnd; it blocks further paging loads and makes
     * the last item show a spinner.
     */
    private boolean mIsLoadingContent;
    /**
     * Matched against mUsers with contains/indexOf/equals; setSelectedUser may append it to the
     * list.
     */
    private NUser mSelectedUser;
    private String mSearchUrl;
    private boolean mEnterAnimationEnabled;
    /**
     * Cursor for the next page; while null or empty the next load counts as a first page in
     * mInitLoadingRowsCount.
     */
    private String nextPageToken;
    private int mLoadingMode;
    private int mRowType;
    /**
     * Each callback captures this value so responses to an older query are ignored.
     */
    private int mQueryCount;
    /**
     * Static, so every adapter instance shares it and each constructor resets it to zero; it
     * counts first-page loads in flight, and while it is above zero holders show a spinner on the
     * selected user.
     */
    private static int mInitLoadingRowsCount;

    /**
     * Registering with the bus lets onEventMainThread(OnOrgChartUserClicked) receive clicks from
     * any row.
     */
    public OrgChartAdapter (Activity activity, HorizontalListViewLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        mActivity = activity;
        mInitLoadingRowsCount = 0;
        CommonModuleImpl.getInstance().getEventBus().registerToActivity(activity, this);
    }

    @Override
    public OrgChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.org_chart_item, parent, false);
        return new OrgChartViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final OrgChartViewHolder holder, int position) {
        // Delegates with null payloads, which the other overload never reads, so both paths bind
        // fully.
        onBindViewHolder(holder, position, null);
    }

    @Override
    public void onBindViewHolder(final OrgChartViewHolder holder, int position, List<Object> payloads) {
        // Paging runs before binding, e.g. with 20 users, binding position 16 leaves 4 (< 5) items
        // ahead and starts loadUsers.
        loadNextPageIfNeeded(position);
        holder.setData(mUsers.get(position));
    }

    private void loadNextPageIfNeeded(int position) {
        if (!mIsLoadingContent && !TextUtils.isEmpty(nextPageToken) && getItemCount() - position < 5) {
            loadUsers();
        }
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    /**
     * Clearing the token and the list makes the following load a first page, and the new
     * mQueryCount turns any in-flight response from the previous query into a no-op.
     */
    public void setOrgChartQuery(final int loadMode, final String orgChartQuery) {
        mSearchUrl = orgChartQuery;
        mLoadingMode = loadMode;
        mQueryCount++;
        nextPageToken = null;
        mUsers.clear();
        notifyDataSetChanged();

        loadUsers();
    }

    /**
     * Changing the row type restyles every avatar via rebinding, since setAvatar reads mRowType.
     */
    public void setRowType(int rowType) {
        if (mRowType != rowType) {
            mRowType = rowType;

            // Only row 20 keeps a selection; passing null clears the field and leaves the list
            // untouched.
            if (mRowType != 20)
                setSelectedUser(null);

            // a manager row (10) is not refreshed here
            if (mRowType != 10)
                notifyItemRangeChanged(0, getItemCount());
        }
    }

    public int getRowType() {
        return mRowType;
    }

    /**
     * Items bound within 500 ms of a fresh result run the enter animation; the Handler posts on
     * the looper of the calling thread.
     */
    private void onNewOrgChartQuery() {
        enableEnterAnimation(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                enableEnterAnimation(false);
            }
        }, 500);
    }

    /**
     * With a null user only the field is cleared and nothing is notified.
     */
    public void setSelectedUser(NUser user) {
        // the user could be already included in the mUsers list as for example a manager for current user
        // in this case we just want to mark it as a selected one
        if (user != null) {
            if (mUsers.contains(user)) {
                // When no user is selected yet, indexOf(null) is -1, so selecting a listed user
                // always triggers a full rebind to restyle it.
                if (mUsers.indexOf(mSelectedUser) != mUsers.indexOf(user)) {
                    notifyDataSetChanged();
                }
            } else {
                mUsers.add(user);
                notifyItemInserted(mUsers.size() - 1);
            }
        }

        mSelectedUser = user;
    }

    public NUser getSelectedUser() {
        return mSelectedUser;
    }

    /**
     * Moves the user to the centre slot, e.g. 5 users with the user at 0: removal leaves 4, centre
     * is 2, and notifyItemMoved(0, 2) is sent; a user not in the list is inserted at the centre
     * instead.
     */
    private void positionUserInMiddle(NUser user, List<NUser> users) {
        if (user != null) {
            int oldPos = users.indexOf(user);
            boolean firstTime = users.remove(user);
            int center = calcCenter(users.size());
            users.add(center, user);
            if (firstTime) {
                notifyItemMoved(oldPos, center);
            } else {
                notifyItemInserted(center);
            }
        }
    }

    /**
     * Half the count for more than two items, otherwise 0: 5 gives 2, 4 gives 2, 2 gives 0.
     */
    private int calcCenter(int itemsCount) {
        int res = 0;

        if (itemsCount > 2) {
            res = (itemsCount) / 2;
        }
        return res;
    }

    /**
     * Called by setOrgChartQuery, by paging in onBindViewHolder and by reloadUsers; row type and
     * query counter are captured here so the callbacks can tell whether their result still
     * applies.
     */
    public void loadUsers() {
        onLoadUsersStart();

        final int currentRowType = getRowType();
        final int currentQuery = mQueryCount;

        switch (mLoadingMode) {
            case 1: {
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getUserByPath(mSearchUrl, new RestCallback<NUser>() {
                    @Override
                    public void failure(RestError restError) {
                        // Failures are reported only when the row type is unchanged; a 404 posts
                        // OnOrgChartManagerNotFound, which the manager row uses to show the
                        // company name instead of the list.
                        if (currentRowType == getRowType()) {
                            if (restError.getCode() == 404) {
                                // no manager
                                DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new OnOrgChartManagerNotFound());
                            } else {
                                DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new OnOrgChartLoadFail(mRowType));
                            }
                        }
                        // Called on every outcome so the loading flag and the shared counter
                        // always go back.
                        onLoadUsersEnd();
                    }

                    @Override
                    public void success(NUser user, Response response) {
                        // The single fetched user is appended and gets the enter animation.
                        if (currentRowType == getRowType() && currentQuery == mQueryCount) {
                            mUsers.add(user);
                            onNewOrgChartQuery();
                            notifyDataSetChanged();
                        }
                        onLoadUsersEnd();
                    }
                });
                break;
            }
            case 2:
            case 3: {
                // paged list of users
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getUsersList(mSearchUrl, nextPageToken, new RestCallback<Pagination<NUser>>() {
                    @Override
                    public void success(Pagination<NUser> items, Response response) {
                        boolean isCurrent = currentRowType == getRowType() && currentQuery == mQueryCount;
                        if (isCurrent) {
                            // Start index for the range notification used when a later page is
                            // appended.
                            int start = mUsers.size();
                            mUsers.addAll(items.getData());
                            // An empty token at this point means this response is the first page.
                            // The token is only replaced after the load-end step, so that
                            // assignment must stay after this check.
                            if (TextUtils.isEmpty(nextPageToken)) {
                                // First page: the selected user is centred, all items are rebound
                                // and the list scrolls to the selected or centre item.
                                onNewOrgChartQuery();
                                positionUserInMiddle(mSelectedUser, mUsers);
                                notifyDataSetChanged();
                                scrollToSelectedOrCenter();
                            } else {
                                notifyItemRangeInserted(start, mUsers.size() - start);
                            }
                        }
                        // onLoadUsersEnd runs while the old token is still in place, so its
                        // decrement matches the increment made at the start of a first-page load.
                        onLoadUsersEnd();
                        if (isCurrent) {
                            // A null or empty next cursor stops paging, since loadNextPageIfNeeded
                            // requires a token.
                            nextPageToken = items.getCursors().getNext();
                        }
                    }

                    @Override
                    public void failure(RestError restError) {
                        if (currentRowType == getRowType()) {
                            DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new OnOrgChartLoadFail(mRowType));
                        }
                        onLoadUsersEnd();
                    }
                });
                break;
            }
        }
    }

    /**
     * Only first-page loads (no token) are counted, so a spinner on the selected user appears for
     * initial loads only.
     */
    private void onLoadUsersStart() {
        if (TextUtils.isEmpty(nextPageToken)) {
            mInitLoadingRowsCount++;
        }

        mIsLoadingContent = true;
    }

    /**
     * OnOrgChartLoadSuccess is posted on failure as well; holders use it only to recompute spinner
     * visibility.
     */
    private void onLoadUsersEnd() {
        if (TextUtils.isEmpty(nextPageToken)) {
            mInitLoadingRowsCount--;
        }

        mIsLoadingContent = false;
        DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new OnOrgChartLoadSuccess());
    }

    /**
     * Falls back to the centre, e.g. no selection among 7 users scrolls to position 3.
     */
    private void scrollToSelectedOrCenter() {
        int select = mUsers.indexOf(mSelectedUser);
        if (select < 0) {
            select = calcCenter(mUsers.size());
        }

        mLayoutManager.scrollToPosition(select);
    }

    private void enableEnterAnimation(boolean enable) {
        mEnterAnimationEnabled = enable;
    }

    /**
     * In its own row the adapter scrolls to the clicked user; row 20 selects a user on the first
     * click and opens the profile when the already selected one is clicked again; row 30 reacts to
     * row 20 clicks by loading the clicked user's reports as a paged query.
     */
    public void onEventMainThread(OnOrgChartUserClicked e) {
        if (e.getRowType() == mRowType) {
            if (mUsers.contains(e.getUserClicked())) {
                mLayoutManager.smoothScrollToPosition(mUsers.indexOf(e.getUserClicked()));
            }
        }

        // manage click on colleague
        switch (mRowType) {
            case 20: {
                if (e.getRowType() == 20) {
                    // Compares references, not equals, so the clicked object must be the same
                    // instance as mSelectedUser.
                    if (e.getUserClicked() == mSelectedUser) {
                        DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new OpenUserProfileEvent(mSelectedUser.getId(), GlobalSource.GENERAL_ORG_CHART));
                    } else {
                        setSelectedUser(e.getUserClicked());
                    }
                }
                break;
            }
            case 30: {
                if (e.getRowType() == 20) {
                    String reportsUrl = e.getUserClicked().getResources().getReportsUrl();
                    // TextUtils.equals also accepts null, so clicking the same colleague twice
                    // skips the reload.
                    if (!TextUtils.equals(reportsUrl, mSearchUrl)) {
                        setOrgChartQuery(3, reportsUrl);
                    }
                }
                break;
            }
        }
    }

    /**
     * Leaves only the selected user, e.g. [A,B,S,C,D] with S at 2 becomes [S,C,D] and then [S];
     * when no listed user is selected the first step is skipped and only the first item remains.
     */
    public void clearColleagues() {
        // remove previous items
        int selIndex = mUsers.indexOf(mSelectedUser);
        if (selIndex > 0) {
            mUsers.subList(0, selIndex).clear();
            notifyItemRangeRemoved(0, selIndex);
        }

        int size = mUsers.size();
        if (size > 1) {
            mUsers.subList(1, mUsers.size()).clear();
            notifyItemRangeRemoved(1, size - 1);
        }
    }

    public void scrollToSelectedUser() {
        mLayoutManager.smoothScrollToPosition(mUsers.indexOf(mSelectedUser));
    }

    /**
     * Linear scan comparing the ids of listed users with equals.
     */
    public boolean isUserExist(String userId) {
        for (NUser orgChartUser : mUsers) {
            if (orgChartUser.getId().equals(userId))
                return true;
        }
        return false;
    }

    public ArrayList<NUser> getUsers() {
        return mUsers;
    }

    /**
     * Provide a reference to the type of views used by the {@link OrgChartAdapter}.
     */
    final class OrgChartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView mName, mTitle, mBadge;
        final AvatarImageView mAvatar;
        /**
         * Resolved once per holder when it is created.
         */
        private final int FOCUSED_ITEM_SHADOW_WIDTH = AndroidUtils.getDimension(R.dimen.org_chart_item_shadow_width);
        private final int FOCUSED_ITEM_SHADOW_COLOR = AndroidUtils.getColor(R.color.org_chart_focus_shadow_color);
        private final int SELECTED_ITEM_AVATAR_SIZE = AndroidUtils.getDimension(R.dimen.org_chart_avatar_selected);
        private final int NON_SELECTED_ITEM_AVATAR_SIZE = AndroidUtils.getDimension(R.dimen.org_chart_avatar_regular);
        private final int NON_SELECTED_ITEM_AVATAR_PADDING = AndroidUtils.marginX3;
        final CircularProgressBar mAvatarProgressBar;
        final LinearLayout mTitles;
        NUser mUser;
        FrameLayout mAvatarHolder;

        /**
         * Each holder registers with the bus so it receives OnOrgChartLoadSuccess and can update
         * its spinner.
         */
        public OrgChartViewHolder(View v) {
            super(v);
            v.setClickable(true);
            v.setOnClickListener(this);

            mName = (TextView) v.findViewById(R.id.tv_name);
            mTitle = (TextView) v.findViewById(R.id.tv_title);
            mAvatar = (AvatarImageView) v.findViewById(R.id.iv_avatar);
            mAvatarHolder = (FrameLayout) v.findViewById(R.id.avatarHolder);
            mAvatarProgressBar = (CircularProgressBar) v.findViewById(R.id.orgChartAvatartProgressBar);
            mBadge = (TextView) v.findViewById(R.id.tv_badge);
            mTitles = (LinearLayout) v.findViewById(R.id.titles);

            DailyCommonModuleServiceImpl.getInstance().getEventBus().registerToActivity(mActivity, this);
        }

        public void onEventMainThread(OnOrgChartLoadSuccess e) {
            invalidateProgressBar();
        }

        @Override
        public void onClick(View v) {
            // Posts the bound user together with the adapter's current row type, which listeners
            // use to decide whether to react.
            DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new OnOrgChartUserClicked(mUser, mRowType));
        }

        public void setData(NUser user) {
            mUser = user;
            mName.setText(user.getName());
            mTitle.setText(user.getTitle());
            int numberOfDirectReporters = user.getNumberOfDirectReporters();
            mBadge.setText(Integer.toString(numberOfDirectReporters));
            // INVISIBLE keeps the badge's space when the user has no direct reports.
            mBadge.setVisibility(numberOfDirectReporters > 0 ? View.VISIBLE : View.INVISIBLE);
            setAvatar(user);
            // The selected user is compared by reference and never animates; the others are
            // staggered by their layout position.
            if(mEnterAnimationEnabled && (user != mSelectedUser)){
                runEnterAnimation(itemView, getLayoutPosition());
            }
        }

        private void setAvatar(NUser user) {
            mAvatar.loadAvatar(user.getAvatar(), user.getName(), user.isDisabled(), ImageSpecs.AVATAR);

            // Styling by row: any user in rows other than 20 gets a shadow, rows 10 and 30 use the
            // large size, and in row 20 only the selected user is large with a shadow while the
            // others are regular size, padded down and drawn at 0.6 alpha.
            boolean isSelectedUser = user.equals(mSelectedUser);
            boolean focused = (isSelectedUser || mRowType != 20);
            boolean selected = (isSelectedUser || mRowType == 10 || mRowType == 30);
            boolean dimmed = !isSelectedUser && mRowType == 20;

            int shadowWidth = focused ? FOCUSED_ITEM_SHADOW_WIDTH : 0;
            int shadowColor = focused ? FOCUSED_ITEM_SHADOW_COLOR : 0;
            // The shadow width is added for non-selected avatars; in row 20 it is zero because
            // such avatars are not focused.
            int width = selected ? SELECTED_ITEM_AVATAR_SIZE : NON_SELECTED_ITEM_AVATAR_SIZE + shadowWidth;
            // Constant padding for non selected user
            int topMargin = selected || mRowType == 30 ? 0 : NON_SELECTED_ITEM_AVATAR_PADDING;

            invalidateProgressBar();
            mAvatar.setShadow(shadowWidth, shadowColor, 0f, shadowWidth / 2);
            mAvatar.setAlpha(dimmed ? 0.6f : 1.0f);

            ViewGroup.LayoutParams lp = mAvatarHolder.getLayoutParams();
            // The cast needs avatarHolder's parent in org_chart_item to give it
            // FrameLayout.LayoutParams.
            FrameLayout.LayoutParams lph = (FrameLayout.LayoutParams) lp;
            lph.width = width;
            lph.height = width;
            lph.topMargin = topMargin;
            mAvatarHolder.setLayoutParams(lph);
        }

        private void invalidateProgressBar() {
            // The spinner shows when a first-page load is running in any adapter and this holder
            // shows the selected user, or when this adapter is loading and the list is empty or
            // this holder shows the last user.
            boolean isSelectUserGET = mInitLoadingRowsCount > 0 && (mUser != null && mUser.equals(mSelectedUser));
            boolean isLastItemLoading = mIsLoadingContent &&
                    (mUsers.isEmpty() || mUser.equals(mUsers.get(mUsers.size() - 1)));
            boolean isLoading = isSelectUserGET || isLastItemLoading;

            mAvatarProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }

        private void runEnterAnimation(View view, int position) {
            // Starts 100 px lower and transparent, then rises over 300 ms after 50 ms per
            // position, e.g. position 4 waits 200 ms.
            view.setTranslationY(100);
            view.setAlpha(0.f);
            view.animate()
                    .translationY(0).alpha(1.f)
                    .setStartDelay(position * 50)
                    .setInterpolator(new DecelerateInterpolator(2.f))
                    .setDuration(300)
                    .start();
        }
    }
}
