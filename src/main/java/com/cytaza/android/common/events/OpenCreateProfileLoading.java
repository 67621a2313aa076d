package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;

import java.util.UUID;

/**
 * Displays a loading UI if between the time the user clicks In and the data begins to load
 */
public class OpenCreateProfileLoading extends AppContextEvent
{

    /**
     * Passes the triggering event's UUID to the base class constructor.
     */
    public OpenCreateProfileLoading(UUID baseEvent)
    {
        super(baseEvent);
    }
}
