/*
 * Asks for a Me object to be uploaded. UploadMeResultEvent is built from this event and reports
 * the outcome as either a User or a RestError.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Me;

public final class UploadMeEvent extends AppContextEvent {

    private final Me mMe;

    public UploadMeEvent(Me Me) {

        this.mMe = Me;
    }

    public Me getMe() {
        return this.mMe;
    }


    @Override
    public String toString() {
        return "UploadMeEvent{" +
                "Me=" + mMe +
                '}';
    }
}
