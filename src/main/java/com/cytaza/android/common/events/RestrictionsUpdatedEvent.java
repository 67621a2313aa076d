package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;

/**
 * Posted to report changes to managed application configurations.
 */
public class RestrictionsUpdatedEvent extends AppContextEvent {
}
