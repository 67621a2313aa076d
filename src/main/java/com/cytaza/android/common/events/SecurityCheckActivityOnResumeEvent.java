/*
 * App-context event carrying an activity class name given by its creator; the name is set once in
 * the constructor and only read afterwards.
 */
package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public class SecurityCheckActivityOnResumeEvent extends AppContextEvent {
    private String mCurrentActivityClassName;

    public SecurityCheckActivityOnResumeEvent(String activityClassName) {
        mCurrentActivityClassName = activityClassName;
    }

    public String getCurrentActivityClassName() {
        return mCurrentActivityClassName;
    }
}
