/*
 * Lists the users in one attendance category of an event, loaded page by page from the service.
 * onCreate reads the event id and the attendance type from the launching intent and builds the
 * adapter. onShow resumes the adapter's refresh, and the adapter's loadPageServiceCall picks the
 * service call by that type. onDestroy closes and drops the adapter.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.cytaza.android.common.activity.ContentLoadableViewScreen;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.recycle.SmartViewHolder;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.DailySmartAdapter;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

public class EventUsersListScreen extends ContentLoadableViewScreen {
    private EventUsersListScreen.EventUsersListScreenAdapter mAdapter;

    private String mEventId;
    /**
     * Attendance type, defaulting to 1 when the intent has none. It uses the same codes as the
     * activity's titles.
     */
    private int mType;

    public EventUsersListScreen(final Context context) {
        super(context);
    }

    public EventUsersListScreen(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public EventUsersListScreen(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setContentView(R.layout.z_refresh_recycler);

        // Reads the same "type" and "id" keys that EventUsersListActivity.createIntentWithParam
        // writes.
        mType = getActivity().getIntent().getIntExtra("type", 1);
        mEventId = getActivity().getIntent().getStringExtra("id");

        mAdapter = new EventUsersListScreenAdapter("EventUsersListScreen");
        mAdapter.linkAdapter(this);
    }

    @Override
    protected void onShow() {
        mAdapter.resumeRefresh();
    }

    @Override
    protected void onHide() {
    }

    @Override
    protected void onDestroy() {
        mAdapter.close();
        mAdapter = null;
    }

    private class EventUsersListScreenAdapter
            extends DailySmartAdapter<User, EventUserListItemView, Pagination<User>> {

        protected EventUsersListScreenAdapter(String tag) {
            super(EventUsersListScreen.this.getActivity(), tag);
        }

        @Override
        protected void loadPageServiceCall(int pageNumber, String query, String newerThan, RestCallback<Pagination<User>> callback) {
            // Type 1 loads yes attendees, 2 no, 3 maybe and 0 not-responded. Each call passes the
            // event id, page number, query and newerThan through and reports to the given
            // callback. No call is made for any other type.
            switch (mType) {
                case 1:
                    DailyCommonModuleServiceImpl.getInstance().getDailyService().getEventYesAttendees(
                            mEventId, pageNumber, query, newerThan, callback);
                    break;
                case 2:
                    DailyCommonModuleServiceImpl.getInstance().getDailyService().getEventNoAttendees(
                            mEventId, pageNumber, query, newerThan, callback);
                    break;
                case 3:
                    DailyCommonModuleServiceImpl.getInstance().getDailyService().getEventMaybeAttendees(
                            mEventId, pageNumber, query, newerThan, callback);
                    break;
                case 0:
                    DailyCommonModuleServiceImpl.getInstance().getDailyService().getEventNotRespondedAttendees(
                            mEventId, pageNumber, query, newerThan, callback);
                    break;
            }
        }

        @Override
        protected void onBindViewHolder(SmartViewHolder<EventUserListItemView> holder, User item) {
            holder.getDataView().setData(item);
        }

        @Override
        protected SmartViewHolder<EventUserListItemView> onCreateViewHolder(ViewGroup parent) {
            // Each row is a new EventUserListItemView built from the parent's context;
            // onBindViewHolder later fills it with a user.
            return new SmartViewHolder(new EventUserListItemView(parent.getContext()));
        }
    }
}
