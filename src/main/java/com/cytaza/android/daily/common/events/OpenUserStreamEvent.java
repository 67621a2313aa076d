/*
 * Immutable event asking to open a named stream for an object, with both the stream name and the
 * object id fixed at construction.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public class OpenUserStreamEvent extends AppContextEvent {

    private final String mStream; //stream to open
    private final String mObjectId;

    public OpenUserStreamEvent(String stream, String objectId) {
        mStream = stream;
        mObjectId = objectId;
    }

    public String getStream() {
        return mStream;
    }

    public String getObjectId() {
        return mObjectId;
    }
}
