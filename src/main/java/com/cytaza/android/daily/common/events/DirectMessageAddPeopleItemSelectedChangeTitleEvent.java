/*
 * Event carrying a count of people, set in the constructor and read through getNumOfPeople.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

/**
 * This is event when we add/remove participants
 */
public final class DirectMessageAddPeopleItemSelectedChangeTitleEvent extends AppContextEvent {

	private int mNumOfPeople;

    public DirectMessageAddPeopleItemSelectedChangeTitleEvent(int numOfPeople) {
        mNumOfPeople = numOfPeople;
    }

    public int getNumOfPeople() {
        return mNumOfPeople;
    }

    @Override
    public String toString() {
        // The integer is wrapped in single quotes, so a count of 3 prints as mNumOfPeople='3'.
        return "DirectMessageAddPeopleItemSelectedChangeTitleEvent{" +
                "mNumOfPeople='" + mNumOfPeople + '\'' +
                '}';
    }
}
