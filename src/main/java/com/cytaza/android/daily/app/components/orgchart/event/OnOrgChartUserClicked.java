/*
 * Immutable event carrying the user under a snapped card and the adapter row type it came from;
 * OrganizationChartSnapHelper posts it on the event bus after scrolling settles on a new user.
 */
package com.cytaza.android.daily.app.components.orgchart.event;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUser;

public class OnOrgChartUserClicked extends AppContextEvent {

    private final NUser mUserClicked;
    private final int mRowType;

    public OnOrgChartUserClicked(NUser userClicked, int rowType) {
        mUserClicked = userClicked;
        mRowType = rowType;
    }

    public int getRowType() {
        return mRowType;
    }

    public NUser getUserClicked() {
        return mUserClicked;
    }
}
