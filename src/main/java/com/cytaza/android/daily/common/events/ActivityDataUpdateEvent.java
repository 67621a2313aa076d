/*
 * Event with no fields, whose toString always gives the fixed text ActivityDataUpdateEvent{}.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public class ActivityDataUpdateEvent extends AppContextEvent {

	@Override
	public String toString() {
		return "ActivityDataUpdateEvent{}";
	}
}
