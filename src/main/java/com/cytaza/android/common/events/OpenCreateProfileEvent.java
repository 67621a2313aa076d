/*
 * Event with no data; its toString shows only the class name with empty braces.
 */
package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public final class OpenCreateProfileEvent extends AppContextEvent
{
	public OpenCreateProfileEvent()
	{
	}

	@Override
	public String toString()
	{
		return "OpenCreateProfileEvent{" +
				'}';
	}
}
