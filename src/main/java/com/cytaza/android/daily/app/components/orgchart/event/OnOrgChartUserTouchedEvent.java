/*
 * Event holding a user id and an OrganizationChartScreen.AnimationSource; toString renders both
 * after the class's simple name within braces, and it is the only method declared here.
 */
package com.cytaza.android.daily.app.components.orgchart.event;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.app.components.orgchart.OrganizationChartScreen;

public final class OnOrgChartUserTouchedEvent extends AppContextEvent {

    private String mUserId;
    private OrganizationChartScreen.AnimationSource mAnimationSource;

    @Override
    public String toString() {
        return OnOrgChartUserTouchedEvent.class.getSimpleName() + "{" +
                "mUserId='" + mUserId +
                "mAnimationSource='" + mAnimationSource +
                "}";
    }
}
