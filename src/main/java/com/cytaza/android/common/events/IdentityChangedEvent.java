/*
 * Event signalling an identity change, optionally with an untyped payload; the payload stays null
 * when the no-argument constructor is used.
 */
package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public final class IdentityChangedEvent extends AppContextEvent
{
    private Object mData;

    public IdentityChangedEvent()
    {
        mData = null;
    }

    public IdentityChangedEvent(Object data)
    {
        mData = data;
    }


    public Object getData()
    {
        return mData;
    }

    @Override
	public String toString()
	{
		return "IdentityChangedEvent{" +
				'}';
	}
}
