package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

/**
 * Notification that the web view page has finished loading.
 */
public class WebViewPageFinishedEvent extends AppContextEvent {
}
