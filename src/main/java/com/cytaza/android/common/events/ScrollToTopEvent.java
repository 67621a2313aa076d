package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;

/**
 * Event created when a fragment should scroll to top.
 */
public final class ScrollToTopEvent extends AppContextEvent {
    @Override
    public String toString() {
        return "ScrollToTopEvent{}";
    }
}
