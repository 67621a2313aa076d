package com.cytaza.android.daily.app.components.orgchart.event;

import com.cytaza.android.common.context.AppContextEvent;

/**
 * Event that is sent when a user manager cannot be found.
 */
public class OnOrgChartManagerNotFound extends AppContextEvent {

    /**
     * Carries no data; it only signals that no manager was found.
     */
    public OnOrgChartManagerNotFound() {
    }
}
