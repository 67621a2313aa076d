package com.cytaza.android.common.context;

/**
 * Used for registering a subscriber to listen for events in an {@link AppContext}.
 */
public interface AppContextEventSubscriber {
}
