/*
 * Immutable event naming a special item list to open: an id plus an ItemsSpecialListType, both set
 * once in the constructor.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public final class OpenItemsSpecialListEvent extends AppContextEvent {

    private final String mId;
    private final ItemsSpecialListType mType;

    public OpenItemsSpecialListEvent(String id, ItemsSpecialListType type) {
        mId = id;
        mType = type;
    }

    /**
     * Returns the value passed as the constructor's id argument.
     */
    public String getObjectId() {
        return mId;
    }

    public ItemsSpecialListType getType() {
        return mType;
    }

    @Override
    public String toString() {
        return "OpenItemsSpecialListEvent{"
            + "mId='" + mId + '\''
            + ", mType=" + mType
            + '}';
    }
}
