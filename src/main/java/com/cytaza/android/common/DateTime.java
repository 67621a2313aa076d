package com.cytaza.android.common;

import java.util.Date;

/**
 * This class holds a date/time timestamp.  It is a thin wrapper around {@link java.util.Date}.
 */
public final class DateTime {
    /**
     * The epoch itself, 0 ms.
     */
    public static final DateTime ZERO = new DateTime(0L);

    private final long mMillis;

    /**
     * Constructs a DateTime with the provided date/time epoch value.
     * @param millis The date/time epoch value.
     */
    public DateTime(long millis) {
        mMillis = millis;
    }

    /**
     * Convenience method to create a new {@link DateTime} for the current time.
     * @return A {@link DateTime} for the current time.
     */
    public static DateTime now() {
        return new DateTime(System.currentTimeMillis());
    }

    /**
     * Gets the date/time epoch value.
     * @return The date/time epoch value.
     */
    public long getMillis() {
        return mMillis;
    }

    /**
     * Creates a new {@link Date} with the equivalent date/time epoch value.
     * @return The {@link Date}.
     */
    public Date toDateInstance() {
        // Date is mutable, so a new one is created on each call; changing it does not affect this
        // DateTime.
        return new Date(mMillis);
    }

    public String toPrettyTime() {
        // Formatting is delegated to AndroidUtils with the raw millisecond value.
        return AndroidUtils.toPrettyTime(mMillis);
    }

    public String toShortPrettyTime() {
        return AndroidUtils.toShortPrettyTime(mMillis);
    }

    @Override
    public String toString() {
        return "DateTime{"+mMillis+'}';
    }
}
