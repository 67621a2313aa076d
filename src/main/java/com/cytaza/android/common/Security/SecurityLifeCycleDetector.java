/*
 * Feeds the security check: each time an activity resumes, it posts a
 * SecurityCheckActivityOnResumeEvent carrying that activity's class name to the common event bus.
 */
package com.cytaza.android.common.Security;

import android.app.Activity;

import com.cytaza.android.common.ActivityLifeCycleCallbacksAdapter;
import com.cytaza.android.common.events.SecurityCheckActivityOnResumeEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;

public class SecurityLifeCycleDetector extends ActivityLifeCycleCallbacksAdapter {
    @Override
    public void onActivityResumed(Activity activity) {
        CommonModuleImpl.getInstance().getEventBus().postEvent(new SecurityCheckActivityOnResumeEvent(activity.getLocalClassName()));
    }
}
