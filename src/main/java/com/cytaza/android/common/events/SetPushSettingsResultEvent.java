package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestError;

/**
 * Response from server about updating the push settings.
 */
public final class SetPushSettingsResultEvent extends AppContextEvent {
    /**
     * Which of the push settings this is.
     */
    private final String mType;

    /**
     * True if the setting is checked.
     */
    private final boolean mChecked;

    /**
     * Error that was returned or null if there was no error.
     */
    private final RestError mError;

    /**
     * Instantiate this type.
     *
     * @param event Request that this is responding to.
     * @param error Error that was returned or null if there was no error.
     * @see #getType()
     * @see #isChecked()
     * @see #getError()
     */
    public SetPushSettingsResultEvent(SetPushSettingsEvent event, RestError error) {
        // The request must not be null, as it is read at once. Only its type and checked state are
        // kept. Its update and sync flags are dropped, so a listener cannot tell them from this
        // result.
        mType = event.getType();
        mChecked = event.isChecked();
        mError = error;
    }

    /**
     * Which of the push settings this is.
     *
     * @return Which of the push settings this is.
     */
    public String getType() {
        return mType;
    }

    /**
     * Returns True if the setting is checked.
     *
     * @return True if the setting is checked.
     */
    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Returns the error or null if there was no error.
     *
     * @return The error or null if there was no error.
     */
    public RestError getError() {
        return mError;
    }

    @Override
    public String toString() {
        // Unlike the request's string, this one includes the error, which prints "null" on
        // success.
        return "SetPushSettingsResultEvent{" +
                "mType='" + mType + '\'' +
                ", mChecked=" + mChecked +
                ", mError=" + mError +
                '}';
    }
}
