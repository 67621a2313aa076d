/*
 * Immutable app-context event carrying one AppApplication.TrimMemoryLevel value, fixed at
 * construction and exposed through a getter and toString.
 */
package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.context.AppContextEvent;

public final class TrimMemoryEvent extends AppContextEvent {

    /**
     * Set once in the constructor; it holds whatever the caller passed, including null.
     */
    private final AppApplication.TrimMemoryLevel mLevel;

    public TrimMemoryEvent(AppApplication.TrimMemoryLevel level) {
        mLevel = level;
    }

    public AppApplication.TrimMemoryLevel getLevel() {
        return mLevel;
    }

    @Override
    public String toString() {
        return "TrimMemoryEvent{" +
                "mLevel=" + mLevel +
                '}';
    }

}
