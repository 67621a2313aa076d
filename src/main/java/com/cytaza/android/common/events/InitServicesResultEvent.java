/*
 * Marker event with no arguments; it carries no data beyond what AppContextEvent holds.
 */
package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public class InitServicesResultEvent extends AppContextEvent
{
    public InitServicesResultEvent()
    {

    }
}
