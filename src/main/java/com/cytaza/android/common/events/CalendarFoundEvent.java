package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;

/**
 * This implies that there exists a Calendar application on the device that can show events 
 * if the event is viewed.
 */
public class CalendarFoundEvent extends AppContextEvent
{
}
