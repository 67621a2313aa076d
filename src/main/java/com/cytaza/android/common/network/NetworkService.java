package com.cytaza.android.common.network;

/**
 * Availability is a cached flag set by callers, not a live query of the system.
 */
public interface NetworkService {

    /**
     * Check if network is available.
     *
     * @return {@code true} if network was available recently. Result is not thread safe.
     */
    boolean isNetworkAvailable();

    /**
     * Manually set network availability.
     *
     * @param isAvailable true to indicate networking is available, false otherwise.
     */
    void setNetworkAvailability(final boolean isAvailable);

}
