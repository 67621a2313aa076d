/*
 * Event asking to open a user inbox for an object id, along with the GlobalSource of the request.
 * Both values are set in the constructor and only read afterwards.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;

public class OpenUserInboxEvent extends AppContextEvent {

    private String mObjectId;
    private GlobalSource mGlobalSource;

    public OpenUserInboxEvent(String objectId, GlobalSource globalSource) {
        mObjectId = objectId;
        mGlobalSource = globalSource;
    }

    public String getObjectId() {
        return mObjectId;
    }

    public GlobalSource getGlobalSource() {
        return mGlobalSource;
    }
}
