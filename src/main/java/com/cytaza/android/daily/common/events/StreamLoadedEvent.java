/*
 * Signals that loading a stream finished. It carries a RestError that the constructor stores as
 * given, and listeners read it through getRestError().
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestError;

public final class StreamLoadedEvent extends AppContextEvent {

    private final RestError restError;

    public StreamLoadedEvent(RestError restError) {
        this.restError = restError;
    }

    public RestError getRestError() {
        return restError;
    }
}
