package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

/**
 * Carries no data, so listeners act on the event type alone.
 */
public class WebViewPageScrolledToTargetEvent extends AppContextEvent {
    // this is just a notification that the page has scrolled to the target.
}
