/*
 * Announces that a Stream was selected and passes the Stream object on to listeners.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Stream;

public class StreamSelectedEvent extends AppContextEvent {
    private final Stream mStream;

    public StreamSelectedEvent(Stream stream) {
        mStream = stream;
    }

    public Stream getStream() { return mStream; }

    @Override
    public String toString() {
        // Shows the stream's id and name rather than the whole Stream object.
        return  "StreamSelectedEvent{" +
                "StreamId='" + mStream.getId() + '\'' +
                ", StreamName=" + mStream.getName() +
                '}';
    }

}
