package com.cytaza.android.daily.app.components.orgchart.event;

import com.cytaza.android.common.context.AppContextEvent;

/**
 * Event that is sent when a org chart unit has failed to load.
 */
public class OnOrgChartLoadFail extends AppContextEvent {

    private int mRowType;

    /**
     * The row type tells subscribers which org chart row failed to load.
     */
    public OnOrgChartLoadFail(int rowType) {
        mRowType = rowType;
    }

    public int getRowType() {
        return mRowType;
    }
}
