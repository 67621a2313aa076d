/*
 * Event for one participant in the add-people list, carrying the participant's id, name and
 * selection state as given at construction.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

/**
 * This is event when we click on a selected participant
 */
public final class DirectMessageAddPeopleItemSelectEvent extends AppContextEvent {

	private String mId;
	private String mName;
	/**
	 * Stores the isSelected argument as passed. No method in this class flips it.
	 */
	private boolean mSelected;

    public DirectMessageAddPeopleItemSelectEvent(String id, String name, boolean isSelected) {
        mId = id;
        mName = name;
        mSelected = isSelected;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public String toString() {
        // The name is left out: only the quoted id and the selection flag are printed.
        return "DirectMessageAddPeopleItemSelectEvent{" +
                "mId='" + mId + '\'' +
                ", mSelected=" + mSelected +
                '}';
    }
}
