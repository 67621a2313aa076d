/*
 * Thin wrapper over a BusManager. Each publish method builds one event from its arguments, posts
 * it with postEvent and returns the UUID from that call. The only state is the bus passed to the
 * constructor, so events reach the bus in the order the methods are called.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.bus.BusManager;
import com.cytaza.android.common.events.LoginUserEvent;
import com.cytaza.android.common.events.OpenCreateProfileLoading;
import com.cytaza.android.common.events.OpenForgotPasswordLoading;
import com.cytaza.android.common.events.OpenMainEvent;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;

import java.util.UUID;

/**
 * This is the facade for the {@link BusManager} class,
 * all events should be published from this class only.
 * The UI will remain subscribed to particular events in order to
 * update the views accordingly
 */
public final class EventManager {

    /**
     * Every event from this class goes through this single bus instance.
     */
    private final BusManager eventBus;

    public EventManager(BusManager eventBus) {
        this.eventBus = eventBus;
    }

    public UUID publishOpenMainEvent(boolean needToClearTop) {
        return eventBus.postEvent(new OpenMainEvent(needToClearTop));
    }

    /**
     * The post view, user profile and channel profile methods each pass the GlobalSource through
     * unchanged, along with the ids they receive.
     */
    public UUID publishOpenPostViewEvent(String id, GlobalSource globalSource) {
        return eventBus.postEvent(new OpenPostViewEvent(id, globalSource));
    }

    public UUID publishOpenUserProfileEvent(String id, GlobalSource globalSource) {
        return eventBus.postEvent(new OpenUserProfileEvent(id, globalSource));
    }

    public UUID publishOpenChannelProfileEvent(String key, String value, GlobalSource globalSource) {
        return eventBus.postEvent(new OpenChannelProfileEvent(key, value, globalSource));
    }

    @SuppressWarnings({"UnusedDeclaration", "UnusedReturnValue"})
    public UUID publishLoginUserEvent(String username, String password, boolean hasAcceptedTermsAndPrivacy) {
        // The username and password fill the first and third LoginUserEvent arguments. The second
        // and fourth are passed as null.
        return eventBus.postEvent(new LoginUserEvent(username, null, password, null, hasAcceptedTermsAndPrivacy));
    }

    @SuppressWarnings({"UnusedDeclaration", "UnusedReturnValue"})
    public UUID publishLoginUserEvent(String username, String password) {
        // Same layout as the overload above, but without the terms-and-privacy flag.
        return eventBus.postEvent(new LoginUserEvent(username, null, password, null));
    }

	/**
	 * The caller supplies the UUID stored in the loading event. The return value is whatever
	 * postEvent yields for the new event.
	 */
	public UUID publishOpenForgotPasswordLoading(UUID uuid) {
		return eventBus.postEvent(new OpenForgotPasswordLoading(uuid));
	}

	public UUID publishOpenCreateProfileLoading(UUID uuid) {
		return eventBus.postEvent(new OpenCreateProfileLoading(uuid));
	}
}
