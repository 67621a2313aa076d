/*
 * Event carrying whether the network was available; the flag is fixed at construction and cannot
 * change afterward.
 */
package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public final class NetworkStateChangedEvent extends AppContextEvent
{
	private final boolean mNetworkAvailable;

	public NetworkStateChangedEvent(boolean networkAvailable)
	{
		mNetworkAvailable = networkAvailable;
	}

	public boolean isNetworkAvailable()
	{
		return mNetworkAvailable;
	}

	@Override
	public String toString()
	{
		return "NetworkStateChangedEvent{" +
				"mNetworkAvailable=" + mNetworkAvailable +
				'}';
	}
}
