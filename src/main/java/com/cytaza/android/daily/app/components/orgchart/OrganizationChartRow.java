/*
 * A compound view for one org chart level: a company name label, a divider and a horizontal
 * RecyclerView padded so one item sits centred, wired to an OrgChartAdapter, a
 * HorizontalListViewLayoutManager and a snap helper. init sets the row type and chooses the
 * adapter query from the user's resource URLs; when the user has no resources it requests the user
 * and finishes setup when UserLoadedEvent arrives. The row listens on the activity bus to toggle
 * its divider on colleague clicks and to show the company name when no manager is found.
 */
package com.cytaza.android.daily.app.components.orgchart;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.orgchart.event.OnOrgChartManagerNotFound;
import com.cytaza.android.daily.app.components.orgchart.event.OnOrgChartUserClicked;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.events.UserLoadedEvent;
import com.cytaza.android.daily.common.services.entities.jiveN.Resource;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUser;

import java.util.ArrayList;

public class OrganizationChartRow extends FrameLayout {
    private OrganizationChartScreen.AnimationSource mLocation;
    private TextView mCompanyName;
    private View mOrgChartRowDivider;
    private RecyclerView mListView;
    private OrgChartAdapter mAdapter;
    private HorizontalListViewLayoutManager mLayoutManager;
    private int mScreenWidth;
    /**
     * Id requested in initAdapter; it is cleared on arrival so later events for the same id are
     * ignored.
     */
    private String mPendingLoadingUserId;

    public OrganizationChartRow(Context context) {
        this(context, null);
    }

    public OrganizationChartRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrganizationChartRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Both the bus registration and the adapter need the context to be an Activity, or the
        // cast fails.
        CommonModuleImpl.getInstance().getEventBus().registerToActivity((Activity) context, this);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.row_organization_chart, this);

        mScreenWidth = AndroidUtils.getDisplaySize().x;

        mListView = (RecyclerView) findViewById(R.id.list_view);
        mOrgChartRowDivider = findViewById(R.id.org_chart_row_divider);
        mCompanyName = (TextView) findViewById(R.id.tv_company_name);

        int itemWidth = AndroidUtils.getDimension(R.dimen.org_chart_item_width);
        // Pads each side by half the free width, e.g. screen 1080 and item 300 give 390, so the
        // first and last items can also sit centred.
        int pad = (mScreenWidth - itemWidth) / 2;
        mListView.setPadding(pad, 0, pad, 0);

        mLayoutManager = new HorizontalListViewLayoutManager(getContext(), mListView, mScreenWidth, itemWidth);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListView.setLayoutManager(mLayoutManager);

        mAdapter = new OrgChartAdapter((Activity) getContext(), mLayoutManager);
        mListView.setAdapter(mAdapter);

        OrganizationChartSnapHelper snapHelper = new OrganizationChartSnapHelper(mAdapter);
        snapHelper.attachToRecyclerView(mListView);
    }

    /**
     * setRowType must run before initAdapter, since the adapter's load callbacks and the deferred
     * path in onEventMainThread read the adapter's row type.
     */
    public void init(NUser user, int rowType) {
        extractCompanyName(user);

        // hide company name
        setCompanyNameVisible(false);

        setRowType(rowType);
        initAdapter(user, rowType);

        invalidateBottomLine(user);
    }

    private void extractCompanyName(NUser currentUser) {
        String name;
        if (currentUser != null && !TextUtils.isEmpty(currentUser.getCompany())) {
            name = currentUser.getCompany();
        } else {
            // Falls back to a stored root name, or null if none is stored.
            name = AndroidUtils.getSharedPreferencesStringValue("ROOT_SPACE_NAME", null);
        }

        mCompanyName.setText(name);
    }

    /**
     * Row 20 loads colleagues and selects the given user, row 10 fetches the single manager, row
     * 30 loads paged reports; other row types start no load.
     */
    private void initAdapter(NUser currentUser, final int rowType) {
        Resource rs = currentUser.getResources();
        if (rs != null) {
            switch (rowType) {
                case 20: {
                    mAdapter.setOrgChartQuery(2, rs.getColleaguesUrl());
                    // Runs after the query has cleared the list, so the user is appended and later
                    // centred by the first page.
                    mAdapter.setSelectedUser(currentUser);
                    break;
                }

                case 10:
                    mAdapter.setOrgChartQuery(1, rs.getManagerUrl());
                    mAdapter.setSelectedUser(null);
                    break;

                case 30:
                    mAdapter.setOrgChartQuery(2, rs.getReportsUrl());
                    mAdapter.setSelectedUser(null);
                    break;
            }
        } else {
            // load the user from server
            mPendingLoadingUserId = currentUser.getId();
            DailyContext.getContext().getRelatedDataHandler().getUser(mPendingLoadingUserId, true);
        }
    }

    /**
     * Only the user this row is waiting for finishes setup; other loaded users are ignored.
     */
    public void onEventMainThread(UserLoadedEvent e) {
        if (e.getUser() != null && e.getUser().getId().equals(mPendingLoadingUserId)) {
            mPendingLoadingUserId = null;
            // The row type passed to init is not stored, so the adapter's copy is used.
            initAdapter((NUser) e.getUser(), mAdapter.getRowType());
        }
    }

    void setLocation(OrganizationChartScreen.AnimationSource location) {
        mLocation = location;
    }

    OrganizationChartScreen.AnimationSource getLocation() {
        return mLocation;
    }

    public void setRowType(final int rowType) {
        // last level doesn't have bottom line
        setBottomLinesVisibility(rowType == 30 ? View.INVISIBLE : View.VISIBLE);
        mAdapter.setRowType(rowType);
    }

    private void setBottomLinesVisibility(int v) {
        mOrgChartRowDivider.setVisibility(v);
    }

    /**
     * Showing the name hides the divider and leaves the list INVISIBLE, so the row keeps its
     * height.
     */
    void setCompanyNameVisible(boolean visible) {
        mCompanyName.setVisibility(visible ? View.VISIBLE : View.GONE);
        setBottomLinesVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        mListView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    public void clearColleagues() {
        mAdapter.clearColleagues();
    }

    /**
     * Selects, updates the divider for the new user and scrolls to them.
     */
    public void setSelectedUser(NUser user) {
        mAdapter.setSelectedUser(user);
        invalidateBottomLine(user);
        mAdapter.scrollToSelectedUser();
    }

    public ArrayList<NUser> getRowUsers() {
        return mAdapter.getUsers();
    }

    /**
     * Only in row 20: the divider shows when the user has direct reports, hinting that a reports
     * row follows.
     */
    private void invalidateBottomLine(NUser user) {
        if (mAdapter.getRowType() == 20) {
            setBottomLinesVisibility(user.getNumberOfDirectReporters() == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * The event reaches every row, but invalidateBottomLine acts only in the row of type 20.
     */
    public void onEventMainThread(OnOrgChartUserClicked e) {
        if (e.getRowType() == 20) {
            invalidateBottomLine(e.getUserClicked());
        }
    }

    /**
     * Posted by any adapter's 404, but only the manager row (10) swaps its list for the company
     * name.
     */
    public void onEventMainThread(OnOrgChartManagerNotFound e) {
        if (mAdapter.getRowType() == 10) {
            setCompanyNameVisible(true);
        }
    }

    /**
     * Uses the adapter's current cursor, so it loads the next page, or the first page when no
     * cursor is stored.
     */
    public void reloadUsers() {
        mAdapter.loadUsers();
    }

    public boolean isUserExist(String userId) {
        return mAdapter.isUserExist(userId);
    }

}
