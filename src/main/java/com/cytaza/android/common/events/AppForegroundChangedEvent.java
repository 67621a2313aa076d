/*
 * Event carrying whether the app moved into or out of the foreground; the flag is fixed when the
 * event is constructed.
 */
package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public final class AppForegroundChangedEvent extends AppContextEvent
{
	private final boolean mInForeground;

	public AppForegroundChangedEvent(boolean inForeground)
	{
		mInForeground = inForeground;
	}

	public boolean isInForeground()
	{
		return mInForeground;
	}

	@Override
	public String toString()
	{
		return "AppForegroundChangedEvent{" +
				"mInForeground=" + mInForeground +
				'}';
	}
}
