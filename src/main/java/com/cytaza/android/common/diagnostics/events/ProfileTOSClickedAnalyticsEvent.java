/*
 * Analytics event named "Profile TOS Clicked" that reports no properties, because getProps returns
 * null.
 */
package com.cytaza.android.common.diagnostics.events;

import com.cytaza.android.common.diagnostics.BaseAnalyticsEvent;

import org.json.JSONObject;

public class ProfileTOSClickedAnalyticsEvent extends BaseAnalyticsEvent
{
	@Override
	public String getName()
	{
		return "Profile TOS Clicked";
	}

	@Override
	public JSONObject getProps()
	{
		return null;
	}
}
