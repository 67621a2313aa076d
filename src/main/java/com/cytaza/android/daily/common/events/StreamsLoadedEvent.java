/*
 * Delivers a loaded list of streams. The list reference is stored and returned as is, so any
 * change to it by the sender or by a listener is seen by both.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Stream;

import java.util.ArrayList;

public class StreamsLoadedEvent extends AppContextEvent {
    private final ArrayList<Stream> mStreams;

    public StreamsLoadedEvent(ArrayList<Stream> streams) {
        mStreams = streams;
    }

    public ArrayList<Stream> getStreams() { return mStreams; }
}
