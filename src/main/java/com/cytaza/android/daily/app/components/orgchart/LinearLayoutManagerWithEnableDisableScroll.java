/*
 * Extends LinearLayoutManager with a flag that can block scrolling in both directions at once.
 */
package com.cytaza.android.daily.app.components.orgchart;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.cytaza.android.common.context.AppContextEventSubscriber;

public class LinearLayoutManagerWithEnableDisableScroll extends LinearLayoutManager implements
                                                                                    AppContextEventSubscriber {

    /**
     * While false, both canScroll methods return false, so the RecyclerView does not scroll by
     * touch in either axis.
     */
    private boolean mEnableScroll = true;

    public LinearLayoutManagerWithEnableDisableScroll(Context context, int orientation,
                                                      boolean reverseLayout) {
        super(context, orientation, reverseLayout);

        // start scroll enabled
        mEnableScroll = true;
    }

    @Override
    public boolean canScrollHorizontally() {
        // When enabled, LinearLayoutManager answers from its orientation, so a horizontal manager
        // still reports no vertical scrolling.
        if(mEnableScroll) {
            return super.canScrollHorizontally();
        } else {
            return false;
        }
    }

    @Override
    public boolean canScrollVertically() {
        if(mEnableScroll) {
            return super.canScrollVertically();
        } else {
            return false;
        }
    }



}
