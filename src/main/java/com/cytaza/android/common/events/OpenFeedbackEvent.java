/*
 * Request to open feedback that records whether a shake triggered it, along with a file provider
 * authority string. Both values are fixed at construction.
 */
package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public final class OpenFeedbackEvent extends AppContextEvent
{
    private final boolean mByShake;
    private final String mFileProviderAuthority;

    public OpenFeedbackEvent(boolean byShake, String fileProviderAuthority)
    {
        mFileProviderAuthority = fileProviderAuthority;
        mByShake = byShake;
    }

    public boolean isByShake()
    {
        return mByShake;
    }

    public String getFileProviderAuthority()
    {
        return mFileProviderAuthority;
    }

    /**
     * Prints only the shake flag; the authority is left out.
     */
    @Override
    public String toString()
    {
        return "OpenFeedbackEvent{" +
                "mByShake=" + mByShake +
                '}';
    }
}
