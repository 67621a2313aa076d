/*
 * Carries an id and a tag string for injection into a page. Both are stored as given and exposed
 * through getters.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

/** Event asking to inject a video tag in the page
 *
 */
public class VideoInjectEvent extends AppContextEvent {

    /**
     * These fields are package-private and not final, so other classes in this package can change
     * them after construction.
     */
    String mId;
    String mTag;

    public VideoInjectEvent(String id, String tag){
        mId = id;
        mTag = tag;
    }

    public String getId() { return mId; }

    public String getTag() { return mTag; }

    @Override
    public String toString() {
        return "VideoInjectEvent{" +
                "mId='" + mId +
                ", mTag='" + mTag +
                '}';
    }
}
