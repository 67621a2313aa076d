/*
 * Snaps the organization chart's rows and, once scrolling has stopped, posts an
 * OnOrgChartUserClicked for the user under the snapped card. The private scroll listener, added in
 * attachToRecyclerView, records the last scroll state. findSnapView reads that state together with
 * the adapter's row type and selected user to decide whether to post.
 */
package com.cytaza.android.daily.app.components.orgchart;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cytaza.android.daily.app.components.orgchart.event.OnOrgChartUserClicked;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUser;

/**
 * A custom snap helper for the organization chart that only broadcasts clicks when the user stops
 * scrolling the recycler view.
 */
class OrganizationChartSnapHelper extends LinearSnapHelper {

    /**
     * Set on each attach, and null after attaching null, which stops findSnapView from posting.
     */
    private RecyclerView attachedRecyclerView;

    /**
     * One listener reused for the life of the helper; it starts idle, so a snap before any scroll
     * callback counts as settled.
     */
    private final OrganizationChartRowScrollListener scrollListener = new OrganizationChartRowScrollListener();

    private final OrgChartAdapter adapter;

    OrganizationChartSnapHelper(OrgChartAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // The snap view is returned unchanged in every case; posting the event is only a side
        // effect of the lookup.
        View v = super.findSnapView(layoutManager);
        if (scrollListener.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            int rowType = adapter.getRowType();
            // Only the user row (type 20) reports the snapped user
            if (rowType == 20 && v != null && attachedRecyclerView != null) {
                RecyclerView.ViewHolder holder = attachedRecyclerView.findContainingViewHolder(v);
                if (holder instanceof OrgChartAdapter.OrgChartViewHolder) {
                    NUser sUser = ((OrgChartAdapter.OrgChartViewHolder) holder).mUser;
                    NUser selectedUser = adapter.getSelectedUser();
                    // Skipping the already selected user keeps repeated snap passes over the same
                    // card from posting again; with nothing selected yet, the snapped user is
                    // posted.
                    if (selectedUser == null || !selectedUser.getId().equals(sUser.getId())) {
                        DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(
                                new OnOrgChartUserClicked(sUser, rowType));
                    }
                }
            }
        }
        return v;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        // super runs first: it throws IllegalStateException if the recycler view already has a
        // fling listener, leaving this helper's field and listener untouched.
        super.attachToRecyclerView(recyclerView);
        this.attachedRecyclerView = recyclerView;
        if (attachedRecyclerView != null) {
            attachedRecyclerView.addOnScrollListener(scrollListener);
        }
    }

    private static class OrganizationChartRowScrollListener extends RecyclerView.OnScrollListener {

        private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            scrollState = newState;
        }

        int getScrollState() {
            return scrollState;
        }
    }
}
