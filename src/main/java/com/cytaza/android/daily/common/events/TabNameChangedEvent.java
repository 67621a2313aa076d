package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

/**
 * Notification that a tab name has changed.
 */
public final class TabNameChangedEvent extends AppContextEvent {
}
