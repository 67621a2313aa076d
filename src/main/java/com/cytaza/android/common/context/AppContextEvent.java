package com.cytaza.android.common.context;

import com.cytaza.android.common.ArgChecker;

import java.util.UUID;

/**
 * Represents an application level event based on {@link AppContext}.
 */
public abstract class AppContextEvent {

    protected final UUID mUuid;

    /**
     * Creates a new AppContextEvent object.
     */
    protected AppContextEvent() {
        // Each new event gets a fresh random UUID, so a posted event can be identified later, for
        // example by rePostEvent.
        mUuid = UUID.randomUUID();
    }

    /**
     * Creates a new AppContextEvent with the specified UUID.
     *
     * @param uuid The UUID.
     */
    protected AppContextEvent(UUID uuid) {
        ArgChecker.notNull(uuid, "uuid");
        mUuid = uuid;
    }

    /**
     * Creates a copy of another {@link AppContextEvent}.
     *
     * @param other The other AppContextEvent object.
     */
    protected AppContextEvent(AppContextEvent other) {
        ArgChecker.notNull(other, "other");

        // A copy shares the original's UUID, so copy and original count as the same event.
        mUuid = other.getUuid();
    }

    /**
     * Gets the UUID of the event.
     *
     * @return The UUID of the event.
     */
    public UUID getUuid() {
        return mUuid;
    }
}
