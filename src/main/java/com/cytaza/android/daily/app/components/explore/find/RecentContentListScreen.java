/*
 * Builds a refreshable list screen of recent content for one FindType. onCreate inflates a
 * refresh-recycler layout and binds a RecentContentAdapter with a divider decoration, onShow asks
 * the adapter to resume refreshing, and onDestroy closes and drops it. The type must be set
 * through setType before onCreate, because the adapter receives the type only when it is
 * constructed.
 */
package com.cytaza.android.daily.app.components.explore.find;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ContentLoadableViewScreen;
import com.cytaza.android.common.recycle.LineSeparator;
import com.cytaza.android.daily.R;

/**
 * This is a screen that shows a list of recent contents of a given type
 */
public class RecentContentListScreen extends ContentLoadableViewScreen {

    private RecentContentAdapter mAdapter;

    private FindType mFindType;

    public RecentContentListScreen(Context context) {
        super(context);
    }

    public RecentContentListScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecentContentListScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setType(FindType type) {
        mFindType = type;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.z_refresh_recycler);

        // An adapter kept from an earlier onCreate is reused, so a later setType does not reach
        // it. Only after onDestroy nulls it does the next onCreate build one with the current
        // type.
        if (mAdapter == null) {
            mAdapter = new RecentContentAdapter(getActivity(), mFindType);
        }
        mAdapter.linkAdapter(this);
        mAdapter.setItemDecoration(new LineSeparator(R.drawable.default_line_separator, false, AndroidUtils.getDimension(R.dimen.general_margin_x5), 0));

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
        if (mAdapter != null) {
            mAdapter.close();
            mAdapter = null;
        }
    }
}
