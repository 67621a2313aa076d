package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;

/**
 * User has toggled a checkbox or data has been refreshed.
 */
public final class SetPushSettingsEvent extends AppContextEvent {
    /**
     * Which of the push settings this is.
     */
    private final String mType;

    /**
     * True if the setting is checked.
     */
    private final boolean mChecked;

    /**
     * True if this is just updating the current preference to make sure it matches
     * the server rather than trying to update the server. It will not inform the user
     * if there is a failure.
     */
    private final boolean mUpdate;

    /**
     * True if this is being sent to sync with the server.
     */
    private final boolean mSync;

    /**
     * Instantiate this type.
     *
     * @param type    Which of the push settings this is.
     * @param checked True if the setting is checked.
     * @param update  True if this is just updating the preference.
     * @param sync    True if this is being sent to sync with the server.
     * @see #getType()
     * @see #isChecked()
     * @see #isUpdate()
     * @see #isSync()
     */
    public SetPushSettingsEvent(String type, boolean checked, boolean update, boolean sync) {
        // All four values are fixed here. A SetPushSettingsResultEvent copies only the type and
        // checked state from this event.
        mType = type;
        mChecked = checked;
        mUpdate = update;
        mSync = sync;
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
     * Returns True if this is just updating the current preference to make sure it matches
     * the server rather than trying to update the server. It will not inform the user
     * if there is a failure.
     *
     * @return True if this is just updating the current preference to make sure it matches.
     */
    public boolean isUpdate() {
        return mUpdate;
    }

    /**
     * Returns True if this is being sent to sync with the server.
     *
     * @return True if this is being sent to sync with the server.
     */
    public boolean isSync() {
        return mSync;
    }

    @Override
    public String toString() {
        // Only the type and checked state appear here. The update and sync flags are left out, so
        // two events that differ only in those flags print alike.
        return "SetPushSettingsEvent{" +
                "mType='" + mType + '\'' +
                ", mChecked=" + mChecked +
                '}';
    }
}
