/*
 * Asks to show the posts belonging to an object identified by its id and type, along with an isMe
 * flag. All three values are stored unchecked and returned as given.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public class ViewPostsListEvent extends AppContextEvent {

    private final String mObjectId;
    private final String mObjectType;
    private final boolean mIsMe;

    public ViewPostsListEvent(String objectId, String objectType, boolean isMe) {
        mObjectId = objectId;
        mObjectType = objectType;
        mIsMe = isMe;
    }

    public String getObjectId() {
        return mObjectId;
    }

    public String getObjectType() {
        return mObjectType;
    }

    public boolean isMe() {
        return mIsMe;
    }
}
