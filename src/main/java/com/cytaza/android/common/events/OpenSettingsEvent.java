/*
 * Field-less app-context event requesting the settings screen; its toString names only the class.
 */
package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public final class OpenSettingsEvent extends AppContextEvent {
    public OpenSettingsEvent() {
    }

    @Override
    public String toString() {
        return "OpenSettingsEvent{" +
                '}';
    }
}
