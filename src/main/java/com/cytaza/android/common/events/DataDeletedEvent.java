package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;

/**
 * Tells that the item with the given id no longer exists on the server.
 */
public class DataDeletedEvent extends AppContextEvent
{
	private final String mId;

	public DataDeletedEvent(String id)
	{
		mId = id;
	}

	public String getId()
	{
		return mId;
	}

	@Override
	public String toString()
	{
		return "DataDeletedEvent{" +
				"mId='" + mId + '\'' +
				'}';
	}
}
