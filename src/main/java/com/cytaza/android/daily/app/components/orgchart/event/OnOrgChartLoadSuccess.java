package com.cytaza.android.daily.app.components.orgchart.event;

import com.cytaza.android.common.context.AppContextEvent;

/**
 * Event that is sent when a org chart unit has successfully loaded.
 */
public class OnOrgChartLoadSuccess extends AppContextEvent {

    /**
     * Carries no data; subscribers only need to know that loading succeeded.
     */
    public OnOrgChartLoadSuccess() {
    }

}
